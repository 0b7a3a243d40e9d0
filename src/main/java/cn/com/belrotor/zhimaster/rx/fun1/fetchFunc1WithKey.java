/*
 * Rx mapping step that turns an object into an Observable of the related object stored under a
 * key. The lookup under the key happens when call runs. The cloud fetch starts only on
 * subscription, is skipped when the data is already loaded, and reports through
 * GetCallBackWithSubscriber.
 */
package cn.com.belrotor.zhimaster.rx.fun1;

import cn.com.belrotor.zhimaster.rx.subscriber.GetCallBackWithSubscriber;

import com.avos.avoscloud.AVObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class fetchFunc1WithKey implements Func1<AVObject, Observable<AVObject>> {
    String key;

    public fetchFunc1WithKey(String key) {
        this.key = key;
    }

    @Override
    public Observable<AVObject> call(AVObject avObject) {
        return Observable.create(new fetchSubscribe(avObject, key));
    }


    class fetchSubscribe implements Observable.OnSubscribe<AVObject> {
        AVObject avObject;

        public fetchSubscribe(AVObject avObject, String key) {
            // Resolved eagerly when the mapping function runs, not when the Observable is
            // subscribed.
            this.avObject = avObject.getAVObject(key);
        }

        @Override
        public void call(final Subscriber<? super AVObject> subscriber) {

            avObject.fetchIfNeededInBackground(new GetCallBackWithSubscriber(subscriber));
        }
    }
}
