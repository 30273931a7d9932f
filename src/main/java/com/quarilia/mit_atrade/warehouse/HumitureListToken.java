/*
 * Gson type token that keeps the generic type List<EntityHumiture> at runtime, so a JSON array can
 * be parsed into humiture entities.
 */
package com.quarilia.mit_atrade.warehouse;

import com.quarilia.mit_atrade.warehouse.data.EntityHumiture;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class HumitureListToken extends TypeToken<List<EntityHumiture>> {
    final WareHouseDetailActivity activity;

    HumitureListToken(WareHouseDetailActivity activity) {
        super();
        this.activity = activity;
    }
}
