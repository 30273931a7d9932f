/*
 * Lists condition orders for the NFXG trade record and lets the user cancel those still in state
 * N. The adapter receives this fragment's Handler, and a row tap arrives in handleMessage as what
 * 0 with the row map. handleMessage shows a dialog and keeps the row in selectedOrder only when it
 * can be cancelled. onClick then starts CancelTask, which fetches a token, sends 011041 with the
 * row's SERIALNO, and on success reloads the list through requestData. requestList is the single
 * hook for the list query, so a subclass can change the request code while keeping the flow.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.trade;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.widget.dialog.CommonDialog;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;
import com.quarilia.mit_atrade.trapattern.combo.ComboApi;
import com.quarilia.mit_atrade.trapattern.combo.adapter.CondListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 条件单：列表（011040），未触发（STATE "N"）的可撤销（TOKEN 后 011041），其余查看详情。
 * 用普通列表页布局 xg_trade_combo_do。
 */
public class NfxgConditionFragment extends BaseFragment
    implements Handler.Callback, DialogInterface.OnClickListener
{
    private static final String LOG_TAG = AppLog.simpleNameOf(NfxgConditionFragment.class, true);

    private PullToRefreshListView listView;

    private CondListAdapter adapter;

    private ArrayList<Map<String, String>> dataList = new ArrayList<Map<String, String>>();

    /**
     * Package-private so subclasses in this package use the same NFXG record. It is set in
     * onCreate and read on worker threads by both tasks.
     */
    TradeRecord tradeRecord;

    private Handler handler;

    /** The row whose cancel is being confirmed. */
    private Map<String, String> selectedOrder;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        tradeRecord = ATradeApp.patternRegistry.getEntry(ATradePattern.EnumPattern.NFXG);
        // The Handler uses this fragment as its callback, so messages posted by CondListAdapter
        // reach handleMessage on the thread that ran onCreate.
        handler = new Handler(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.xg_trade_combo_do, container, false);
        listView = (PullToRefreshListView) view.findViewById(R.id.xg_combo_do_lv);
        // Passing the handler lets row buttons report back without the adapter holding a reference
        // to the fragment.
        adapter = new CondListAdapter(getActivity(), dataList, handler);
        listView.getRefreshableView().setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        requestData();
    }

    @Override
    protected final void loadData()
    {
    }

    /**
     * Used for the first load and again by CancelTask after a successful cancel. Each call starts
     * a new ListTask.
     */
    final void requestData()
    {
        if (CommonUtils.isNetworkAvailable(context))
        {
            new ListTask().execute();
        } else
        {
            showToast(R.string.network_except);
        }
    }

    /**
     * 列表查询：条件单 011040
     */
    Map<String, Object> requestList(ComboApi api, Map<String, String> params)
    {
        // Runs on the ListTask worker thread. Overrides swap only the request code; the parameters
        // and result handling stay the same.
        return api.request011040(params);
    }

    /**
     * CondOperateClickListener 发来 what 0，obj 为该行
     */
    @SuppressWarnings("unchecked")
    @Override
    public boolean handleMessage(Message msg)
    {
        if (msg.what != 0)
        {
            // Any message other than what 0 is left for other handlers by returning false.
            return false;
        }
        Map<String, String> order = (Map<String, String>) msg.obj;
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(getActivity());
        // The text is built from the row: name and id, then 买 for BUYORSAL B and 卖 for any other
        // value (including null), then condition, price and amount. A missing key prints as the
        // text null.
        String detail = order.get("WARENAME") + order.get("WAREID") + "\n" + ("B".equals(order.get("BUYORSAL")) ? "买" : "卖")
                + "  条件：" + order.get("CONDITION") + "\n价格：" + order.get("PRICE") + "  数量：" + order.get("NUM");
        // Only STATE N gets a confirm dialog with a cancel button. For example, STATE Y shows the
        // same text under a 详情 title with a single 确定 button.
        if ("N".equals(order.get("STATE")))
        {
            selectedOrder = order;
            builder.setTitle("撤销确认").setMessage(detail + "\n确定撤销？");
            builder.setPositiveButton("确定", this);
            builder.setNegativeButton("取消", this);
        } else
        {
            // Cleared so that pressing 确定 on a details dialog cannot cancel a row picked earlier.
            selectedOrder = null;
            builder.setTitle("详情").setMessage(detail);
            builder.setPositiveButton("确定", this);
        }
        builder.create(true).show();
        return true;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        // Both buttons of both dialogs end up here. selectedOrder is non-null only for a cancel
        // confirm, so 确定 on a details dialog only dismisses it.
        if (which == DialogInterface.BUTTON_POSITIVE && selectedOrder != null)
        {
            new CancelTask(selectedOrder).execute();
        }
        // Reset after every press, so the next dialog starts with no pending row.
        selectedOrder = null;
    }

    private final class ListTask extends AsyncTask<Void, Void, Map<String, Object>>
    {
        @Override
        protected Map<String, Object> doInBackground(Void... params)
        {
            Map<String, String> reqParams = new HashMap<String, String>();
            reqParams.put("TRADERID", tradeRecord.getAccount());
            reqParams.put("TRADEPWD", tradeRecord.getMarket());
            return requestList(new ComboApi(), reqParams);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(Map<String, Object> map)
        {
            listView.onRefreshComplete();
            if (CommonUtils.isStateOk(map))
            {
                AppLog.logDebug(LOG_TAG, map.toString());
                dataList.clear();
                dataList.addAll((ArrayList<Map<String, String>>) map.get("DATAS"));
                // Same in-place refill as the first load: the list passed to the adapter is
                // cleared and refilled, never replaced.
                adapter.notifyDataSetChanged();
            } else
            {
                errorMsgHandler.handleResponse(null, context, map, true);
            }
        }
    }

    /**
     * 取TOKEN后撤销条件单（011041：TRADERID、TRADEPWD、TOKEN、SERIALNO）
     */
    private final class CancelTask extends AsyncTask<Void, Void, Map<String, Object>>
    {
        private final Map<String, String> order;

        CancelTask(Map<String, String> order)
        {
            this.order = order;
        }

        @Override
        protected Map<String, Object> doInBackground(Void... params)
        {
            // Each cancel first fetches a fresh TOKEN through CommonAdapter.fetchLogout.
            Map<String, Object> token = new CommonAdapter().fetchLogout();
            // A failed state or missing TOKEN returns that response unchanged, so onPostExecute
            // reports it through errorMsgHandler and 011041 is never sent.
            if (!CommonUtils.isStateOk(token) || token.get("TOKEN") == null)
            {
                return token;
            }
            Map<String, String> reqParams = new HashMap<String, String>();
            reqParams.put("TRADERID", tradeRecord.getAccount());
            reqParams.put("TRADEPWD", tradeRecord.getMarket());
            // The token is taken with toString because the response map holds Object values.
            reqParams.put("TOKEN", token.get("TOKEN").toString());
            reqParams.put("SERIALNO", order.get("SERIALNO"));
            return new ComboApi().request011041(reqParams);
        }

        @Override
        protected void onPostExecute(Map<String, Object> map)
        {
            if (CommonUtils.isStateOk(map))
            {
                // Runs on success before the list reload starts, so the dialog appears while
                // ListTask fetches the refreshed rows.
                showDialog(context, getErrorMessage(map, "撤销成功"));
                // Reloading shows the cancelled row's new state; the row's map in dataList is not
                // edited locally.
                requestData();
            } else
            {
                errorMsgHandler.handleResponse(null, context, map, true);
            }
        }
    }
}
