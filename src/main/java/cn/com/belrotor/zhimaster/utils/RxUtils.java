/*
 * Helper for reusing a CompositeSubscription field across unsubscribe cycles. Call it before
 * adding subscriptions, and store the result back into the field.
 */
package cn.com.belrotor.zhimaster.utils;

import rx.subscriptions.CompositeSubscription;

public class RxUtils {

    /**
     * An unsubscribed CompositeSubscription drops whatever is added to it, so a null or spent one
     * is replaced by a new one; a live one is returned as it is.
     */
    public static CompositeSubscription getNewCompositeSubIfUnsubscribed(CompositeSubscription subscription) {
        if (subscription == null || subscription.isUnsubscribed()) {
            return new CompositeSubscription();
        }
        return subscription;
    }
}
