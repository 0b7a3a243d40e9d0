/*
 * Abstract base for the publish screens. It binds the shared new_layout form (content, price field
 * and an image picker button) and sets up a horizontal strip of image thumbnails. The chosen image
 * paths are kept in pick: paths returned in an activity result are appended, and the strip is
 * rebuilt from the whole list. check validates the content text before publishing.
 */
package cn.com.belrotor.zhimaster.ui.neighbor.publish;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.adapter.ImageAdapter;
import cn.com.belrotor.zhimaster.adapter.base.BaseAdapter;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;

import java.util.ArrayList;

import me.crosswall.photo.pick.PickConfig;

public abstract class NewActivity extends ToolBarActivity implements View.OnClickListener {

    protected AppCompatEditText mContent;
    protected Button mButton;
    protected RecyclerView mRecycleView;
    /**
     * Paths of every image chosen so far; later picks are appended to it, never replaced.
     */
    protected ArrayList<String> pick = new ArrayList<>();
    protected BaseAdapter mAdapter;
    protected EditText mPrice;
    protected TextInputLayout mPriceLayout;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        mContent = mControl.find(R.id.etv_send_content);
        mButton = mControl.find(R.id.btn_choose_pic);
        mRecycleView = mControl.find(R.id.rv_test);
        mPrice = mControl.find(R.id.etv_price);
        mPriceLayout = mControl.find(R.id.til_price);
        mPriceLayout.setHint("想卖多少钱");
        mPriceLayout.setHintTextAppearance(R.style.input_text);
        mButton.setOnClickListener(this);
        //设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecycleView.setLayoutManager(layoutManager);
//设置Adapter
        mAdapter = new ImageAdapter(this,mRecycleView) {
            @Override
            protected void onItemClick(View v, int i) {

            }
        };
        mRecycleView.setAdapter(mAdapter);
    }

    @Override
    protected int layoutId() {
        return R.layout.new_layout;
    }

    /**
     * Returns true when content has at least one character; otherwise it shows a prompt toast and
     * returns false. Text made only of spaces still counts as filled.
     */
    protected boolean check(String content){
        boolean isFull = false;
        if(content.isEmpty()){
            mControl.showToast("请填写内容");
        }else {
            isFull = true;
        }
        return isFull;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_choose_pic:
                // Configures a multi-pick gallery of at most four images, shown in three columns
                // with the red toolbar colour.
                PickConfig config = new PickConfig.Builder(this)
                        .pickMode(PickConfig.MODE_MULTIP_PICK)
                        .maxPickSize(4)
                        .spanCount(3)
                        .toolbarColor(R.color.red_e73a3d)
                        .build();
                break;
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful result with request code 10607; the paths are read from the
        // extra_string_array_list extra.
        if (resultCode == RESULT_OK && requestCode == 10607){
            pick.addAll(data.getStringArrayListExtra("extra_string_array_list"));

            // Clearing and then re-adding the whole pick list keeps the strip equal to pick: two
            // images followed by three more show five thumbnails.
            mAdapter.clear();
            mAdapter.addAll(pick);
        }
    }
}
