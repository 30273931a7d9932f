/*
 * Drives the server dialog's single action button, whose text selects the mode. "测试连接" starts a
 * ConnectTestThread for the ip:port that was typed. "确定", which appears after a successful test,
 * saves that address to ServerConfig and makes it the live serverUrl. If the ip or the port is
 * empty in either mode, the saved config is cleared and the dialog just closes.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.os.SystemClock;
import android.view.View;

final class TestButtonClickListener implements View.OnClickListener {
    final AtySet_AboutUs activity;

    TestButtonClickListener(AtySet_AboutUs aty) {
        activity = aty;
    }

    @Override
    public final void onClick(View v) {
        String strTmpIp = activity.ipEdit.getText().toString();
        String strTmpPort = activity.portEdit.getText().toString();
        if (activity.testButton.getText().equals("测试连接")) {
            if ((strTmpIp.equals("")) || (strTmpPort.equals(""))) {
                activity.serverConfig.clear();
                activity.showToast("网络参数配置已清空！");

                if (activity.serverDialog != null) {
                    activity.serverDialog.dismiss();
                }

            } else {
                activity.newServer = (strTmpIp + ":" + strTmpPort);
                activity.testStartTime = SystemClock.elapsedRealtime();
                // Creating the inner thread needs the activity instance; the result comes back
                // later through handleMessage.
                activity.new ConnectTestThread().start();
            }
        } else {
            activity.serverConfig.clear();
            if ((strTmpIp.equals("")) || (strTmpPort.equals(""))) {
                if (activity.serverDialog != null) {
                    activity.serverDialog.dismiss();
                }

            } else {
                activity.serverConfig.saveServer("Server=http://" + strTmpIp + ":" + strTmpPort);
                AtySet_AboutUs.setServerUrl(strTmpIp + ":" + strTmpPort);

                if (activity.serverDialog != null) {
                    activity.serverDialog.dismiss();
                }
            }
        }
    }
}
