/*
 * Hands the activity's humiture list to the humidity grid adapter and redraws it. It then resizes
 * the grid's height to fit its content and redraws again after the resize.
 */
package com.quarilia.mit_atrade.warehouse;

final class GridRefresher implements Runnable {
    final WareHouseDetailActivity activity;

    GridRefresher(WareHouseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.humidityAdapter.setList(activity.humitures);
        activity.humidityAdapter.notifyDataSetChanged();
        WareHouseDetailActivity.adjustGridHeight(activity, activity.mGvContent);
        activity.humidityAdapter.notifyDataSetChanged();
    }
}
