/*
 * Passes each message to the static XhbpBuyingRecommend.handleQueryResult together with the
 * activity, on the thread of this handler's looper.
 */
package com.quarilia.mit_atrade.trapattern.preorder;

import android.os.Handler;
import android.os.Message;

class RecommendHandler extends Handler {
    final XhbpBuyingRecommend recommend;

    RecommendHandler(XhbpBuyingRecommend xhbpBuyingRecommend) {
        recommend = xhbpBuyingRecommend;
    }

    public void handleMessage(Message message) {
        XhbpBuyingRecommend.handleQueryResult(recommend, message);
    }
}
