/*
 * Shows a trader's historical orders for a date range in a pull-to-refresh list. The start and end
 * views hold yyyy/MM/dd text, edited through two DatePickerDialogs whose listeners validate the
 * range and call loadOrders. RefreshListener sets page and loadingMore before calling loadOrders
 * too. loadOrders runs HisOrderTask, which reads the date views, page and account on every run,
 * requests 40 rows per page through TzpApi, and either replaces orderList behind the adapter or
 * appends to it. The listener classes read and write the package-private fields directly, so those
 * fields form the shared state.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.json.JsonUtil;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;
import com.quarilia.mit_atrade.trapattern.tzp.TzpApi;
import com.quarilia.mit_atrade.trapattern.tzp.adapter.HisOrderAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class HisOrderFragment extends BaseFragment {

    private static final String LOG_TAG = AppLog.simpleNameOf(HisOrderFragment.class, true);

    TextView startDateView;
    TextView endDateView;
    DatePickerDialog startDatePicker;
    DatePickerDialog endDatePicker;
    /**
     * year, month and day start as today, with Calendar's zero-based month, to seed the pickers;
     * the set listeners later overwrite them with a one-based month.
     */
    int year;
    int month;
    int day;
    /**
     * The set listeners write and parse dates in this pattern; HisOrderTask strips the slashes, so
     * request dates are yyyyMMdd.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
    private PullToRefreshListView listView;
    private ListBaseAdapter<Map<String, String>> adapter;
    /**
     * Set by the date click listeners and cleared by the set listeners just before they reload, so
     * one picker opening gives at most one reload.
     */
    boolean reloadRequested = true;
    private ArrayList<Map<String, String>> orderList = new ArrayList<>();
    /**
     * Page sent with each request: reset to 1 by pull-down, incremented by pull-up, and
     * decremented again when an appended page comes back empty.
     */
    int page = 1;
    boolean loadingMore = false;
    private TradeRecord accountEntity;
    private View rootView;
    private HisOrderTask hisOrderTask;
    private DatePickerDialog.OnDateSetListener startDateListener = new HisOrderStartDateSetListener(this);
    private DatePickerDialog.OnDateSetListener endDateListener = new HisOrderEndDateSetListener(this);

    @Override
    protected final void loadData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Account taken from the registry's default entry; its getAccount value is sent as
        // TRADERID.
        this.accountEntity = ATradeApp.patternRegistry.getDefaultEntry();
        // Created here so that loadOrders can check its status on the first call.
        hisOrderTask = new HisOrderTask();
    }

    // 创建View
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tzp_trade_his_order, container, false);
        startDateView = (TextView) rootView.findViewById(R.id.tzp_date_picker_tv_start);
        endDateView = (TextView) rootView.findViewById(R.id.tzp_date_picker_tv_end);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.tzp_his_order_listview);
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // The default range is the last seven days: 7 * 24 * 60 * 60 * 1000 is 604800000 ms, which
        // fits in an int, subtracted from now.
        startDateView.setText(dateFormat.format(new Date(new Date().getTime() - 7 * 24 * 60 * 60 * 1000)));
        endDateView.setText(dateFormat.format(new Date()));
        // Both pickers open on today, whatever text the views show.
        startDatePicker = new DatePickerDialog(getActivity(), startDateListener, year, month, day);
        endDatePicker = new DatePickerDialog(getActivity(), endDateListener, year, month, day);
        startDateView.setOnClickListener(new HisOrderStartDateClickListener(this));
        endDateView.setOnClickListener(new HisOrderEndDateClickListener(this));
        adapter = new HisOrderAdapter(getActivity(), orderList);
        listView.getRefreshableView().setAdapter(adapter);
        // BOTH enables pull-down refresh and pull-up paging, and RefreshListener handles both.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new RefreshListener(this));
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load runs once the activity exists, using the default seven-day range and page
        // 1.
        loadOrders();
    }

    /**
     * Requires a network. An AsyncTask runs only once, so a finished task is replaced, while a
     * call that arrives during a running task is only logged and dropped.
     */
    final void loadOrders() {
        if (CommonUtils.isNetworkAvailable(context)) {
            if (hisOrderTask.getStatus() == AsyncTask.Status.PENDING) {
                hisOrderTask.execute();
            } else if (hisOrderTask.getStatus() == AsyncTask.Status.RUNNING) {
                AppLog.logDebug(LOG_TAG, "mGetHisOrderTask() is running");
            } else if (hisOrderTask
                    .getStatus() == AsyncTask.Status.FINISHED) {
                hisOrderTask = new HisOrderTask();
                hisOrderTask.execute();
            }
        } else {
            showToast(R.string.network_except);
        }
    }

    private final class HisOrderTask extends AsyncTask {
        @Override
        protected final Object doInBackground(Object[] objects) {
            Map<String, String> requestCache;
            TzpApi tzpApi;
            requestCache = new HashMap<>();
            // The dates and page are read when the task runs, so any change made before execution
            // is picked up.
            String bdate = startDateView.getText().toString().replace("/", "");
            String edate = endDateView.getText().toString().replace("/", "");
            requestCache.put("TRADERID", accountEntity.getAccount());
            requestCache.put("BDATE", bdate);
            requestCache.put("EDATE", edate);
            requestCache.put("ROWS", "40");
            requestCache.put("PAGE", String.valueOf(page));
            tzpApi = new TzpApi();
            return tzpApi.invoke1022(requestCache);
        }

        @Override
        protected final void onPostExecute(Object o) {
            super.onPostExecute((Map) o);
            AppLog.logDebug(LOG_TAG,
                    JsonUtil.formatJson(
                            ((Map) o).toString(), "  "));
            // The refresh indicator stops before the state check, so it also ends on errors.
            listView.onRefreshComplete();
            if (CommonUtils.isStateOk((Map) o)) {
                AppLog.logDebug(LOG_TAG, ((Map) o).toString());
                Map map = (Map) o;
                ArrayList<Map<String, String>> list = (ArrayList<Map<String, String>>) map.get("DATAS");
                // A pull-up appends the new page, and an empty page undoes the increment: if page
                // 3 returns no rows, page goes back to 2 and the next pull-up asks for page 3
                // again. Otherwise the returned rows replace the list.
                if (loadingMore) {
                    if (list.size() > 0) {
                        orderList.addAll(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        page--;
                    }
                } else {
                    orderList.clear();
                    orderList.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            } else {
                errorMsgHandler.handleResponse(null, context, (Map) o, true);
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }

    }
}
