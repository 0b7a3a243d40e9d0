/*
 * Bridges a single-object fetch callback to an Rx subscriber: on success it emits the object once
 * and then completes; on failure it calls only onError, with no item and no completion.
 */
package cn.com.belrotor.zhimaster.rx.subscriber;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.GetCallback;

import rx.Subscriber;

public class GetCallBackWithSubscriber extends GetCallback<AVObject> {
    Subscriber mSubscriber;

    public GetCallBackWithSubscriber(Subscriber subscriber) {
        mSubscriber = subscriber;
    }

    @Override
    public void done(AVObject avObject, AVException e) {

        if (e == null) {
            mSubscriber.onNext(avObject);
            mSubscriber.onCompleted();
        } else {
            mSubscriber.onError(e);
        }
    }
}
