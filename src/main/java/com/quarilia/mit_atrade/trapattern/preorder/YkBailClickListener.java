/*
 * Click handler that re-sorts the revoke list by YKBAIL. It clears the fragment's selection,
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
 * 盈亏/保证金
 */
final class YkBailClickListener implements View.OnClickListener {
    final RevokeFragment fragment;

    YkBailClickListener(RevokeFragment fragment) {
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
        // trustSortFlag is shared with TrustPriceClickListener: if TRUSTNUM was just sorted with
        // 0, this click sorts YKBAIL with 1.
        if(this.fragment.trustSortFlag == 0) {
            this.fragment.trustSortFlag = 1;
        } else {
            this.fragment.trustSortFlag = 0;
        }

        String token = "YKBAIL";

        ImageButton ibtn = this.fragment.ibtnYkBail;
        ProgressBar progressBar = this.fragment.progressBar;
        RevokeListAdapter callback = this.fragment.adapter;
        TradeHelper.setSortDirection(task, ibtn, this.fragment.trustSortFlag, progressBar, token, callback);
        SortTask sortTask = new SortTask();
        LoadTask[] loadTasks = new LoadTask[]{task};
        sortTask.execute(loadTasks);
    }
}
