/*
 * Shows the family history menu with one row per relative: father, mother, brother and son.
 * Tapping a row opens MutilSelectionActivity with a "type" string extra naming that relative.
 * Nothing is read or saved on this screen itself.
 */
package cn.com.belrotor.zhimaster.ui.home.health.healthfile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;

/**
 * @function 家族病史
 */

public class SelfHistoryActivity extends ToolBarActivity implements View.OnClickListener {
    @Bind(R.id.layout_father)
    RelativeLayout mLayoutFather;
    @Bind(R.id.layout_mother)
    RelativeLayout mLayoutMother;
    @Bind(R.id.layout_brother)
    RelativeLayout mLayoutBrother;
    @Bind(R.id.layout_son)
    RelativeLayout mLayoutSon;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initEvent();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_family_history;
    }

    /**
     * All four rows share the activity's onClick, so a new row needs both a listener here and a
     * case there.
     */
    private void initEvent() {
        mLayoutBrother.setOnClickListener(this);
        mLayoutFather.setOnClickListener(this);
        mLayoutMother.setOnClickListener(this);
        mLayoutSon.setOnClickListener(this);
    }

    @Override
    protected String setTitle() {
        return "家族病史";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_father:
                mControl.startWithString(MutilSelectionActivity.class, "type", "father");
                break;
            case R.id.layout_mother:
                mControl.startWithString(MutilSelectionActivity.class, "type", "mother");
                break;
            case R.id.layout_brother:
                mControl.startWithString(MutilSelectionActivity.class, "type", "sibling");
                break;
            case R.id.layout_son:
                mControl.startWithString(MutilSelectionActivity.class, "type", "child");
                break;
        }
    }
}
