/*
 * Shows the user's stock holdings in a pull-to-refresh list and lets a row be submitted for
 * transfer-resale. HisDealTask fetches the list in the background, and its onPostExecute merges
 * the rows into stockList, which the adapter displays. The adapter is given handler11, and
 * handleStockMessage turns message 1001 into a confirmation popup. Confirming goes through
 * applyTransfer: TokenTask obtains a token, then ApplyTransferTask sends the request using the
 * WAREID of selectedStock, and on success the list is reloaded from page 1. All tasks read user,
 * which is set in onCreate, and they share progressDialog, pageIndex and stockList.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.widget.ConfirmPopupWindow;
import com.quarilia.mit_atrade.commons.widget.dialog.ProgressDialog;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;
import com.quarilia.mit_atrade.trapattern.sale.TradeAdapter;
import com.quarilia.mit_atrade.trapattern.sale.adapter.SaleAdapterMyStock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SaleFragmentMyStock extends BaseFragment {
    static final String TAG = AppLog.simpleNameOf(SaleFragmentMyStock.class, true);

    @BindView(R.id.lv_my_trock)
    PullToRefreshListView lvMyTrock;
    Unbinder unbinder;

    //适配器
    private SaleAdapterMyStock adapter;
    //视图要填充的数据
    private ArrayList<Map<String, String>> stockList = new ArrayList<>();

    /**
     * UI控件
     */
    private Handler handler11;
    private ProgressDialog progressDialog;
    private View rootView;

    /**
     * Page counter for HisDealTask: it is pre-incremented in doInBackground, so the first request
     * sends page 1. It is rolled back when a page comes back empty, and reset to 0 after a
     * successful transfer so the reload starts over.
     */
    private int pageIndex = 0;

    /**
     * 当前用户信息
     */
    private TradeRecord user;

    private HisDealTask hisDealTask;

    /**
     * Once set, no further no-data or no-more-data toast appears; nothing in this class resets it,
     * so at most one such toast is shown per fragment instance.
     */
    private boolean noMoreDataShown;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // The account and market of this entry are sent as TRADERID and TRADEPWD in every request
        // below, so the tasks depend on onCreate having run.
        user = ATradeApp.patternRegistry.getDefaultEntry();
        // Created here rather than in onCreateView because onCreateView passes it to the adapter's
        // constructor.
        handler11 = new MyStockHandler(this);
    }

    /**
     * Left empty; the list is loaded from onCreateView through loadHisDeals.
     */
    @Override
    protected final void loadData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sale_trade_my_stock, container, false);
        // Must run before lvMyTrock is used a few lines below, since binding is what fills that
        // field.
        unbinder = ButterKnife.bind(this, rootView);


        //进度dialog
        progressDialog = ProgressDialog.show(context);
        progressDialog.setTitle("操作已经提交");
        ProgressDialog.setMessage("请稍候……");
        progressDialog.setCancelable(false);


        //设置里面的adapter
        adapter = new SaleAdapterMyStock(context, stockList, handler11);
        // The adapter wraps stockList itself, so HisDealTask only has to mutate that list and call
        // notifyDataSetChanged.
        lvMyTrock.setAdapter(adapter);

        loadHisDeals();
        return rootView;
    }

    /**
     * 分页加载库存列表数据
     */
    private void loadHisDeals() {
        // An AsyncTask can execute only once. A pending task is started, a running one is left
        // alone so duplicate loads are dropped, and a finished one is replaced by a fresh
        // instance.
        if (hisDealTask == null) {
            hisDealTask = new HisDealTask();
        }

        if (CommonUtils.isNetworkAvailable(context)) {
            if (hisDealTask.getStatus() == AsyncTask.Status.PENDING) {
                hisDealTask.execute();
            } else if (hisDealTask.getStatus() == AsyncTask.Status.RUNNING) {
                AppLog.logDebug(TAG, "mGetHisDealTask() is running");
            } else if (hisDealTask.getStatus() == AsyncTask.Status.FINISHED) {
                hisDealTask = new HisDealTask();
                hisDealTask.execute();
            }
        } else {
            showToast(R.string.network_except);
        }
    }

    /**
     * 加载数据
     */
    private final class HisDealTask extends AsyncTask<Object, Object, Object> {

        @Override
        protected final Object doInBackground(Object... params) {

            Map<String, String> map = new HashMap<>();
            map.put("TRADERID", user.getAccount());
            map.put("TRADEPWD", user.getMarket());
            // With PAGESIZE at Integer.MAX_VALUE, one page is asked to hold every row; PAGEINDEX
            // still advances so that later calls append.
            map.put("PAGEINDEX", String.valueOf(++pageIndex));
            map.put("PAGESIZE", String.valueOf(Integer.MAX_VALUE));

            return new TradeAdapter().sendMtxhfs1013(map);
        }

        @Override
        protected final void onPostExecute(Object result) {
            super.onPostExecute(result);

            // Rows come back under DATAS; isStateOk decides whether the response is treated as
            // data or passed to errorMsgHandler.
            Map<String, Object> map = (Map<String, Object>) result;

            // The dialog is dismissed and the refresh indicator stopped before the response is
            // checked, so both the success path and the error path leave the UI idle.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // 结束刷新
            lvMyTrock.onRefreshComplete();

            if (CommonUtils.isStateOk(map)) {
                ArrayList<Map<String, String>> list = (ArrayList<Map<String, String>>) map.get("DATAS");

                AppLog.logError(TAG, String.valueOf(list));

                // Page 1 replaces the list and later pages append. For example, a first load with
                // 5 rows clears stockList and adds 5; a second call with pageIndex 2 adds its rows
                // after them.
                if (list != null && list.size() > 0) {
                    if (pageIndex == 1) {
                        stockList.clear();
                    }
                    stockList.addAll(list);
                } else {
                    if (pageIndex == 1) {
                        stockList.clear();

                        if (!noMoreDataShown) {
                            noMoreDataShown = true;
                            showToast(R.string.no_data);
                        }
                    } else {
                        if (!noMoreDataShown) {
                            noMoreDataShown = true;
                            showToast(R.string.no_more_data);
                        }
                    }
                    // Undoes the increment from doInBackground so the next call asks for the same
                    // page again. For example, if page 2 comes back empty, pageIndex returns to 1,
                    // and the next load sends 2 again.
                    pageIndex -= 1;
                }

                adapter.notifyDataSetChanged();
            } else {
                errorMsgHandler.handleResponse(null, context, map, true);
            }

        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();

            // The same dialog serves both list loading and the transfer request, so it is only
            // shown if it is not already visible.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields through the generated binding; calling unbind twice throws,
        // so this must run once per bind.
        unbinder.unbind();
    }

    TokenTask tokenTask;

    /**
     * 处理列表发来的消息：1001 时弹框确认把所选库存转为可转卖
     */
    void handleStockMessage(Message message) {
        // Only what 1001 is handled; every other code is ignored.
        switch (message.what) {
            case 1001:
                if (message.obj != null) {
                    // Kept in a field because ApplyTransferTask later reads WAREID from it, after
                    // the user confirms.
                    selectedStock = (Map<String, String>) message.obj;
                    String wareName = selectedStock.get("WARENAME");
                    String forceNum = selectedStock.get("FORCENUM");
                    View popupView = LayoutInflater.from(context).inflate(R.layout.popu_my_stock, null);
                    ConfirmPopupWindow popupWindow = new ConfirmPopupWindow(popupView);
                    TextView tvTitle = (TextView) popupView.findViewById(R.id.new_information_title);
                    // The red span offsets rely on fixed text lengths: the prefix before the name
                    // is 7 characters and ",数量：" is 4. With a 2-character name, the name is red
                    // from 7 to 9 and the quantity starts at 2 + 11 = 13.
                    SpannableStringBuilder builder = new SpannableStringBuilder("确定申请商品："
                            + wareName + ",数量：" + forceNum + "库存转为可转卖");
                    // 商品名和数量标红
                    builder.setSpan(new ForegroundColorSpan(Color.RED), 7, wareName.length() + 7,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new ForegroundColorSpan(Color.RED), wareName.length() + 11,
                            wareName.length() + 11 + forceNum.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvTitle.setText(builder);
                    Button btnAffirm = (Button) popupView.findViewById(R.id.btn_affirm);
                    Button btnCancel = (Button) popupView.findViewById(R.id.btn_cancle);
                    btnAffirm.setOnClickListener(new ConfirmListener(this, popupWindow));
                    btnCancel.setOnClickListener(new CancelListener(this, popupWindow));
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    popupWindow.setOutsideTouchable(false);
                    popupWindow.setAnimationStyle(R.style.PopupAnimation);
                    // Below Android N, the popup is centred over the list; on N and later, it
                    // drops below view_line, offset by 100 and 400 pixels.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        popupWindow.showAtLocation((View) getActivity().findViewById(R.id.lv_my_trock), Gravity.CENTER, 0, 0);
                    } else {
                        popupWindow.showAsDropDown(getActivity().findViewById(R.id.view_line), 100, 400);
                    }
                    popupWindow.update();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 申请转卖：先获取token，再发送转让申请
     */
    void applyTransfer() {
        // Unlike loadHisDeals, the network check comes before the task is created. The reuse rules
        // are the same: pending is started, running is only logged, and finished is replaced.
        if (CommonUtils.isNetworkAvailable(context)) {
            if (tokenTask == null) {
                tokenTask = new TokenTask();
            }
            if (tokenTask.getStatus() == AsyncTask.Status.PENDING) {
                tokenTask.execute();
            } else if (tokenTask.getStatus() == AsyncTask.Status.RUNNING) {
                AppLog.logError(TAG, "请稍后，正在请求...");
            } else if (tokenTask.getStatus() == AsyncTask.Status.FINISHED) {
                tokenTask = new TokenTask();
                tokenTask.execute();
            }
        } else {
            showToast(R.string.network_except);
        }
    }


    /**
     * 对于转让，发送转让申请的网络请求(先需要获取token)
     */
    private final class TokenTask extends AsyncTask<Object, Object, Object> {

        @Override
        protected final Object doInBackground(Object... params) {
            return requestToken();
        }

        /**
         * 获取token，失败时返回空map
         */
        private Map<String, Object> requestToken() {
            // Starts as an empty map so that if the fetch throws, onPostExecute finds no TOKEN and
            // routes the result to errorMsgHandler.
            Map<String, Object> result = new HashMap<>();

            try {
                result = new CommonAdapter().fetchLogout();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }


        @Override
        protected final void onPostExecute(Object result) {
            Map<String, Object> map = (Map<String, Object>) result;

            // The token is passed as params[0] to a new ApplyTransferTask, so the transfer request
            // starts only after a token has arrived.
            if (map.containsKey("TOKEN")) {
                new ApplyTransferTask().execute(map.get("TOKEN").toString());
            } else {
                errorMsgHandler.handleResponse(null, context, map, true);
            }
            super.onPostExecute(map);

        }


    }

    /**
     * 对于转让，发送转让申请的网络请求
     */
    private final class ApplyTransferTask extends AsyncTask<String, Object, Object> {

        @Override
        protected final Object doInBackground(String... params) {
            String token = params[0];

            Map<String, String> map = new HashMap<>();
            map.put("TOKEN", token);
            map.put("TRADERID", user.getAccount());
            map.put("TRADEPWD", user.getMarket());
            // Reads the row stored by handleStockMessage; before any 1001 message, selectedStock
            // is an empty map and this returns null.
            map.put("WAREID", selectedStock.get("WAREID"));

            return new TradeAdapter().sendMtxhfs3017(map);
        }

        @Override
        protected final void onPostExecute(Object result) {
            super.onPostExecute(result);

            Map<String, Object> map = (Map<String, Object>) result;

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // 结束刷新
            lvMyTrock.onRefreshComplete();

            if (CommonUtils.isStateOk(map)) {
                // Resetting to 0 makes loadHisDeals request page 1, which clears stockList and
                // refills it with the updated holdings.
                pageIndex = 0;
                loadHisDeals();

                Toast t = Toast.makeText(context, "申请转卖成功", Toast.LENGTH_SHORT);
                t.show();
            } else {
                errorMsgHandler.handleResponse(null, context, map, true);
            }

        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();

            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

    }

    //修改对应的元素信息的信息
    Map<String, String> selectedStock = new HashMap<>();

}
