/*
 * Shows a list of orders that the user can tick and then cancel together in one batch. onCreate
 * wires a RevokeHandler into TradeHelper and the adapter. handleMessage is the one place where
 * list data, tick changes, cancel results and end-of-refresh signals update the views. Ticks
 * arrive from CheckItemClickListener and collect in selectedKeys. A cancel runs in this order:
 * onClick opens a confirm dialog, ConfirmRevokeListener calls fetchToken, TokenTask obtains a
 * token off the main thread, batchCancel sends the keys, and message 10008 applies the result.
 */
package com.quarilia.mit_atrade.trapattern.preorder;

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

import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomAlertDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomProgressDialog;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.task.SortTask;
import com.quarilia.mit_atrade.trapattern.commodity.trade.TradeHelper;
import com.quarilia.mit_atrade.trapattern.xhbp.adapter.RevokeListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class RevokeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * RevokeRefreshListener compares loadedCount with totalCount: a pull-up queries again only
     * while loadedCount is below totalCount. loadData resets loadedCount to 0.
     */
    int loadedCount = 0;
    int totalCount = 0;
    /**
     * Keys of ticked rows, taken from each checkbox tag. Message 10008 matches them against rows
     * as ORDNO + "," + WID. Because this is a set, ticking the same row twice still counts once.
     */
    Set<String> selectedKeys = new HashSet<String>();
    Button btnRevoke;
    TradeHelper tradeService;
    PullToRefreshListView listView;
    ProgressBar progressBar;
    ImageButton ibtnTrustPriceNum;
    ImageButton ibtnYkBail;
    private Button btnTrustPriceNum;
    private Button btnYkBail;
    /**
     * The two sort indicator buttons. SortTask.hideViews hides them together whenever data reloads
     * or a sort starts.
     */
    View[] loadingViews;
    /**
     * Sort direction shared by TrustPriceClickListener and YkBailClickListener. Each click flips
     * it between 0 and 1, starting from the 1 set in onCreateView.
     */
    int trustSortFlag;
    CustomProgressDialog progressDialog;
    /**
     * Kept across calls. fetchToken replaces it once it has finished, because an AsyncTask
     * instance can execute only once.
     */
    TokenTask mTokenTask;
    int pageNo = 1;
    /**
     * Backing list handed to the adapter constructor. handleMessage clears and refills it on 10006
     * and removes canceled rows from it on 10008, and each change is followed by
     * notifyDataSetChanged.
     */
    ArrayList<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
    /**
     * Scratch list, rebuilt on each successful 10008, that collects the rows passed to removeAll.
     */
    ArrayList<Map<String, String>> revokedItems = new ArrayList<Map<String, String>>();
    RevokeListAdapter<Map<String, String>> adapter;
    Handler handler;
    PullToRefreshBase.OnRefreshListener2 refreshListener = new RevokeRefreshListener(this);

    public static RevokeFragment newInstance() {
        RevokeFragment fragment = new RevokeFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler must exist before TradeHelper here and the adapter in onCreateView are
        // built, because both are given it.
        this.handler = new RevokeHandler(this);
        this.tradeService = new TradeHelper(this.handler);
        this.progressDialog = CustomProgressDialog.show(this.context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jq_trade_revoke, container, false);
        this.listView = view.findViewById(R.id.jq_trade_ptr_lv_revoke);
        this.progressBar = view.findViewById(R.id.jq_trade_pbar_revoke);
        this.btnRevoke = view.findViewById(R.id.jq_trade_btn_revoke);
        this.btnTrustPriceNum = view.findViewById(R.id.jq_trade_btn_trust_price_num);
        this.ibtnTrustPriceNum = view.findViewById(R.id.jq_trade_ibtn_trust_price_num);
        this.btnYkBail = view.findViewById(R.id.jq_trade_btn_yk_bail);
        this.ibtnYkBail = view.findViewById(R.id.jq_trade_ibtn_yk_bail);
        // Only pulling from the end triggers a refresh, which reaches
        // RevokeRefreshListener.onPullUpToRefresh.
        this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        this.listView.setOnRefreshListener(this.refreshListener);
        this.adapter = new RevokeListAdapter<Map<String, String>>(this.context, this.dataList, this.handler);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new CheckItemClickListener(this));
        this.progressBar.setVisibility(View.VISIBLE);
        this.btnRevoke.setOnClickListener(this);
        this.ibtnTrustPriceNum.setVisibility(View.GONE);
        this.ibtnYkBail.setVisibility(View.GONE);
        this.trustSortFlag = 1;
        if(this.loadingViews == null) {
            this.loadingViews = new View[2];
        }

        this.loadingViews[0] = this.ibtnTrustPriceNum;
        this.loadingViews[1] = this.ibtnYkBail;
        this.btnTrustPriceNum.setOnClickListener(new TrustPriceClickListener(this));
        this.btnYkBail.setOnClickListener(new YkBailClickListener(this));
        SortTask.hideViews(this.loadingViews);
        // loadData queries only when visible and stopped are both true. Setting stopped first lets
        // this initial call through when the fragment is visible.
        this.stopped = true;
        this.loadData();
        return view;
    }

    @Override
    protected final void loadData() {
        // A reload resets everything tied to the old rows before asking TradeHelper for data: the
        // adapter's views, the selected keys, the button text and color, the sort indicators and
        // loadedCount.
        if(this.visible && this.stopped) {
            this.adapter.clearViews();
            this.selectedKeys.clear();
            this.btnRevoke.setText("确认撤单");
            this.btnRevoke.setBackgroundResource(R.drawable.bg_btn_gray_xml);
            SortTask.hideViews(this.loadingViews);
            this.loadedCount = 0;
            this.tradeService.queryFundsXhbp();
        }
    }

    @Override
    public final void onClick(View v) {
        switch(v.getId()) {
            case R.id.jq_trade_btn_revoke:
                // Disabled to block a second confirm. It is re-enabled by CancelRevokeListener, by
                // message 10008, by a failed token fetch, or right away when nothing is selected.
                this.btnRevoke.setEnabled(false);
                // With no rows ticked, the button is re-enabled at once and no dialog opens.
                if(this.selectedKeys.size() > 0) {
                    CustomAlertDialog.CustomAlertDialogBuilder builder = new CustomAlertDialog.CustomAlertDialogBuilder(this.context);
                    builder.setMessage("确认撤销选中的委托单？");
                    builder.setTitle("信息提示");
                    builder.setPositiveButton("确定", new ConfirmRevokeListener(this));
                    builder.setNegativeButton("取消", new CancelRevokeListener(this));
                    builder.create().show();
                } else {
                    this.btnRevoke.setEnabled(true);
                }
            default:
        }
    }

    /**
     * Starts a token request only when the network is available. A PENDING task runs as it is, and
     * a FINISHED one is replaced by a new task. While a task is RUNNING the call does nothing, so
     * the progress dialog waits for that task's result.
     */
    final void fetchToken() {
        if(this.mTokenTask == null) {
            this.mTokenTask = new TokenTask();
        }

        if(CommonUtils.isNetworkAvailable(this.getActivity())) {
            if(this.mTokenTask.getStatus() == AsyncTask.Status.PENDING) {
                this.mTokenTask.execute(new Void[0]);
            } else if(this.mTokenTask.getStatus() != AsyncTask.Status.RUNNING && this.mTokenTask.getStatus() == AsyncTask.Status.FINISHED) {
                this.mTokenTask = new TokenTask();
                this.mTokenTask.execute(new Void[0]);
            }
        } else {
            this.showToast(R.string.network_except);
        }
    }

    /**
     * 10006 列表数据，10007 勾选变化，10008 撤单结果，20001 结束刷新
     */
    final void handleMessage(Message startMsg) {
        switch(startMsg.what) {
            case 10006:
                // The indicators and progress bar are hidden whatever the outcome.
                // onRefreshComplete below also runs after a null obj or a caught exception such as
                // a failed cast.
                SortTask.hideViews(this.loadingViews);
                this.progressBar.setVisibility(View.GONE);
                if(startMsg.obj != null) {
                    try {
                        Map<String, Object> result = (Map<String, Object>)startMsg.obj;
                        if(CommonUtils.isStateOk(result)) {
                            ArrayList<Map<String, String>> datas = (ArrayList<Map<String, String>>)result.get("DATAS");
                            // An empty DATAS list keeps the rows already shown and only shows a
                            // toast. A non-empty one replaces all of them.
                            if(datas.size() > 0) {
                                this.dataList.clear();
                                this.dataList.addAll(datas);
                                synchronized(this.adapter) {
                                    this.listView.getRefreshableView().requestLayout();
                                    this.adapter.notifyDataSetChanged();
                                }
                            } else {
                                this.showToast("暂无数据");
                            }
                        } else {
                            this.errorMsgHandler.handleResponse(null, this.context, result, true);
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }

                this.listView.onRefreshComplete();
                break;
            case 10007:
                // 20002 comes from ticking a row and adds its key; 20003 comes from unticking and
                // removes it. Any other arg1 changes nothing but still refreshes the button.
                switch(startMsg.arg1) {
                    case 20002:
                        this.selectedKeys.add(startMsg.obj.toString());
                        break;
                    case 20003:
                        this.selectedKeys.remove(startMsg.obj.toString());
                }

                // For example, three selected keys give the text 已选择3条，确认撤单 on the highlighted
                // background, and zero keys restore the gray default.
                if(this.selectedKeys.size() > 0) {
                    this.btnRevoke.setText("已选择" + this.selectedKeys.size() + "条，确认撤单");
                    this.btnRevoke.setBackgroundResource(R.drawable.bg_btn_trans_revoke);
                    break;
                }

                this.btnRevoke.setText("确认撤单");
                this.btnRevoke.setBackgroundResource(R.drawable.bg_btn_gray_xml);
                break;
            case 10008:
                // The result closes the progress dialog and re-enables the button before the
                // outcome is checked, so a failed cancel also leaves the button usable.
                this.progressDialog.dismiss();
                this.btnRevoke.setEnabled(true);
                if(startMsg.obj != null) {
                    try {
                        Map<String, Object> msg = (Map<String, Object>)startMsg.obj;
                        if(CommonUtils.isStateOk(msg)) {
                            if(this.dataList != null) {
                                this.revokedItems.clear();
                                // For example, a row with ORDNO A1 and WID 7 builds the key A1,7
                                // and is removed if that key was selected. Rows are collected
                                // first and removed after the loop, because removing during a
                                // for-each would throw ConcurrentModificationException.
                                for (Map<String, String> item : this.dataList) {
                                    String key = item.get("ORDNO") + "," + item.get("WID");
                                    if(this.selectedKeys.contains(key)) {
                                        this.revokedItems.add(item);
                                    }
                                }

                                this.dataList.removeAll(this.revokedItems);
                            }

                            if(CommonUtils.hasMessage(msg)) {
                                showDialog(this.context, msg.get("MSG").toString());
                            } else {
                                showDialog(this.context, "撤单成功");
                            }

                            // After success the selection is reset, so the keys just sent are not
                            // reused in the next batch.
                            this.adapter.clearViews();
                            this.selectedKeys.clear();
                            this.btnRevoke.setText("确认撤单");
                            this.btnRevoke.setBackgroundResource(R.drawable.bg_btn_gray_xml);
                            this.adapter.notifyDataSetChanged();
                            break;
                        }

                        // Reached only when the state is not OK; the success path leaves through
                        // the break above.
                        this.errorMsgHandler.handleResponse(null, this.context, msg, true);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 20001:
                // Sent by RevokeRefreshListener when there is nothing more to load; it only ends
                // the refresh.
                SortTask.hideViews(this.loadingViews);
                this.progressBar.setVisibility(View.GONE);
                this.listView.onRefreshComplete();
        }

    }

    /**
     * Fetches a token in the background. On the main thread it then either starts batchCancel with
     * selectedKeys or undoes the waiting state.
     */
    private final class TokenTask extends AsyncTask<Void, Map<String, String>, Map<String, Object>> {
        /**
         * If fetchServerTime throws, the empty map created above is returned instead, so
         * onPostExecute receives a non-null map.
         */
        private Map<String, Object> requestToken() {
            XhbpRequestAdapter adapter = new XhbpRequestAdapter();
            Map<String, Object> req = new HashMap<String, Object>();
            try {
                req = adapter.fetchServerTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return req;
        }

        @Override
        protected final Map<String, Object> doInBackground(Void ... params) {
            return requestToken();
        }

        @Override
        protected final void onPostExecute(Map<String, Object> param) {
            // Each of the four failure cases dismisses the progress dialog and re-enables
            // btnRevoke: a null result, a result without a state, a state that is not OK, and a
            // missing or null TOKEN. Only the success path keeps both until message 10008 arrives.
            if(param != null) {
                if(CommonUtils.hasState(param)) {
                    if(CommonUtils.isStateOk(param)) {
                        if(param.containsKey("TOKEN") && param.get("TOKEN") != null) {
                            String token = param.get("TOKEN").toString();
                            RevokeFragment.this.tradeService.batchCancel(RevokeFragment.this.selectedKeys, token);
                        } else {
                            RevokeFragment.this.progressDialog.dismiss();
                            RevokeFragment.this.btnRevoke.setEnabled(true);
                            RevokeFragment.this.showToast("获取TOKEN失败" + param);
                        }
                    } else {
                        RevokeFragment.this.progressDialog.dismiss();
                        RevokeFragment.this.btnRevoke.setEnabled(true);
                        RevokeFragment.this.errorMsgHandler.handleResponse(null, RevokeFragment.this.getActivity(), param, true);
                    }
                } else {
                    RevokeFragment.this.progressDialog.dismiss();
                    RevokeFragment.this.btnRevoke.setEnabled(true);
                    RevokeFragment.this.showToast("获取TOKEN发生异常" + param);
                }
            } else {
                RevokeFragment.this.progressDialog.dismiss();
                RevokeFragment.this.btnRevoke.setEnabled(true);
                RevokeFragment.this.showToast("获取TOKEN失败" + param);
            }
            super.onPostExecute(param);
        }
    }
}
