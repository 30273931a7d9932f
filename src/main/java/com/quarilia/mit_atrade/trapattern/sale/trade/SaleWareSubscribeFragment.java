/*
 * Shows a pull-to-refresh list of wares and runs a subscription for the tapped one. onCreateView
 * starts queryWareList, and WareSubscribeHandler copies the 10001 reply into wareList. A tap
 * stores the row in selectedWare and opens showSubscribeDialog, whose confirm listener sets
 * subscribeNum and calls executeSubscribeTask. That starts SubscribeTokenTask, whose onPostExecute
 * builds the order parameters and queues PlaceOrderTask; the 10013 reply closes loadingDialog and,
 * on success, reloads the list. The package-private fields are the state that these listeners, the
 * task and the handler share.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomProgressDialog;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 售出 -> 货物认购
 * Lists the wares open for subscription (MTXHFS1003, via SaleDataTask); a tap opens a dialog for
 * the quantity, and the confirmed subscription is sent with a fresh token (MTXHFS1001, via
 * SaleTradeHelper.PlaceOrderTask).
 */
public class SaleWareSubscribeFragment extends BaseFragment {

    static final String TAG = AppLog.simpleNameOf(SaleWareSubscribeFragment.class, true);
    private View rootView;
    /**
     * The same instance is handed to the SimpleAdapter, so the handler changes its contents with
     * clear and addAll instead of replacing it; a new list would leave the adapter showing the old
     * one.
     */
    ArrayList<Map<String, String>> wareList = new ArrayList<Map<String, String>>();
    SimpleAdapter adapter;
    PullToRefreshListView listView;
    /* 账号信息 */
    private TradeRecord account;
    /**
     * The ware chosen in the list. It must be set before the subscribe dialog or the token task
     * runs.
     */
    Map<String, String> selectedWare;
    /** 认购数量 */
    String subscribeNum;
    /**
     * Recreated by each showSubscribeDialog, so the confirm listener reads the field of the dialog
     * opened last.
     */
    EditText numInput;
    SaleTradeHelper tradeHelper;
    /**
     * An AsyncTask can execute only once, so executeSubscribeTask swaps in a new instance once
     * this one has finished.
     */
    private SubscribeTokenTask tokenTask;
    CustomProgressDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is set first because the adapter, the dialogs and the network checks in later
        // callbacks use it.
        context = getActivity();
        // The account is read once here and supplies TRADERID and TRADEPWD when the order
        // parameters are built.
        account = ATradeApp.patternRegistry.getDefaultEntry();
        loadingDialog = CustomProgressDialog.show(context);
        // Ware-list (10001) and subscription (10013) replies are handled in WareSubscribeHandler.
        Handler handler = new WareSubscribeHandler(this);
        tradeHelper = new SaleTradeHelper(handler);
        tokenTask = new SubscribeTokenTask();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sale_trade_subscribe_query, container, false);

        // Only WAREID and WARENAME of each row are bound to drop_down_item; PRICE and NUM stay in
        // the map for the dialog and the order.
        adapter = new SimpleAdapter(context, wareList, R.layout.drop_down_item,
                new String[]{"WAREID", "WARENAME"},
                new int[]{R.id.tv_spinner_list_item_ware_id, R.id.tv_spinner_list_item_ware_name});
        listView = (PullToRefreshListView) rootView.findViewById(R.id.tzp_subscribe_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new WareSubscribeItemClickListener(this));
        listView.setOnRefreshListener(new WareSubscribeRefreshListener(this));

        /*
         * 初始化加载
         */
        queryWareList();
        return rootView;
    }

    /**
     * Left empty because the list is first loaded from onCreateView, and later by pull-to-refresh
     * and after a successful subscription.
     */
    @Override
    protected final void loadData() {
    }

    /**
     * Queries the wares open for subscription; the reply arrives as what 10001.
     */
    final void queryWareList() {
        // No task is queued here, so no 10001 reply will come; onRefreshComplete is called
        // directly to stop a pull-to-refresh indicator.
        if (!CommonUtils.isNetworkAvailable(context)) {
            listView.onRefreshComplete();
            showToast(R.string.network_except);
        } else {
            SaleTradeHelper.executor.execute(new SaleDataTask(tradeHelper));
        }
    }

    /**
     * 认购确认对话框
     */
    void showSubscribeDialog() {
        CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        View wareView = LayoutInflater.from(context).inflate(R.layout.subquery_revoke_confirm_order_dialog, null);
        ((TextView) wareView.findViewById(R.id.kind_id)).setText(selectedWare.get("WARENAME"));
        ((TextView) wareView.findViewById(R.id.kind_price)).setText(selectedWare.get("PRICE"));
        ((TextView) wareView.findViewById(R.id.kind_num)).setText(selectedWare.get("NUM"));
        content.addView(wareView);
        numInput = new EditText(context);
        numInput.setHint("请输入认购数量");
        // Number input blocks signs and decimals but still allows an empty field, which the
        // confirm listener rejects.
        numInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        content.addView(numInput);
        builder.setContentView(content);
        builder.setTitle("货物认购");
        builder.setPositiveButton("确定", new WareSubscribeConfirmListener(this));
        builder.setNegativeButton("取消", new WareSubscribeCancelListener(this));
        builder.create().show();
    }

    /**
     * A second request while the token task runs is only logged. Without network, nothing is sent.
     */
    void executeSubscribeTask() {
        if (!CommonUtils.isNetworkAvailable(context)) {
            showToast(R.string.network_except);
        } else {
            // PENDING runs the current task. RUNNING only logs, so one subscription is in flight
            // at a time. FINISHED builds a new task because calling execute on a finished
            // AsyncTask throws IllegalStateException.
            if (tokenTask.getStatus() == AsyncTask.Status.PENDING) {
                loadingDialog.show();
                tokenTask.execute(new Void[0]);
            } else if (tokenTask.getStatus() == AsyncTask.Status.RUNNING) {
                AppLog.logError(TAG, "请稍后，正在请求...");
            } else if (tokenTask.getStatus() == AsyncTask.Status.FINISHED) {
                loadingDialog.show();
                tokenTask = new SubscribeTokenTask();
                tokenTask.execute(new Void[0]);
            }
        }
    }

    /**
     * Fetches a token in the background, then queues PlaceOrderTask on the shared pool with the
     * token, selectedWare and subscribeNum.
     */
    private final class SubscribeTokenTask extends AsyncTask {
        /**
         * A failing request is caught and the empty map is returned, which onPostExecute treats
         * like a reply without TOKEN.
         */
        @Override
        protected final Object doInBackground(Object[] params) {
            Map<String, Object> data = new HashMap<String, Object>();
            try {
                data = new CommonAdapter().fetchLogout();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected final void onPostExecute(Object result) {
            Map<String, Object> data = (Map<String, Object>) result;
            // Example: a reply with TOKEN mapped to null, or the empty map from a failed request,
            // takes the else branch. That branch closes the loading dialog itself, since no 10013
            // reply will follow.
            if (null != data && data.containsKey("TOKEN") && data.get("TOKEN") != null) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("TOKEN", data.get("TOKEN").toString());
                params.put("TRADERID", account.getAccount());
                params.put("TRADEPWD", account.getMarket());
                // A subscription is a purchase at the listed price.
                params.put("BUYORSAL", "B");
                params.put("WAREID", selectedWare.get("WAREID"));
                params.put("PRICE", selectedWare.get("PRICE"));
                params.put("NUM", subscribeNum);
                // The loading dialog stays up until the 10013 reply dismisses it.
                SaleTradeHelper.executor.execute(tradeHelper.new PlaceOrderTask(params));
            } else {
                loadingDialog.dismiss();
                showToast("网络错误！");
            }
            super.onPostExecute(data);
        }
    }
}
