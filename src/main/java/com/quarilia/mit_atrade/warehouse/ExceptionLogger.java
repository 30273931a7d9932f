/*
 * Exception callback for the camera network SDK that prints only the exception type to standard
 * output; it ignores the user id and handle arguments and does not touch the activity.
 */
package com.quarilia.mit_atrade.warehouse;

import com.hikvision.netsdk.ExceptionCallBack;

final class ExceptionLogger implements ExceptionCallBack {
    final WareHouseDetailActivity activity;

    ExceptionLogger(WareHouseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void fExceptionCallBack(int type, int userId, int handle) {
        System.out.println("recv exception, type:" + type);
    }
}
