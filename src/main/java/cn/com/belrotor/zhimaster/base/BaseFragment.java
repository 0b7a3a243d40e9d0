/*
 * Base for the app's fragments. onCreate gets the shared Control helper and registers with App.
 * onDestroy unregisters and unsubscribes every Rx subscription held in mSubscriptions, and
 * onResume refreshes that holder.
 */
package cn.com.belrotor.zhimaster.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import cn.com.belrotor.zhimaster.App;
import cn.com.belrotor.zhimaster.control.Control;
import cn.com.belrotor.zhimaster.utils.RxUtils;

import com.avos.avoscloud.AVUser;

import rx.subscriptions.CompositeSubscription;

public abstract class BaseFragment extends Fragment {
    protected CompositeSubscription mSubscriptions = new CompositeSubscription();
    protected Control mControl;//act工具类
    protected boolean hasNet;
    protected boolean hasUser;



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        // Read again on every visibility change, so a login or logout is noticed the next time the
        // page is shown or hidden.
        hasUser = AVUser.getCurrentUser() != null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here, before onCreateView runs, so subclasses can already use it to find their
        // views.
        mControl = Control.getInstance(getActivity());
        App. register(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        App. unregister(this);
        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // mSubscriptions is replaced with whatever RxUtils.getNewCompositeSubIfUnsubscribed
        // returns for it, so subscriptions added after a resume go into that holder.
        mSubscriptions = RxUtils.getNewCompositeSubIfUnsubscribed(mSubscriptions);
    }

}
