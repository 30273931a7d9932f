/*
 * Shows the default account's subscription orders and lets the user revoke one. onCreateView wires
 * the list and calls querySubscribeList, whose SubscribeQueryTask fetches rows through
 * TradeAdapter.sendMtxhfs1004 and replaces dataList in place. showRevokeConfirmDialog shows the
 * fields of selectedWare. executeCancelTask runs LoginTokenTask, which gets a token and queues
 * SaleTradeHelper's TokenQueryTask with that token and selectedWare. The helper is built with a
 * SubscribeMessageHandler, which treats code 10009 as the revoke reply and reloads the list on
 * success.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.json.JsonUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomProgressDialog;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;
import com.quarilia.mit_atrade.trapattern.sale.TradeAdapter;
import com.quarilia.mit_atrade.trapattern.sale.adapter.SubscribeQueryAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 售出 -> 认购确认
 */
public class SubscribeQueryFragment extends BaseFragment {

    static final String TAG = AppLog.simpleNameOf(SubscribeQueryFragment.class, true);
    private View rootView;
    /**
     * The adapter holds this same list, so it is only cleared and refilled, never reassigned.
     */
    private ArrayList<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
    SubscribeQueryAdapter<Map<String, String>> adapter;
    private PullToRefreshListView listView;
    private SubscribeQueryTask queryTask;
    /* 账号信息 */
    private TradeRecord account;
    /* 撤单参数 */
    String selectedKey;
    /**
     * Row map of the order picked for revoking. The confirm dialog reads WARENAME, PRICE and NUM
     * from it, and LoginTokenTask passes it to TokenQueryTask, so it must be set before either one
     * runs.
     */
    Map<String, String> selectedWare;
    long timestamp;
    private Handler handler;
    private SaleTradeHelper tradeHelper;
    /**
     * Created in onCreate and replaced only after it has finished, because an AsyncTask instance
     * can execute only once.
     */
    LoginTokenTask cancelTask;
    CustomProgressDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        account = ATradeApp.patternRegistry.getDefaultEntry();
        // The loading dialog is created once here. It is dismissed after the token task, when
        // the revoke reply arrives, and when the cancel finds no network.
        loadingDialog = CustomProgressDialog.show(context);
        // The handler must exist before tradeHelper is built, because the helper's constructor
        // takes it.
        handler = new SubscribeMessageHandler(this);
        cancelTask = new LoginTokenTask();
        tradeHelper = new SaleTradeHelper(handler);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sale_trade_subscribe_query, container, false);

        adapter = new SubscribeQueryAdapter<Map<String, String>>(context, dataList);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.tzp_subscribe_listview);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new SubscribeRefreshListener(this));
        listView.setOnItemClickListener(new SubscribeItemClickListener(this));

        /*
         * 初始化加载
         */
        querySubscribeList();
        return rootView;
    }

    @Override
    protected final void loadData() {
    }

    /**
     * Runs once per AsyncTask instance: a finished task is replaced, and a call made while one is
     * running is only logged. With no network, a toast is shown and the refresh is closed.
     */
    final void querySubscribeList() {
        if (null == queryTask) {
            queryTask = new SubscribeQueryTask();
        }
        if (!CommonUtils.isNetworkAvailable(context)) {
            // There is no page number here, so unlike the revoke tab there is nothing to roll back
            // when offline.
            listView.onRefreshComplete();
            showToast(R.string.network_except);
        } else {
            if (queryTask.getStatus() == AsyncTask.Status.PENDING) {
                // The empty Void array passes no arguments; doInBackground does not read them.
                queryTask.execute(new Void[0]);
            } else if (queryTask.getStatus() == AsyncTask.Status.RUNNING) {
                AppLog.logDebug(TAG, "mGetHisDealTask() is running");
            } else if (queryTask.getStatus() == AsyncTask.Status.FINISHED) {
                queryTask = new SubscribeQueryTask();
                queryTask.execute(new Void[0]);
            }
        }
    }

    /**
     * 撤单确认对话框
     */
    void showRevokeConfirmDialog() {
        CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(context);
        // A null root inflates the view unattached; the builder places it as the dialog's content.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.subquery_revoke_confirm_order_dialog, null);
        ((TextView) dialogView.findViewById(R.id.kind_id)).setText(selectedWare.get("WARENAME"));
        ((TextView) dialogView.findViewById(R.id.kind_price)).setText(selectedWare.get("PRICE"));
        ((TextView) dialogView.findViewById(R.id.kind_num)).setText(selectedWare.get("NUM"));
        builder.setContentView(dialogView);
        builder.setTitle("撤销本次团购？");
        builder.setPositiveButton("确定", new RevokeConfirmListener(this));
        builder.setNegativeButton("取消", new RevokeCancelListener(this));
        builder.create().show();
    }

    /**
     * A second request while the token task runs is only logged. Without network, nothing is sent
     * and the loading dialog is closed.
     */
    void executeCancelTask() {
        if (!CommonUtils.isNetworkAvailable(context)) {
            loadingDialog.dismiss();
            showToast(R.string.network_except);
        } else {
            if (cancelTask.getStatus() == AsyncTask.Status.PENDING) {
                cancelTask.execute(new Void[0]);
            } else if (cancelTask.getStatus() == AsyncTask.Status.RUNNING) {
                AppLog.logError(TAG, "请稍后，正在请求...");
            } else if (cancelTask.getStatus() == AsyncTask.Status.FINISHED) {
                cancelTask = new LoginTokenTask();
                cancelTask.execute(new Void[0]);
            }
        }
    }

    private final class SubscribeQueryTask extends AsyncTask {
        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected final Object doInBackground(Object[] args) {
            Map<String, String> params = new HashMap<String, String>();
            // The credentials come from the registry entry fetched once in onCreate.
            params.put("TRADERID", account.getAccount());
            params.put("TRADEPWD", account.getMarket());

            TradeAdapter tradeAdapter = new TradeAdapter();
            return tradeAdapter.sendMtxhfs1004(params);
        }

        @Override
        protected final void onPostExecute(Object result) {
            Map<String, Object> data = (Map<String, Object>) result;
            super.onPostExecute(data);
            AppLog.logDebug(TAG, JsonUtil.formatJson(data.toString(), "  "));
            // The refresh indicator closes before the state check, so it also stops on error
            // replies.
            listView.onRefreshComplete();
            if (CommonUtils.isStateOk(data)) {
                AppLog.logDebug(TAG, data.toString());
                List<Map<String, String>> iDataList = (ArrayList<Map<String, String>>) data.get("DATAS");
                // dataList is created at field declaration and never set to null, so this just
                // drops the old rows before the new ones are added.
                if (null != dataList && dataList.size() > 0) {
                    dataList.clear();
                }
                // An empty DATAS leaves the list empty; unlike the revoke tab, no no_data toast is
                // shown.
                if (iDataList.size() > 0) {
                    dataList.addAll(iDataList);
                }
                adapter.notifyDataSetChanged();
            } else {
                errorMsgHandler.handleResponse(null, context, data, true);
            }
        }
    }

    /**
     * Fetches a token in the background, then queues TokenQueryTask on the shared pool with the
     * token and selectedWare.
     */
    private final class LoginTokenTask extends AsyncTask {
        @Override
        protected final Object doInBackground(Object[] params) {
            Map<String, Object> data = new HashMap<String, Object>();
            data = fetchToken();
            return data;
        }

        @Override
        protected final void onPostExecute(Object result) {
            Map<String, Object> data = (Map<String, Object>) result;
            // fetchToken returns an empty map when its call throws, so a thrown error, an empty
            // reply and a missing TOKEN all end in the same network error toast.
            if (null != data && data.size() > 0) {
                if (data.containsKey("TOKEN")) {
                    ATradeApp.currentPattern = ATradePattern.EnumPattern.SALE;
                    // executor is a static field of SaleTradeHelper. tradeHelper.new ties the
                    // TokenQueryTask to the helper that was built with this fragment's handler.
                    SaleTradeHelper.executor.execute(
                            tradeHelper.new TokenQueryTask(data.get("TOKEN").toString(), selectedWare));
                } else {
                    showToast("网络错误！");
                }
            } else {
                showToast("网络错误！");
            }

            // The dialog closes on every outcome of the token step; SubscribeMessageHandler
            // dismisses it again when the revoke reply arrives.
            loadingDialog.dismiss();
            super.onPostExecute(data);
        }

        private Map<String, Object> fetchToken() {
            Map<String, Object> responseMap = new HashMap<String, Object>();
            try {
                CommonAdapter remoteAdapter = new CommonAdapter();
                // Any exception from this call leaves responseMap as the empty map created above.
                responseMap = remoteAdapter.fetchLogout();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return responseMap;
        }
    }
}
