/*
 * Handles a selection in the province wheel. On a new index, it checks that the city and district
 * wheels both show text. It then reloads the city wheel for the chosen province and the district
 * wheel for the city code at index 1, scrolling both wheels to index 1. Finally it records the
 * index and posts message 1 to the picker's handler.
 */
package com.quarilia.mit_atrade.commons.widget.city;

import android.os.Message;

/**
 * 省份监听
 */
final class ProvinceListener implements ScrollerNumberPicker.OnSelectListener {

    final CityPicker picker;

    ProvinceListener(CityPicker cityPicker) {
        picker = cityPicker;
    }

    @Override
    public final void onSelected(int id, String text) {
        System.out.println("id-->" + id + "text----->" + text);
        if (text.equals("") || text == null) {
            return;
        }

        String currentSelectedText;

        if (picker.provinceIndex != id) {
            System.out.println("endselect");
            currentSelectedText = picker.cityPicker.getSelectedText();
            if (currentSelectedText == null || currentSelectedText.equals("")) {
                return;
            }

            currentSelectedText = picker.districtPicker.getSelectedText();
            if (currentSelectedText == null || currentSelectedText.equals("")) {
                return;
            }
            picker.cityPicker.setItems(picker.codeUtil.getCities(picker.cityData, picker.codeUtil.provinceCodes.get(id)));
            picker.cityPicker.scrollToIndex(1);
            // Index 1 here matches the city wheel that was scrolled to index 1 on the line above.
            picker.districtPicker.setItems(picker.codeUtil.getDistricts(picker.districtData, picker.codeUtil.cityCodes.get(1)));
            picker.districtPicker.scrollToIndex(1);

            int m = picker.provincePicker.getItemCount();
            if (id > m) {
                picker.provincePicker.scrollToIndex(m - 1);
            }
        }

        picker.provinceIndex = id;
        Message m = new Message();
        m.what = 1;
        picker.handler.sendMessage(m);
    }
}
