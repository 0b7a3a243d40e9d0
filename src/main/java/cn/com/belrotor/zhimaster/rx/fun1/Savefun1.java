/*
 * A flatMap step that turns each incoming object into a save of that object. Downstream sees only
 * completion or an error, never the object, so a chain that needs the object after the save must
 * keep it some other way.
 */
package cn.com.belrotor.zhimaster.rx.fun1;

import cn.com.belrotor.zhimaster.rx.subscriber.SaveCallBackWithSubscriber;

import com.avos.avoscloud.AVObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * For flatMap: saves the object in the background. The result emits nothing; it completes once
 * the save succeeds, or ends with onError.
 */
public class Savefun1 implements Func1<AVObject, Observable<AVObject>> {

    @Override
    public Observable<AVObject> call(final AVObject avObject) {
        return Observable.create(new Observable.OnSubscribe<AVObject>() {
            @Override
            public void call(Subscriber<? super AVObject> subscriber) {
                // The save starts only on subscription, and starts again on each resubscription.
                avObject.saveInBackground(new SaveCallBackWithSubscriber(subscriber));
            }
        });
    }
}
