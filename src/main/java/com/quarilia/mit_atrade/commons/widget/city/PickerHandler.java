/*
 * Receives the messages with what set to 1 that the province, city and district listeners send
 * after each selection. It runs on the looper of the thread that created it.
 */
package com.quarilia.mit_atrade.commons.widget.city;

import android.os.Handler;
import android.os.Message;

final class PickerHandler extends Handler {

    final CityPicker picker;

    PickerHandler(CityPicker cityPicker) {
        picker = cityPicker;
    }

    @Override
    public final void handleMessage(Message m) {
        super.handleMessage(m);
        switch (m.what) {
            case 1:
                if (picker.onSelectingListener != null) {
                    CityPicker.OnSelectingListener listener = picker.onSelectingListener;
                }
                break;
        }
    }
}
