/*
 * Bridges a cloud query callback to an Rx subscriber: an error goes to onError; otherwise the
 * whole result list is emitted as one single item, and then the stream completes.
 */
package cn.com.belrotor.zhimaster.rx.subscriber;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.FindCallback;

import java.util.List;

import rx.Subscriber;

public class FindCallBackWithSubscriber extends FindCallback<AVObject> {
    Subscriber mSubscriber;

    public FindCallBackWithSubscriber(Subscriber subscriber) {
        mSubscriber = subscriber;
    }

    @Override
    public void done(List<AVObject> list, AVException e) {
        if (e != null) {
            mSubscriber.onError(e);
        } else {
            mSubscriber.onNext(list);
            mSubscriber.onCompleted();
        }
    }
}
