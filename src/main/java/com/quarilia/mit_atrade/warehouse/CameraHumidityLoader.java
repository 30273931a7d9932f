/*
 * Background thread that fetches two lists for the activity's invoice number: first the camera
 * list, then the temperature and humidity list. Each raw result map goes to a static parse method
 * on the activity. Both requests share one parameter map whose only key is RECEIPTNO.
 */
package com.quarilia.mit_atrade.warehouse;

import java.util.HashMap;
import java.util.Map;

final class CameraHumidityLoader extends Thread {
    final WareHouseDetailActivity activity;

    CameraHumidityLoader(WareHouseDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        super.run();
        Map<String, String> p = new HashMap<>();
        p.put("RECEIPTNO", activity.invoiceNo);
        // 1,取摄像头列表
        Map<String, Object> camer_data = activity.warehouseAdapter
                .getCamermList(p);
        WareHouseDetailActivity.parseCameraResult(activity, camer_data);

        // 2,取温湿度列表
        Map<String, Object> hum_data = activity.warehouseAdapter
                .getTempAndHumidityList(p);
        WareHouseDetailActivity.parseHumitureResult(activity, hum_data);
    }
}
