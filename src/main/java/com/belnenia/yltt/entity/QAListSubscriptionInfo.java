/*
 * Adds to BaseInfo a QASubscriptionInfo list; the setter stores the given list itself, which the
 * getter returns, null until set.
 */
package com.belnenia.yltt.entity;

import java.util.ArrayList;

public class QAListSubscriptionInfo extends BaseInfo {
    private ArrayList<QASubscriptionInfo> arrSubscription;

    public ArrayList<QASubscriptionInfo> getArrSubscription() {
        return arrSubscription;
    }

    public void setArrSubscription(ArrayList<QASubscriptionInfo> arrSubscription) {
        this.arrSubscription = arrSubscription;
    }
}
