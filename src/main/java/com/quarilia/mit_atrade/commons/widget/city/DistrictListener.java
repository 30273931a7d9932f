/*
 * Handles a selection in the district wheel. On a new index, it checks that the province and city
 * wheels both show text, then stores the matching district code on the picker. It then records the
 * index and posts message 1 to the picker's handler.
 */
package com.quarilia.mit_atrade.commons.widget.city;

import android.os.Message;

final class DistrictListener implements
        ScrollerNumberPicker.OnSelectListener {

    final CityPicker picker;

    DistrictListener(CityPicker cityPicker) {
        picker = cityPicker;
    }

    @Override
    public final void onSelected(int id, String text) {
        if (text.equals("") || text == null) {
            return;
        }
        String currentSelectedText;

        if (picker.districtIndex != id) {
            currentSelectedText = picker.provincePicker.getSelectedText();
            if (currentSelectedText == null || currentSelectedText.equals("")) {
                return;
            }

            currentSelectedText = picker.cityPicker.getSelectedText();
            if (currentSelectedText == null || currentSelectedText.equals("")) {
                return;
            }
            // The wheel index is used directly as an index into codeUtil.districtCodes, so that
            // list must follow the order of the district wheel's items.
            picker.districtCode = picker.codeUtil.districtCodes.get(id);

            int m = picker.districtPicker.getItemCount();
            if (id > m) {
                picker.districtPicker.scrollToIndex(m - 1);
            }
        }

        picker.districtIndex = id;
        Message m = new Message();
        m.what = 1;
        picker.handler.sendMessage(m);
    }
}
