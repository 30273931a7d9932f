/*
 * Lists orders that can still be revoked, lets the user tick rows, and revokes the ticked rows in
 * one batch. TradeHelper is built around handler, and handleTradeMessage acts on message codes:
 * 10006 refills dataList, 10007 adds or removes a ticked key, 10008 applies a batch revoke result,
 * and 20001 only ends the loading display. Ticked rows are kept in selectedKeys as ORDNO,WARE_ID
 * strings; that set drives the revoke button text and is handed to BatchCancelTask. onClick asks
 * for confirmation in a dialog. requestRevokeToken runs TokenTask, and only a token from it starts
 * BatchCancelTask on TradeHelper.executor.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomAlertDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomProgressDialog;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.task.SortTask;
import com.quarilia.mit_atrade.trapattern.jq.adapter.RevokeListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 可撤委托界面fragment，可用于批量撤单。
 *
 */
public final class TradeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Created on first use in requestRevokeToken and replaced once finished, since an AsyncTask
     * instance runs only once.
     */
    TokenTask tokenTask;

    /**
     * Built in onCreate around this fragment and handed to both TradeHelper and RevokeListAdapter.
     */
    Handler handler;

    TradeHelper helper;

    /**
     * Created in onCreate through CustomProgressDialog.show and dismissed when a 10008 message
     * arrives.
     */
    CustomProgressDialog progressDialog;

    PullToRefreshListView listView;

    ProgressBar progressBar;

    Button revokeButton;

    private Button trustPriceNumButton;

    ImageButton trustPriceNumImageButton;

    private Button ykBailButton;

    ImageButton ykBailImageButton;

    /**
     * Set to 1 in onCreateView each time the view is built.
     */
    int state;

    /**
     * Holds both sort arrows so that SortTask.hideViews can handle them together.
     */
    View[] imageButtons;

    RevokeListAdapter<Map<String, String>> adapter;

    int pageIndex = 1;

    /**
     * Reset to 0 whenever loadData passes its guard.
     */
    int retryCount = 0;

    int pendingCount = 0;

    ArrayList<Map<String, String>> dataList = new ArrayList<Map<String, String>>();

    /**
     * Scratch list of rows to drop after a successful revoke; it is cleared before each use.
     */
    ArrayList<Map<String, String>> selectedList = new ArrayList<Map<String, String>>();

    /**
     * Because this is a set, a row ticked twice is counted once.
     */
    Set<String> selectedKeys = new HashSet<String>();

    /**
     * 获取TOKEN，成功后执行批量撤单
     */
    void requestRevokeToken() {
        if (tokenTask == null) {
            tokenTask = new TokenTask();
        }
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // A call while the task is RUNNING matches neither branch and is ignored, so only one
            // token request runs at a time.
            if (tokenTask.getStatus() == AsyncTask.Status.PENDING) {
                tokenTask.execute();
            } else if (tokenTask.getStatus() == AsyncTask.Status.FINISHED) {
                tokenTask = new TokenTask();
                tokenTask.execute();
            }
        } else {
            // Without a network no token is requested and no revoke is sent.
            showToast(R.string.network_except);
        }
    }

    /**
     * Returns a new instance of this fragment.
     *
     * @return TradeFragment
     */
    public static TradeFragment newInstance() {
        TradeFragment fragment = new TradeFragment();
        // The arguments bundle is empty; the fragment takes no parameters.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler must exist before TradeHelper gets it here and before the adapter gets it in
        // onCreateView.
        handler = new OuterMessageHandler(this);
        helper = new TradeHelper(handler);
        progressDialog = CustomProgressDialog.show(context);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jq_trade_revoke, container, false);

        listView = (PullToRefreshListView) view.findViewById(R.id.jq_trade_ptr_lv_revoke);
        progressBar = (ProgressBar) view.findViewById(R.id.jq_trade_pbar_revoke);
        revokeButton = (Button) view.findViewById(R.id.jq_trade_btn_revoke);

        trustPriceNumButton = (Button) view.findViewById(R.id.jq_trade_btn_trust_price_num);
        trustPriceNumImageButton = (ImageButton) view.findViewById(R.id.jq_trade_ibtn_trust_price_num);
        ykBailButton = (Button) view.findViewById(R.id.jq_trade_btn_yk_bail);
        ykBailImageButton = (ImageButton) view.findViewById(R.id.jq_trade_ibtn_yk_bail);

        // Only a pull from the end of the list triggers refreshListener.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(refreshListener);
        adapter = new RevokeListAdapter<Map<String, String>>(context, dataList, handler);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemCheckListener(this));
        progressBar.setVisibility(View.VISIBLE);
        revokeButton.setOnClickListener(this);

        trustPriceNumImageButton.setVisibility(View.GONE);
        ykBailImageButton.setVisibility(View.GONE);
        state = 1;
        // The array is kept across view rebuilds, and its slots always point at the newly inflated
        // arrows.
        if (imageButtons == null) {
            imageButtons = new View[2];
        }
        imageButtons[0] = trustPriceNumImageButton;
        imageButtons[1] = ykBailImageButton;

        trustPriceNumButton.setOnClickListener(new TrustNumToggleClickListener(this));
        ykBailButton.setOnClickListener(new YkBailToggleClickListener(this));
        SortTask.hideViews(imageButtons);
        // Together with visible, this lets the loadData call below pass its guard.
        stopped = true;
        loadData();
        return view;
    }

    /** {@inheritDoc} */
    @Override
    protected final void loadData() {
        // Reloads only when the fragment is both visible and stopped; otherwise the call does
        // nothing.
        if (visible && stopped) {
            // The adapter's view cache and selectedKeys are cleared before the new query, so ticks
            // from old rows do not carry over to the new list.
            adapter.clearViewCache();
            selectedKeys.clear();
            revokeButton.setText("确认撤单");
            revokeButton.setBackgroundResource(R.drawable.bg_btn_gray_xml);
            SortTask.hideViews(imageButtons);
            retryCount = 0;
            helper.queryFunds();
        }
    }

    /*
     *按钮点击事件
     */
    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.jq_trade_btn_revoke:
                // Disabled at once so repeated taps cannot open several dialogs. With no selection
                // it is enabled again right away, and a 10008 message enables it after a revoke.
                revokeButton.setEnabled(false);
                if (selectedKeys.size() > 0) {
                    // 弹出确认对话框
                    CustomAlertDialog.CustomAlertDialogBuilder builder = new CustomAlertDialog.CustomAlertDialogBuilder(
                            context);
                    builder.setMessage("确认撤销选中的委托单？");
                    builder.setTitle("信息提示");
                    builder.setPositiveButton("确定", new SubmitDialogListener(this));
                    builder.setNegativeButton("取消", new DismissDialogListener(this));
                    builder.create().show();
                } else {
                    revokeButton.setEnabled(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 处理列表数据、勾选状态和撤单结果消息
     */
    @SuppressWarnings("unchecked")
    void handleTradeMessage(Message message) {
        switch (message.what) {
            // Rows are replaced only when DATAS is non-empty; an empty list keeps the old rows and
            // shows a no-data toast.
            case 10006:
                SortTask.hideViews(imageButtons);
                progressBar.setVisibility(View.GONE);
                if (message.obj != null) {
                    try {
                        Map<String, Object> result = (Map<String, Object>) message.obj;
                        if (CommonUtils.isStateOk(result)) {
                            List<Map<String, String>> list = (ArrayList<Map<String, String>>) result.get("DATAS");
                            if (list.size() > 0) {
                                dataList.clear();
                                dataList.addAll(list);
                                // The layout request and the notify happen under the adapter's
                                // monitor, which excludes other code that synchronizes on the same
                                // adapter.
                                synchronized (adapter) {
                                    listView.getRefreshableView().requestLayout();
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                showToast("暂无数据");
                            }
                        } else {
                            errorMsgHandler.handleResponse(null, context, result, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                listView.onRefreshComplete();
                break;
            case 10007:
                // arg1 20002 ticks the key in obj and 20003 unticks it; any other value only
                // refreshes the button.
                switch (message.arg1) {
                    case 20002:
                        selectedKeys.add(message.obj.toString());
                        break;
                    case 20003:
                        selectedKeys.remove(message.obj.toString());
                        break;
                    default:
                        break;
                }
                if (selectedKeys.size() > 0) {
                    // With three keys the button reads 已选择3条，确认撤单 and takes the revoke background.
                    revokeButton.setText("已选择" + selectedKeys.size() + "条，确认撤单");
                    revokeButton.setBackgroundResource(R.drawable.bg_btn_trans_revoke);
                } else {
                    revokeButton.setText("确认撤单");
                    revokeButton.setBackgroundResource(R.drawable.bg_btn_gray_xml);
                }
                break;
            case 10008:
                // Runs before the result check, so the dialog closes and the button is enabled
                // again on failure too.
                progressDialog.dismiss();
                revokeButton.setEnabled(true);
                if (message.obj != null) {
                    try {
                        Map<String, Object> result = (Map<String, Object>) message.obj;
                        if (CommonUtils.isStateOk(result)) {
                            // 从列表中移除已撤销的委托
                            if (dataList != null) {
                                selectedList.clear();
                                // Keys are ORDNO and WARE_ID joined by a comma, so 1001 and A1
                                // give 1001,A1. Rows are collected first and removed afterwards,
                                // because removing inside the loop would throw
                                // ConcurrentModificationException.
                                for (Map<String, String> item : dataList) {
                                    if (selectedKeys.contains(item.get("ORDNO") + "," + item.get("WARE_ID"))) {
                                        selectedList.add(item);
                                    }
                                }
                                // removeAll drops every row equal to a collected one.
                                dataList.removeAll(selectedList);
                            }
                            // A server MSG, when present, replaces the default success toast.
                            if (CommonUtils.hasMessage(result)) {
                                showToast(result.get("MSG").toString());
                            } else {
                                showToast("撤单成功");
                            }
                            // Clearing selectedKeys after the rows are removed resets the count
                            // shown on the button.
                            adapter.clearViewCache();
                            selectedKeys.clear();
                            revokeButton.setText("确认撤单");
                            revokeButton.setBackgroundResource(R.drawable.bg_btn_gray_xml);
                            adapter.notifyDataSetChanged();
                        } else {
                            // On a failed revoke the rows and the selection stay as they were.
                            errorMsgHandler.handleResponse(null, context, result, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 20001:
                // 20001 only ends loading: the arrows are hidden, the bar is gone and the refresh
                // is completed, with the data unchanged.
                SortTask.hideViews(imageButtons);
                progressBar.setVisibility(View.GONE);
                listView.onRefreshComplete();
                break;
            default:
                break;
        }
    }

    /**
     * Assigned at construction, so it exists when onCreateView registers it.
     */
    PullToRefreshBase.OnRefreshListener2 refreshListener = new RefreshListener(this);

    /**
     * 获取TOKEN
     * 批量撤单的异步任务。
     */
    @SuppressWarnings("unchecked")
    private final class TokenTask extends AsyncTask {

        @Override
        protected final Object doInBackground(Object[] params) {
            // Runs off the UI thread; fetchToken catches any exception itself, so none reaches the
            // task.
            return fetchToken();
        }

        @Override
        protected final void onPostExecute(Object obj) {
            // Every failure path shows a toast or an error dialog and sends no revoke. Only a
            // present, non-null TOKEN starts BatchCancelTask.
            Map<String, Object> data = (Map<String, Object>) obj;
            if (data != null) {
                if (CommonUtils.hasState(data)) {
                    if (CommonUtils.isStateOk(data)) {
                        if (data.containsKey("TOKEN") && data.get("TOKEN") != null) {
                            String token = data.get("TOKEN").toString();
                            // BatchCancelTask runs on TradeHelper.executor, not on this AsyncTask.
                            TradeHelper.executor.execute(helper.new BatchCancelTask(selectedKeys, token));
                        } else {
                            showToast("获取TOKEN失败" + data);
                        }
                    } else {
                       errorMsgHandler.handleResponse(null, getActivity(), data, true);
                    }
                } else {
                    showToast("获取TOKEN发生异常" + data);
                }
            } else {
                showToast("获取TOKEN失败" + data);
            }
            super.onPostExecute(data);
        }

        /**
         * 请求服务端获取TOKEN
         *
         */
        private Map<String, Object> fetchToken() {
            // A fresh CommonAdapter is used for each call, and its fetchLogout result is returned
            // as the token response.
            CommonAdapter api = new CommonAdapter();
            Map<String, Object> result = new HashMap<String, Object>();
            try {
                result = api.fetchLogout();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

    }

}
