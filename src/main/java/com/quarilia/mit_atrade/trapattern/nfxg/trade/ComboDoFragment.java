/*
 * Lists the combos returned by request011042 and lets the user act on one through a chain of
 * dialogs and background tasks. onActivityCreated starts the list query, whose result fills
 * dataList for a ComboDoAdapter that holds this fragment's ComboDoHandler. Message 0 makes the
 * handler keep the chosen entry in orderInfo and show a confirm dialog, and confirming calls
 * fetchTokenAndApply. FetchTokenTask then gets a TOKEN and starts CancelComboTask, which sends
 * request011039 with that token and orderInfo and shows the outcome. One progress dialog stays up
 * from the token request until the final result, or until the token request fails.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.trade;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.json.JsonUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.CommonDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.ProgressDialog;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;
import com.quarilia.mit_atrade.trapattern.combo.ComboApi;
import com.quarilia.mit_atrade.trapattern.combo.adapter.ComboDoAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 套餐处理，作为套餐页的子Fragment显示
 */
public class ComboDoFragment
    extends BaseFragment
{

    private static final String LOG_TAG = AppLog.simpleNameOf(ComboDoFragment.class, true);

    /**
     * 上拉加载刷新Widget
     */
    private com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView listView = null;

    /**
     * 适配器
     */
    private ListBaseAdapter<Map<String, String>> adapter;

    /**
     * 数据源集合
     */
    private ArrayList<Map<String, String>> dataList = new ArrayList<Map<String, String>>();

    /**
     * 交易配置
     */
    private TradeRecord tradeRecord;

    /**
     * 异步加载套餐列表
     */
    private QueryComboDetailTask detailTask;

    /**
     * 异步获取token
     */
    FetchTokenTask fetchTokenTask;

    /**
     * handler
     */
    private Handler handler;

    /**
     * 提交操作进度对话框
     */
    private com.quarilia.mit_atrade.commons.widget.dialog.ProgressDialog progressDialog;

    /**
     * 操作结果对话框
     */
    private CommonDialog.CommonDialogBuilder resultDialog;

    /**
     * 确认对话框，提交前确认
     */
    CommonDialog.CommonDialogBuilder confirmDialog;

    /**
     * 临时存放选中的套餐信息
     */
    Map<String,String> orderInfo;


    /**
     * Prepares the state the later tasks share: the default trade record for the list and combo
     * requests, one instance of each AsyncTask, the handler that onCreateView passes to the
     * adapter, and the progress dialog used by the token and combo tasks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // context is a field of BaseFragment; the network checks and errorMsgHandler calls below
        // read it.
        this.context = getActivity();
        /*获取用户的交易配置信息*/
        tradeRecord = ATradeApp.patternRegistry.getDefaultEntry();
        /*初始化任务执行实例*/
        detailTask = new QueryComboDetailTask();
        /*获取令牌的任务*/
        fetchTokenTask = new FetchTokenTask();
        /*创建Handler*/
        this.handler = new ComboDoHandler(this);
        /*初始化”进度对话框"*/
        progressDialog = ProgressDialog.show(context);
        /*对”进度对话框"进行属性设置*/
        progressDialog.setTitle("操作已经提交");
        /*设置消息*/
        ProgressDialog.setMessage("请稍候……");
        /*此progressDialog不可以被取消*/
        progressDialog.setCancelable(false);
    }


    /**
     * The adapter gets the same dataList instance that QueryComboDetailTask later refills, plus
     * the handler that shows the confirm dialog on message 0.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        /*XML中定义布局*/
        View view = inflater.inflate(R.layout.xg_trade_combo_do,
                container, false);
        /*取出布局中的上拉刷新widget*/
        this.listView = ((com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView)view
            .findViewById(R.id.xg_combo_do_lv));
        /*构造适配器*/
        this.adapter = new ComboDoAdapter(this.getActivity(), this.dataList, this.handler);
        // The adapter goes on the inner list view returned by getRefreshableView, not on the
        // pull-to-refresh wrapper.
        this.listView.getRefreshableView().setAdapter(adapter);
        /*禁用PullToRefresh*/
        this.listView.setMode(PullToRefreshBase.Mode.DISABLED);

        return view;
    }

    /**
     * Loads the list once the activity exists, but only when the network is up; otherwise a toast
     * is shown and the list stays empty.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        if (CommonUtils.isNetworkAvailable(this.context))
        {   /*加载数据*/
            // An AsyncTask can run only once, so its status decides: PENDING runs it, RUNNING
            // means a query is already in flight and only logs, FINISHED needs a new instance.
            if (detailTask.getStatus() == AsyncTask.Status.PENDING)
            {
                detailTask.execute(new Void[0]);
            }else if (detailTask.getStatus() == AsyncTask.Status.RUNNING)
            {
                AppLog.logDebug(LOG_TAG, "startGetOwnDetail() is running");
            }else if (detailTask.getStatus() == AsyncTask.Status.FINISHED)
            {
                /* Cannot Execute task that have already been executed */
                detailTask = new QueryComboDetailTask();
                detailTask.execute(new Void[0]);
            }
        }else
        {/* 网络未连接 */
            showToast(R.string.network_except);
        }
    }

    /**
     * 检查网络后获取令牌，再提交套餐申请
     */
    void fetchTokenAndApply()
    {
        /*请求网络之前先检查网络是否可用*/
        if (CommonUtils.isNetworkAvailable(this.context))
        {   /*加载数据*/
            // Called from ConfirmDialogListener with the same status rules as the list query, but
            // a running token request only tells the user to wait, so a second confirm tap does
            // not start another one.
            if (this.fetchTokenTask.getStatus() == AsyncTask.Status.PENDING)
            {
                this.fetchTokenTask.execute(new Void[0]);
            }else if (this.fetchTokenTask.getStatus() == AsyncTask.Status.RUNNING)
            {
                this.showToast("请稍后，正在请求...");
            }else if (this.fetchTokenTask.getStatus() == AsyncTask.Status.FINISHED)
            {
                /* Cannot Execute task that have already been executed */
                this.fetchTokenTask = new FetchTokenTask();
                this.fetchTokenTask.execute(new Void[0]);
            }
        }else
        {/* 网络未连接 */
            this.showToast(R.string.network_except);
        }
    }


    /**
     * Left empty; the list is loaded from onActivityCreated.
     */
    @Override
    protected final void loadData()
    {
    }


    /**
     * 查询套餐列表
     *
     */
    private final class QueryComboDetailTask
        extends AsyncTask
    {
        /**
         * Runs on a worker thread and only builds and sends the request, so no views are touched
         * here; both parameters come from the trade record read in onCreate.
         */
        @Override
        protected final Object doInBackground(Object[] params)
        {
            Map map = null;
            /*构造请求参数*/
            Map<String,String> tradeParams = new HashMap<>();
            tradeParams.put("TRADERID", tradeRecord.getAccount());
            tradeParams.put("TRADEPWD", tradeRecord.getMarket());
            /*核心接口再次封装类实例*/
            ComboApi tComboApi = new ComboApi();
            /*调用业务接口，并取得返回结果*/
            map = tComboApi.request011042(tradeParams);
            // The raw result map goes unchanged to onPostExecute on the main thread.
            return map;
        }

        @Override
        protected final void onPostExecute(Object result)
        {
            Map map = (Map)result;
            super.onPostExecute(map);
            AppLog.logDebug(LOG_TAG, JsonUtil.formatJson(map.toString(), "  "));
            /*取消正在刷新的动画*/
            listView.onRefreshComplete();
            /*处理返回码和错误信息*/
            if (CommonUtils.isStateOk(map))
            {
                AppLog.logDebug(LOG_TAG, map.toString());
                /*取出查询到的数据集*/
                ArrayList<Map<String,String>> tmpList = (ArrayList<Map<String,String>>)map.get("DATAS");
                // dataList is cleared and refilled rather than replaced because the adapter holds
                // this very list object; a new list would leave the adapter showing the old rows.
                dataList.clear();
                dataList.addAll(tmpList);
                /*通知适配器数据集变更*/
                adapter.notifyDataSetChanged();
            }else
            {
                // On a failed state the response goes to the shared error handler and the list
                // keeps its previous rows.
                errorMsgHandler.handleResponse(null, context, map, true);
            }
        }

        @Override
        protected final void onPreExecute()
        {
            super.onPreExecute();
        }
    }

    /**
     * 获取令牌
     *
     */
    private final class FetchTokenTask
        extends AsyncTask
    {
        /**
         * The whole response map is returned; onPostExecute checks it for a TOKEN entry.
         */
        @Override
        protected final Object doInBackground(Object[] params)
        {
            /*构造请求包*/
            return new CommonAdapter().fetchLogout();
        }

        @Override
        protected final void onPostExecute(Object result)
        {
            Map map = (Map)result;
            super.onPostExecute(map);
            AppLog.logDebug(LOG_TAG, JsonUtil.formatJson(map.toString(), "  "));
            /*处理返回码和错误信息*/
            if (CommonUtils.isStateOk(map) && map.containsKey("TOKEN"))
            {
                // The token is handed to a new CancelComboTask; the progress dialog stays open
                // because that task dismisses it when its own result arrives.
                new CancelComboTask(map.get("TOKEN").toString()).execute( new Void[0]);
            }else
            {
                /*提示错误*/
                errorMsgHandler.handleResponse(null, context, map, true);

                // Only this failure branch dismisses the dialog here; on success it stays up until
                // CancelComboTask ends.
                if (progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
            }
        }

        @Override
        protected final void onPreExecute()
        {
            super.onPreExecute();
            // Shown before the request starts; the isShowing check skips show on a dialog that is
            // already visible.
            if (!progressDialog.isShowing())
            {
                progressDialog.show();
            }
        }

    }

    /**
     * 取消套餐
     */
    private final class CancelComboTask extends AsyncTask {

        private String token;

        public CancelComboTask(String token) {
            // Token from FetchTokenTask, sent with the combo request.
            this.token = token;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // orderInfo must already be set by ComboDoHandler; the chosen entry's COMM and
            // TAOCANID go out as COMM and PACKAGEID.
            Map<String, String> reqMap=new HashMap<>();
            reqMap.put("TRADEPWD",tradeRecord.getMarket());
            reqMap.put("TRADERID",tradeRecord.getAccount());
            reqMap.put("TOKEN",token);
            reqMap.put("COMM",orderInfo.get("COMM"));
            reqMap.put("PACKAGEID",orderInfo.get("TAOCANID"));

            ComboApi adapter=new ComboApi();
            return adapter.request011039(reqMap);
        }

        @Override
        protected void onPostExecute(Object result) {
            Map map = (Map) result;
            super.onPostExecute(map);
            AppLog.logDebug(LOG_TAG, JsonUtil.formatJson(map.toString(), "  "));

            // The progress dialog is closed before the result dialog opens, whatever the outcome.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (CommonUtils.isStateOk(map)) {
                // getErrorMessage gets the success text in this branch and the failure text in the
                // other; the result dialog is then built the same way in both.
                String msg = getErrorMessage(map, "撤单成功");
                // The builder is created on first use and reused, each time with a new message and
                // listener.
                if (resultDialog == null) {
                    resultDialog = new CommonDialog.CommonDialogBuilder(getActivity());
                }
                resultDialog.setMessage(msg).setPositiveButton("确定", new ResultDialogListener(ComboDoFragment.this));
                resultDialog.create(false).show();
            } else {
                String msg = getErrorMessage(map, "申请套餐出错");
                if (resultDialog == null) {
                    resultDialog = new CommonDialog.CommonDialogBuilder(getActivity());
                }
                resultDialog.setMessage(msg).setPositiveButton("确定", new ResultDialogListener(ComboDoFragment.this));
                resultDialog.create(false).show();

                // The failure also goes to the shared error handler, here with false as the last
                // argument where the other tasks pass true.
                errorMsgHandler.handleResponse(null, context, map, false);

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }
}
