/*
 * Lists the bookable places whose toXiaoQu matches the user's currentXiaoQu, with a place-type
 * filter, a date picker and a popup when a booking succeeds. onCreate registers with EventBus,
 * prepares the popup view and starts an unfiltered PlaceInfo query. The first successful answer
 * stores places, derives the type list and only then builds the menu in initView. Choosing a type
 * reruns the query filtered on item and refills the same places list that bookRoomAdapter holds;
 * choosing a date passes it to the adapter. BookService posts buildDialog or bookFailed, which
 * show the popup or a toast.
 */
package cn.com.belrotor.zhimaster.ui.home.propertyservice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.aigestudio.datepicker.cons.DPMode;
import cn.aigestudio.datepicker.views.DatePicker;
import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.adapter.home.BookRoomAdapter;
import cn.com.belrotor.zhimaster.adapter.home.GridDropDownAdapter;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;
import cn.com.belrotor.zhimaster.utils.DateUtil;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.socks.library.KLog;
import com.yyydjk.library.DropDownMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class BookRoomActivity extends ToolBarActivity {
    private DropDownMenu dropDownMenu;
    /**
     * The second header starts as today's date, formatted by DateUtil.getDate in the same way as
     * the adapter's initial time in initView.
     */
    private String headers[] = {"选择场地",DateUtil.getDate(new Date())};
    private List<View> popupViews = new ArrayList<>();
    private GridDropDownAdapter itemAdapter;
    private BookRoomAdapter bookRoomAdapter;
    /**
     * Place types in first-seen order, filled once by queryItem. The list backs the type menu and
     * is indexed by the clicked position.
     */
    private List<String> items = new ArrayList<>();
    /**
     * This is null until the first query succeeds. initView then gives this same list to
     * bookRoomAdapter, so afterwards it is only cleared and refilled, never reassigned.
     */
    private List<AVObject> places;
    private List<String> times = new ArrayList<>();
    //弹出成功窗口
    private PopupWindow popupWindow;
    private View pw_sign_up;
    private TextView placeName;
    private TextView placeTime;
    private ImageView dismiss;

    @Override
    protected int layoutId() {
        return R.layout.activity_book_room;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The popup content is inflated once and reused. Each showPopupWindow call wraps it in a
        // new PopupWindow.
        pw_sign_up = LayoutInflater.from(this).inflate(R.layout.item_popwindow_dialog_1, null);
        dismiss = (ImageView) pw_sign_up.findViewById(R.id.iv_dismiss);
        placeName = (TextView) pw_sign_up.findViewById(R.id.tv_place_name);
        placeTime = (TextView) pw_sign_up.findViewById(R.id.tv_place_time);
        initData(true,"");
        // Closing the popup also finishes the activity, so a successful booking ends this screen.
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                finish();
            }
        });
    }

    @Override
    protected String setTitle() {
        return "会所预定";
    }

    private void initData(final boolean isFirst, String spaceType) {
        AVQuery<AVObject> query = AVQuery.getQuery("PlaceInfo");
        // AVUser.getCurrentUser() must be non-null here. Every query, filtered or not, is limited
        // to the user's currentXiaoQu.
        query.whereEqualTo("toXiaoQu", AVUser.getCurrentUser().getAVObject("currentXiaoQu"));
        KLog.e(spaceType);
        if(!isFirst)
        {
            // The item filter applies only after the first load. The first load fetches every type
            // so that queryItem can list them all.
            query.whereEqualTo("item",spaceType);
        }

        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                // Only reached after the first load has set places; the list is shared with
                // bookRoomAdapter, so it is emptied when the answer arrives (and the list told)
                // and refilled in place below.
                if(!isFirst)
                {
                    places.clear();
                    bookRoomAdapter.notifyDataSetChanged();
                }
                // On error (a toast) or no match nothing else happens: a filtered load then shows
                // an empty list, and a first load never builds the menu.
                if (e == null && list !=null && list.size()>0){
                    KLog.e("this?");
                    KLog.e(list.size());
                    if(!isFirst)
                    {
                        places.addAll(list);
                        KLog.e("adpter.notify");
                        bookRoomAdapter.notifyDataSetChanged();
                    }else
                    {
                        // queryItem must run before initView, because the type menu's adapter is
                        // built from items.
                        places = list;
                        queryItem(list);
                        initView();
                    }

                    KLog.e(""+places.size());
                } else if (e != null) {
                    mControl.showToast("网络异常！");
                }
            }
        });
    }

    /**
     * A type is added only when it differs from the previous record's type, so only adjacent
     * repeats are skipped. Types A, A, B, A give items A, B, A.
     */
    private void queryItem(List<AVObject> list) {
        String item = "";
        for (AVObject o: list) {
            if(!o.getString("item").equals(item))
            {
                items.add(o.getString("item"));
                item = o.getString("item");
            }
        }
    }

    private void initView() {
        KLog.e("这里呢？");
        dropDownMenu = (DropDownMenu) findViewById(R.id.drop_down);

        ListView spaceView = new ListView(this);
        KLog.e(items.toString());
        itemAdapter = new GridDropDownAdapter(this, items);
        spaceView.setDividerHeight(0);
        spaceView.setAdapter(itemAdapter);
        DatePicker picker = new DatePicker(this);
        // Calendar.MONTH is zero-based, hence the +1 to give the picker a month from 1 to 12.
        picker.setDate(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1);
        picker.setMode(DPMode.SINGLE);
        picker.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
            @Override
            public void onDatePicked(String date) {
                // The picked date replaces the second tab's text and becomes the time that
                // bookRoomAdapter uses before the list redraws.
                dropDownMenu.setTabText(date);
                dropDownMenu.closeMenu();
                bookRoomAdapter.setTime(date);
                bookRoomAdapter.notifyDataSetChanged();
            }
        });
        // Order matters here: the first popup view pairs with the first header (place type) and
        // the second with the date header.
        popupViews.add(spaceView);
        popupViews.add(picker);
        spaceView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemAdapter.setCheckItem(position);
                // Position 0 shows the default header text on the tab, but every position,
                // including 0, still filters the query by items.get(position).
                dropDownMenu.setTabText(position==0?headers[0]:items.get(position));
                dropDownMenu.closeMenu();
                initData(false,items.get(position));
            }
        });

        //init Lv
        ListView contentView = new ListView(this);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        // places here is the list from the first load; later filtered loads change it in place.
        bookRoomAdapter = new BookRoomAdapter(this,places);
        bookRoomAdapter.setTime(DateUtil.getDate(new Date()));
        contentView.setAdapter(bookRoomAdapter);

        dropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, contentView);
    }
    /**
     * 成功的弹窗
     */
    @Subscriber(tag = "buildDialog")
    public void buildDialog(List<String> booking) {
        // booking holds the place name at 0, the date at 1 and the chosen slots from 2 on. For
        // [name, d, s1, s2], the time text reads "d s1,s2".
        placeName.setText(booking.get(0));
        String time = "";
        for (int i = 2; i < booking.size(); i++) {
            if(i == booking.size() -1)
                time+= booking.get(i);
            else
                time += booking.get(i)+",";
        }
        placeTime.setText(booking.get(1)+" "+time);
        showPopupWindow();
    }
    /**
     * BookService posts this when the booking could not be saved.
     */
    @Subscriber(tag = "bookFailed")
    public void bookFailed(boolean failed) {
        // The failed value is not read; receiving the event alone shows the toast.
        mControl.showToast("预定失败，请检查网络连接");
    }

    /**
     * A new focusable PopupWindow is built for each success and centred on rl_root_view. If
     * showing it throws, the window is dismissed at once.
     */
    private void showPopupWindow() {
// 创建弹出式窗口,实际上可以用来显示任意View
        popupWindow = new PopupWindow(pw_sign_up, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
// 设置弹出式窗口的动画
        popupWindow.setAnimationStyle(R.style.PopupWindowStyle);

        // Sets the activity window to resize for the soft keyboard and to start with the keyboard
        // hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
// 将窗口显示在指定的位置
        try {
            popupWindow.showAtLocation(findViewById(R.id.rl_root_view), Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            popupWindow.dismiss();
        }
    }


}
