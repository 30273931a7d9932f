/*
 * Shows the seller's pick-up application list and opens the details of a chosen row. onResume
 * resets paging and runs LoadApplyTask, whose background step sends the request through
 * TradeAdapter.sendMtxhfs1013. Its onPostExecute then runs on the UI thread, merges the DATAS rows
 * into items and refreshes the adapter. onHandlerMessage reacts to a message carrying a row map by
 * starting SaleAtyPickUpApplyDetails with it. pageIndex and noMoreData are shared by onResume and
 * the task callbacks, so onResume resets both before every fresh load.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;
import com.quarilia.mit_atrade.trapattern.sale.TradeAdapter;
import com.quarilia.mit_atrade.trapattern.sale.adapter.SaleAdapterPickUpApply;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 卖家提货申请Activity
 */
public class SaleAtyPickUpApply extends AtyBase implements View.OnClickListener {

    private static final String logTag = AppLog.simpleNameOf(
            SaleAtyPickUpApply.class, true);
    @BindView(R.id.ibtn_back)
    ImageButton ibtnBack;
    @BindView(R.id.lv_pick_up_apply)
    PullToRefreshListView lvPickUpApply;
    private SaleAdapterPickUpApply adapter;
    private TradeRecord account;
    /**
     * Rows shown by the list, handed to the adapter in onCreate; onPostExecute is the only place
     * that changes it, and it calls notifyDataSetChanged afterwards.
     */
    private ArrayList<Map<String, String>> items = new ArrayList<Map<String, String>>();
    /**
     * Last requested page: 0 before any load, raised just before each request, and lowered again
     * when a page comes back empty.
     */
    private int pageIndex = 0;
    /**
     * Set once an empty page has been reported, so the no-data or no-more-data toast shows at most
     * once until onResume clears it.
     */
    private boolean noMoreData;
    private Handler handler;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.pbar_loadding)
    ProgressBar pbarLoadding;

    /**
     * Handles messages posted by the list adapter; opens the details page of the chosen item.
     */
    void onHandlerMessage(Message message) {
        switch (message.what) {
            // Only this message code is acted on, and only when it carries a row map; the map must
            // be Serializable for the intent extra cast to succeed.
            case 111111:
                if (message.obj != null) {
                    Map<?, ?> map = (Map<?, ?>) message.obj;
                    Intent intent = new Intent(this, SaleAtyPickUpApplyDetails.class);
                    intent.putExtra("map", (Serializable) map);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_piak_up_apply);
        ButterKnife.bind(this);

        // account supplies the request credentials, so it must be set here before onResume starts
        // the first load.
        account = ATradeApp.patternRegistry.getDefaultEntry();
        tvTitle.setText("提货申请");
        ibtnBack.setOnClickListener(this);
        handler = new PickUpApplyHandler(this);
        adapter = new SaleAdapterPickUpApply(this, items, handler);
        lvPickUpApply.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // With pageIndex back at 0, the task's pre-increment asks for page 1, and onPostExecute
        // then replaces items instead of appending to them.
        noMoreData = false;
        pageIndex = 0;
        new LoadApplyTask().execute();
    }

    private final class LoadApplyTask extends AsyncTask<Object, Integer, Map<String, Object>> {

        @Override
        protected final Map<String, Object> doInBackground(Object... params) {
            Map<String, String> param = new HashMap<String, String>();
            param.put("TRADERID", account.getAccount());// 交易员代码
            param.put("TRADEPWD", account.getMarket());// 交易员密码
            // After onResume sets pageIndex to 0, this sends "1" and leaves pageIndex at 1 for
            // onPostExecute.
            param.put("PAGEINDEX", "" + (++pageIndex));// 页号
            // Integer.MAX_VALUE asks for every record in a single page.
            param.put("PAGESIZE", "" + Integer.MAX_VALUE);// 每页记录数
            TradeAdapter tradeAdapter = new TradeAdapter();
            return tradeAdapter.sendMtxhfs1013(param);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected final void onPostExecute(Map<String, Object> res) {
            super.onPostExecute(res);
            // The spinner and the pull-to-refresh state are ended before the result is checked, so
            // both stop on success and on error.
            pbarLoadding.setVisibility(View.GONE);
            lvPickUpApply.onRefreshComplete();
            if (CommonUtils.isStateOk(res)) {
                List<Map<String, String>> datas = (ArrayList<Map<String, String>>) res.get("DATAS");
                AppLog.logError(logTag, String.valueOf(datas));
                if (datas != null && datas.size() > 0) {
                    if (pageIndex == 1)
                        items.clear();
                    items.addAll(datas);
                } else {
                    if (pageIndex == 1) {
                        items.clear();
                        if (!noMoreData) {
                            noMoreData = true;
                            showToast(R.string.no_data);
                        }
                    } else if (!noMoreData) {
                        noMoreData = true;
                        showToast(R.string.no_more_data);
                    }
                    // An empty page rolls the counter back so the next load asks for the same
                    // page; an empty page 3 leaves pageIndex at 2.
                    --pageIndex;
                }
                adapter.notifyDataSetChanged();
            } else {
                // A response failing isStateOk goes to the shared error handler, and items stays
                // unchanged.
                mUtilHandleErrorMsg.handleResponse(null, SaleAtyPickUpApply.this, res, true);
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            pbarLoadding.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                this.finish();
                break;
            default:
                break;
        }
    }
}
