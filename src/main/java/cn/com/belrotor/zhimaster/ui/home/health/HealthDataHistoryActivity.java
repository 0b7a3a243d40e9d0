/*
 * A RecycleListActivity subclass with no behaviour of its own: onCreate only calls up, and
 * SendToLoad does nothing with its page, refresh or user-change arguments.
 */
package cn.com.belrotor.zhimaster.ui.home.health;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.com.belrotor.zhimaster.base.RecycleListActivity;

public class HealthDataHistoryActivity extends RecycleListActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void SendToLoad(int page, boolean isrefresh, boolean isChangeUser) {

    }
}
