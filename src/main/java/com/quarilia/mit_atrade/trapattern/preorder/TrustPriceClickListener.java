/*
 * Click handler that re-sorts the revoke list by TRUSTNUM. It clears the fragment's selection,
 * restores the gray 确认撤单 button, hides both sort indicators and flips trustSortFlag. It then runs
 * a SortTask with a LoadTask set up by TradeHelper.setSortDirection.
 */
package com.quarilia.mit_atrade.trapattern.preorder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.common.entity.LoadTask;
import com.quarilia.mit_atrade.trapattern.common.task.SortTask;
import com.quarilia.mit_atrade.trapattern.commodity.trade.TradeHelper;
import com.quarilia.mit_atrade.trapattern.xhbp.adapter.RevokeListAdapter;

/**
 * 委托价数量
 */
final class TrustPriceClickListener implements View.OnClickListener {
    final RevokeFragment fragment;

    TrustPriceClickListener(RevokeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The selection is cleared before sorting, so the selected keys and the button text return
        // to the no-selection state together.
        this.fragment.adapter.clearViews();
        this.fragment.selectedKeys.clear();
        this.fragment.btnRevoke.setText("确认撤单");
        this.fragment.btnRevoke.setBackgroundResource(R.drawable.bg_btn_gray_xml);
        SortTask.hideViews(this.fragment.loadingViews);
        LoadTask task = new LoadTask();
        // The flag starts at 1 from onCreateView, so the first click sorts with 0. It is shared
        // with YkBailClickListener, so clicks on either column alternate the same value.
        if(this.fragment.trustSortFlag == 0) {
            this.fragment.trustSortFlag = 1;
        } else {
            this.fragment.trustSortFlag = 0;
        }

        ImageButton ibtn = this.fragment.ibtnTrustPriceNum;
        String token = "TRUSTNUM";
        ProgressBar progressBar = this.fragment.progressBar;
        RevokeListAdapter callback = this.fragment.adapter;
        TradeHelper.setSortDirection(task, ibtn, this.fragment.trustSortFlag, progressBar, token, callback);
        SortTask sortTask = new SortTask();
        LoadTask[] loadTasks = new LoadTask[]{task};
        sortTask.execute(loadTasks);
    }
}
