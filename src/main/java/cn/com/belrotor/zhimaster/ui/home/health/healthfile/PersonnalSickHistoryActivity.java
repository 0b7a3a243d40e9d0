/*
 * Lets the user tick up to ten listed illnesses, pick a date for each, and add free text, then
 * sends the result as a JSON array over EventBus. Checking a box opens the shared date picker and
 * records the box's number in index, and onTimeSelect writes the chosen date into the matching
 * text view. submit walks the ten box and text pairs in order and appends a {name, time} object
 * for each checked box. It then adds the free-text entry if there is one, posts the array under
 * the tag PersonnalSickHistory, and closes the screen. The toolbar's back button instead asks
 * whether to save, which leads either to submit or to a reset event and close.
 */
package cn.com.belrotor.zhimaster.ui.home.health.healthfile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;
import cn.com.belrotor.zhimaster.utils.DateUtil;

import com.bigkoo.pickerview.TimePopupWindow;
import com.socks.library.KLog;

import im.yixin.sdk.util.StringUtil;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

//疾病史
public class PersonnalSickHistoryActivity extends ToolBarActivity implements TimePopupWindow.OnTimeSelectListener {
    /**
     * Each box's own label text becomes the name of its entry in the submitted array, so the
     * layout text is part of the payload.
     */
    @Bind(R.id.ck_1)
    CheckBox checkBox1;
    @Bind(R.id.ck_2)
    CheckBox checkBox2;
    @Bind(R.id.ck_3)
    CheckBox checkBox3;
    @Bind(R.id.ck_4)
    CheckBox checkBox4;
    @Bind(R.id.ck_5)
    CheckBox checkBox5;
    @Bind(R.id.ck_6)
    CheckBox checkBox6;
    @Bind(R.id.ck_7)
    CheckBox checkBox7;
    @Bind(R.id.ck_8)
    CheckBox checkBox8;
    @Bind(R.id.ck_9)
    CheckBox checkBox9;
    @Bind(R.id.ck_10)
    CheckBox checkBox10;

    /**
     * The free text is sent as the time value of an extra entry named 其他. It is sent only when at
     * least one box is checked.
     */
    @Bind(R.id.etv_other)
    EditText other;

    /**
     * Shows the date for the box with the same number. submit reads whatever text this view holds,
     * so a checked box whose date was never picked sends the layout's initial text.
     */
    @Bind(R.id.tv_1)
    TextView textView1;
    @Bind(R.id.tv_2)
    TextView textView2;
    @Bind(R.id.tv_3)
    TextView textView3;
    @Bind(R.id.tv_4)
    TextView textView4;
    @Bind(R.id.tv_5)
    TextView textView5;
    @Bind(R.id.tv_6)
    TextView textView6;
    @Bind(R.id.tv_7)
    TextView textView7;
    @Bind(R.id.tv_8)
    TextView textView8;
    @Bind(R.id.tv_9)
    TextView textView9;
    @Bind(R.id.tv_10)
    TextView textView10;

    @Bind(R.id.btn_submit)
    TextView submit;

    /**
     * One picker is shared by all ten rows. Which text view receives its result depends only on
     * index at the moment a date is chosen.
     */
    private TimePopupWindow pvTime;
    /**
     * A row handler sets this to its row number, 1 to 10, just before it shows the picker.
     * onTimeSelect reads it to choose the text view.
     */
    private int index = 1;

