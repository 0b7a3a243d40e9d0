package cn.com.belrotor.zhimaster.rx.observer;

import android.widget.Toast;

import cn.com.belrotor.zhimaster.utils.ToastUtils;

import com.socks.library.KLog;

import rx.Observer;

/**
 * Only onCompleted is left to implement; an error is logged and shown as the app's network toast,
 * and items are ignored.
 */
public abstract class OnCompletedObserver<T> implements Observer<T> {
    @Override
    public void onError(Throwable e) {
        KLog.e(e);
        ToastUtils.show("网络异常！", Toast.LENGTH_SHORT);
    }

    @Override
    public void onNext(T t) {

    }
}
