/*
 * Gson type token that keeps the generic type List<EntityCamera> at runtime, so a JSON array can
 * be parsed into camera entities.
 */
package com.quarilia.mit_atrade.warehouse;

import com.quarilia.mit_atrade.warehouse.data.EntityCamera;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class CameraListToken extends TypeToken<List<EntityCamera>> {
    final WareHouseDetailActivity activity;

    CameraListToken(WareHouseDetailActivity activity) {
        super();
        this.activity = activity;
    }
}
