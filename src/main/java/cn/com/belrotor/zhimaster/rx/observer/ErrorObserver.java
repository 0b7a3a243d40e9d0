/*
 * Observer base that ignores both items and completion, so only onError is left to implement.
 */
package cn.com.belrotor.zhimaster.rx.observer;

import rx.Observer;

public abstract class ErrorObserver<T> implements Observer<T> {
    @Override
    public void onCompleted() {

    }

    @Override
    public void onNext(T t) {

    }
}
