/*
 * Bridges a save callback to an Rx subscriber: success completes without emitting any item and
 * failure goes to onError, so subscribers must react in onCompleted.
 */
package cn.com.belrotor.zhimaster.rx.subscriber;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.SaveCallback;

import rx.Subscriber;

public class SaveCallBackWithSubscriber extends SaveCallback {
    Subscriber mSubscriber;

    public SaveCallBackWithSubscriber(Subscriber subscriber) {
        mSubscriber = subscriber;
    }

    @Override
    public void done(AVException e) {
        if (e == null) {
            mSubscriber.onCompleted();
        } else {
            mSubscriber.onError(e);
        }

    }
}
