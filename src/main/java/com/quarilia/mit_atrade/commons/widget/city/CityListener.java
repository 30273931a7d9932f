/*
 * Reacts to a selection in the city wheel of a CityPicker. On a new index, it first checks that
 * the province and district wheels both show text. If they do, it reloads the district wheel for
 * the chosen city and scrolls it to index 1. It then records the index and posts message 1 to the
 * picker's handler.
 */
package com.quarilia.mit_atrade.commons.widget.city;

import android.os.Message;

final class CityListener implements ScrollerNumberPicker.OnSelectListener {

    final CityPicker picker;

    CityListener(CityPicker cityPicker) {
        picker = cityPicker;
    }

    @Override
    public final void onSelected(int id, String text) {

        if (text.equals("") || text == null) {
            return;
        }

        String currentSelectedText;

        // Only a change of city reloads the districts; picking the same index again just records
        // it and posts the message.
        if (picker.cityIndex != id) {

            currentSelectedText = picker.provincePicker.getSelectedText();
            if (currentSelectedText == null || "".equals(currentSelectedText)) {
                return;
            }

            currentSelectedText = picker.districtPicker.getSelectedText();
            if (currentSelectedText == null || "".equals(currentSelectedText)) {
                return;
            }
            // The wheel index is used directly as an index into codeUtil.cityCodes, so that list
            // must follow the order of the city wheel's items.
            picker.districtPicker.setItems(picker.codeUtil.getDistricts(picker.districtData, picker.codeUtil.cityCodes.get(id)));
            picker.districtPicker.scrollToIndex(1);

            int m = picker.cityPicker.getItemCount();
            if (id > m) {
                picker.cityPicker.scrollToIndex(m - 1);
            }
        }

        picker.cityIndex = id;
        Message m = new Message();
        m.what = 1;
        picker.handler.sendMessage(m);
    }
}
