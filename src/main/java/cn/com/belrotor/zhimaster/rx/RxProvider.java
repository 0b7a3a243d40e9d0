/*
 * Builds cold Observables over LeanCloud calls: nothing runs until subscription, and each new
 * subscription runs the call again. The fetch and get variants hand the subscriber to a LeanCloud
 * callback, so their emission comes when the server answers. RxUser emits at once, on the
 * subscribing thread. fetchAVObject supplies the flatMap step that leads from one object to
 * another.
 */
package cn.com.belrotor.zhimaster.rx;

import cn.com.belrotor.zhimaster.rx.fun1.fetchFunc1WithKey;
import cn.com.belrotor.zhimaster.rx.subscriber.GetCallBackWithSubscriber;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * Observables over LeanCloud calls. Each one does its call when subscribed to, emits the object
 * once and completes, or ends with onError.
 */
public final class RxProvider {

    private RxProvider() {
    }

    /**
     * The user logged in at subscription time, as it is held locally (no fetch).
     */
    public static Observable<AVObject> RxUser() {
        return Observable.create(new Observable.OnSubscribe<AVObject>() {
            @Override
            public void call(Subscriber<? super AVObject> subscriber) {
                // Read at subscription, not when RxUser is called, so a login that happens in
                // between is seen.
                subscriber.onNext(AVUser.getCurrentUser());
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Fetches the row objectId of class className.
     */
    public static Observable<AVObject> FetchObservable(final String className, final String objectId) {
        return Observable.create(new Observable.OnSubscribe<AVObject>() {
            @Override
            public void call(Subscriber<? super AVObject> subscriber) {
                // createWithoutData only builds a reference from the class name and id; the fetch
                // fills in its fields.
                AVObject.createWithoutData(className, objectId)
                        .fetchInBackground(new GetCallBackWithSubscriber(subscriber));
            }
        });
    }

    /**
     * Gets the row objectId through query, so the query's include keys are filled in.
     */
    public static Observable<AVObject> getObservable(final AVQuery<AVObject> query, final String objectId) {
        return Observable.create(new Observable.OnSubscribe<AVObject>() {
            @Override
            public void call(Subscriber<? super AVObject> subscriber) {
                // The query is captured by reference, so its conditions and include keys are the
                // ones it holds at subscription time.
                query.getInBackground(objectId, new GetCallBackWithSubscriber(subscriber));
            }
        });
    }

    /**
     * For flatMap: from a parent object to its child under key, fetched if needed.
     */
    public static Func1<AVObject, Observable<AVObject>> fetchAVObject(String key) {
        return new fetchFunc1WithKey(key);
    }
}