    /**
     * An array of {name, time} objects; it is the payload posted on
     * submit. Entries are appended to this field, and nothing here clears it.
     */
    JSONArray diseases = new JSONArray();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The bound fields and mToolbar are used right after this call, so they must be ready once
        // the base class's onCreate returns.
        super.onCreate(savedInstanceState);
        // The picker offers year, month and day, starts at the current date, and reports the
        // choice to this activity's onTimeSelect.
        pvTime = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        pvTime.setTime(new Date());
        pvTime.setOnTimeSelectListener(this);
        // Listeners are attached only here, after the views exist, and nothing in this class
        // removes them.
        initCheckBox();
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        // A navigation press does not close the screen directly; it goes through the save prompt
        // in dialog.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog();
            }
        });
    }

    /**
     * The log shows the array as it was before this call adds to it. Example: with boxes 2 and 5
     * checked and the other field filled, the result holds three objects in this order: box 2, box
     * 5, then 其他.
     */
    private void submit() {
        KLog.e(diseases.toString());
        checkCheckBox(checkBox1,textView1);
        checkCheckBox(checkBox2,textView2);
        checkCheckBox(checkBox3,textView3);
        checkCheckBox(checkBox4,textView4);
        checkCheckBox(checkBox5,textView5);
        checkCheckBox(checkBox6,textView6);
        checkCheckBox(checkBox7,textView7);
        checkCheckBox(checkBox8,textView8);
        checkCheckBox(checkBox9,textView9);
        checkCheckBox(checkBox10,textView10);
        // The emptiness test runs before the free-text entry is added, so text in the other field
        // alone is not enough. With no box checked the user gets a toast and stays on the screen.
        if (diseases.length() == 0) {
            mControl.showToast("请填写数据！");
        }else {
            // The free-text entry is added only when the text passes these checks, which reject at
            // least the empty string.
            if (!(other.getText().toString() == null ||
                    StringUtil.isBlank(other.getText().toString()) ||
                    other.getText().toString().equals(""))){
                try {
                    JSONObject object = new JSONObject();
                    object.put("name", "其他");
                    object.put("time", other.getText().toString());
                    diseases.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Subscribers registered under the tag PersonnalSickHistory receive the array. The
            // activity then closes, so a successful submit posts once per screen.
            EventBus.getDefault().post(diseases,"PersonnalSickHistory");
            finish();
        }
    }

    @Override
    protected int layoutId() {
        // This layout must supply every id bound to the fields, and also rl_root_view and rl_1 to
        // rl_10, which are looked up at run time.
        return R.layout.activity_history_sick;
    }

    @Override
    protected String setTitle() {
        return null;
    }

    /**
     * All ten listeners follow one pattern, each with its own number N. Checking box N sets index
     * to N and shows the picker at the bottom of rl_root_view. It also makes a tap on row rl_N
     * reopen the picker for N. Unchecking does nothing, so the date already shown in the text view
     * stays.
     */
    private void initCheckBox() {

        checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    index = 1;
                    pvTime.showAtLocation(findViewById(R.id.rl_root_view), Gravity.BOTTOM, 0, 0);
                    // A row tap works only after its box has been checked once. Checking the box
                    // again just replaces this listener with an equivalent one.
                    findViewById(R.id.rl_1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            index = 1;
                            pvTime.showAtLocation(findViewById(R.id.rl_root_view), Gravity.BOTTOM, 0, 0);
                        }
                    });
                }
            }
        });

        checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    index = 2;
                    pvTime.showAtLocation(findViewById(R.id.rl_root_view), Gravity.BOTTOM, 0, 0);

                    findViewById(R.id.rl_2).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            index = 2;
                            pvTime.showAtLocation(findViewById(R.id.rl_root_view), Gravity.BOTTOM, 0, 0);
                        }
                    });
                }
            }
        });

        checkBox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    index = 3;
                    pvTime.showAtLocation(findViewById(R.id.rl_root_view), Gravity.BOTTOM, 0, 0);
                    findViewById(R.id.rl_3).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            index = 3;
                            pvTime.showAtLocation(findViewById(R.id.rl_root_view), Gravity.BOTTOM, 0, 0);
                        }
                    });
                }
            }
        });

        checkBox4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    index = 4;
                    pvTime.showAtLocation(findViewById(R.id.rl_root_view), Gravity.BOTTOM, 0, 0);
                    findViewById(R.id.rl_4).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            index = 4;
                            pvTime.showAtLocation(findViewById(R.id.rl_root_view), Gravity.BOTTOM, 0, 0);
                        }
                    });
                }
            }
        });

        checkBox5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    index = 5;
                    pvTime.showAtLocation(findViewById(R.id.rl_root_view), Gravity.BOTTOM, 0, 0);
                    findViewById(R.id.rl_5).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            index = 5;
                            pvTime.showAtLocation(findViewById(R.id.rl_root_view), Gravity.BOTTOM, 0, 0);
                        }
                    });
                }
            }
        });

        checkBox6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    index = 6;
                    pvTime.showAtLocation(findViewById(R.id.rl_root_view), Gravity.BOTTOM, 0, 0);
                    findViewById(R.id.rl_6).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            index = 6;
                            pvTime.showAtLocation(findViewById(R.id.rl_root_view), Gravity.BOTTOM, 0, 0);
                        }
                    });
                }
            }
        });

        checkBox7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    index = 7;
                    pvTime.showAtLocation(findViewById(R.id.rl_root_view), Gravity.BOTTOM, 0, 0);
                    findViewById(R.id.rl_7).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            index = 7;
                            pvTime.showAtLocation(findViewById(R.id.rl_root_view), Gravity.BOTTOM, 0, 0);
                        }
                    });
                }
            }
        });

        checkBox8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    index = 8;
                    pvTime.showAtLocation(findViewById(R.id.rl_root_view), Gravity.BOTTOM, 0, 0);
                    findViewById(R.id.rl_8).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            index = 8;
                            pvTime.showAtLocation(findViewById(R.id.rl_root_view), Gravity.BOTTOM, 0, 0);
                        }
                    });
                }
            }
        });

        checkBox9.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    index = 9;
                    pvTime.showAtLocation(findViewById(R.id.rl_root_view), Gravity.BOTTOM, 0, 0);
                    findViewById(R.id.rl_9).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            index = 9;
                            pvTime.showAtLocation(findViewById(R.id.rl_root_view), Gravity.BOTTOM, 0, 0);
                        }
                    });
                }
            }
        });

        checkBox10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    index = 10;
                    pvTime.showAtLocation(findViewById(R.id.rl_root_view), Gravity.BOTTOM, 0, 0);
                    findViewById(R.id.rl_10).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            index = 10;
                            pvTime.showAtLocation(findViewById(R.id.rl_root_view), Gravity.BOTTOM, 0, 0);
                        }
                    });
                }
            }
        });

    }

    /**
     * The picker calls this with the chosen date. The date is formatted by DateUtil.getDate and
     * written to the text view for the current index.
     */
    @Override
    public void onTimeSelect(Date date) {
        // Example: after box 3 is checked, index is 3, so a picked date lands in textView3. A
        // value outside 1 to 10 matches no case, and the date is dropped.
        switch (index) {
            case 1:
                textView1.setText(DateUtil.getDate(date));
                break;
            case 2:
                textView2.setText(DateUtil.getDate(date));
                break;
            case 3:
                textView3.setText(DateUtil.getDate(date));
                break;
            case 4:
                textView4.setText(DateUtil.getDate(date));
                break;
            case 5:
                textView5.setText(DateUtil.getDate(date));
                break;
            case 6:
                textView6.setText(DateUtil.getDate(date));
                break;
            case 7:
                textView7.setText(DateUtil.getDate(date));
                break;
            case 8:
                textView8.setText(DateUtil.getDate(date));
                break;
            case 9:
                textView9.setText(DateUtil.getDate(date));
                break;
            case 10:
                textView10.setText(DateUtil.getDate(date));
                break;
        }
    }

    /**
     * Adds one {name, time} object for a checked box and nothing for an unchecked one. If put
     * throws a JSONException, the exception is printed and that entry is left out.
     */
    private void checkCheckBox(CheckBox checkBox, TextView textView) {
        if (checkBox.isChecked()) {
            try {
                JSONObject object = new JSONObject();
                object.put("name", checkBox.getText().toString());
                object.put("time", textView.getText().toString());
                diseases.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks for confirmation before leaving. The positive button runs submit, which still shows the
     * toast and keeps the screen open when nothing is checked. The negative button discards the
     * input.
     */
    private void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setMessage("您尚未保存数据，是否保存！");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submit();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Here the string PersonnalSickHistory is the event and reset is the tag, the
                // reverse of the pairing submit uses. Subscribers must listen on the tag reset to
                // see it.
                EventBus.getDefault().post("PersonnalSickHistory","reset");
                PersonnalSickHistoryActivity.this.finish();
            }
        }).show();
    }
}
