package com.quarilia.mit_atrade.trapattern.common.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 将消息转交给 AtySet_AboutUs 处理
 */
final class AboutUsHandler extends Handler {

    final AtySet_AboutUs aboutUs;

    AboutUsHandler(AtySet_AboutUs aboutUs) {
        this.aboutUs = aboutUs;
    }

    /**
     * Every message is passed on to AtySet_AboutUs.handleMessage, with no filtering by its what field.
     */
    @Override
    public final void handleMessage(Message msg) {
        AtySet_AboutUs.handleMessage(aboutUs, msg);
    }

}
