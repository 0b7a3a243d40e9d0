package cn.com.belrotor.zhimaster.rx.observer;

import com.socks.library.KLog;

import rx.Observer;

/**
 * Only onCompleted is left to implement; errors are only logged, and items are ignored.
 */
public abstract class OnCompletedObserver<T> implements Observer<T> {
    @Override
    public void onError(Throwable e) {
        KLog.e(e);
    }

    @Override
    public void onNext(T t) {

    }
}
