/*
 * Handles taps on the FLAT_DIFF column header: flips that column's sort direction, hides both sort
 * icons, and starts a background SortTask over the fragment's deal adapter.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.LoadTask;
import com.quarilia.mit_atrade.trapattern.common.task.SortTask;

/**
 * 排序事件监听类
 */
final class FlatDiffSortClickListener implements View.OnClickListener {

    /**
     * Fragment whose sortStateFour, sortButtonFour, sortViews, dealHelper and dealAdapter are read
     * and changed on each tap.
     */
    final OtcDealFragment owner;

    FlatDiffSortClickListener(OtcDealFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // 隐藏子项目排序图标集合
        SortTask.hideViews(owner.sortViews);

        // 异步排序对象
        LoadTask sortInfo = new LoadTask();

        // 重置排序状态，进行排序
        if (owner.sortStateFour == 1) {
            // A state of 1 flips to 0 and anything else becomes 1; starting from the 0 set in
            // onCreateView, taps give 1, 0, 1 and so on.
            owner.sortStateFour = 0;
        } else {
            owner.sortStateFour = 1;
        }

        // 设置异步排序对象，以列表列名为排序依据
        owner.dealHelper.setSortState(sortInfo, owner.sortButtonFour, owner.sortStateFour, "FLAT_DIFF", owner.dealAdapter);
        // A new SortTask is created per tap because an AsyncTask instance can be executed only
        // once.
        new SortTask().execute(sortInfo);
    }

}
