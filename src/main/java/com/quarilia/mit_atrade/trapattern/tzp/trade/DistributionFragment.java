/*
 * Shows distribution-order records for the default trading account over a date range picked in two
 * dialogs. onCreateView sets the date texts to seven days ago through today, builds both pickers
 * and wires their listeners, and onActivityCreated runs a first query. query starts a
 * DistributionTask, which sends the trader id and both dates through TzpApi and then replaces the
 * list rows with the returned DATAS. The click and date-set listeners in this package share this
 * fragment's date fields, dialogs, needQuery flag and dateFormat, and call query only after the
 * range passes their checks.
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
import com.quarilia.mit_atrade.trapattern.tzp.adapter.DisOrderAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 *
 * 派单查询模块
 */
public class DistributionFragment extends BaseFragment {
    private static final String TAG = AppLog.simpleNameOf(DistributionFragment.class, true);
    private View rootView;
    private PullToRefreshListView listView;
    private ListBaseAdapter<Map<String, String>> adapter;
    private DistributionTask task;
    TextView startDateView;
    TextView endDateView;

    /**
     * Every date text must match this pattern, because the date listeners parse both texts with it
     * and a text in another form throws ParseException there.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);

    DatePickerDialog startDialog;
    DatePickerDialog endDialog;
    /**
     * Set here from Calendar with a zero-based month for the dialogs; the date listeners later
     * overwrite month with the one-based value.
     */
    int year;
    int month;
    int day;
    boolean needQuery = true;   // 打开日期选择框后是否需要请求查询
    private TradeRecord account;    // 用户基本信息
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place, then the adapter is
     * notified.
     */
    private ArrayList<Map<String, String>> rows = new ArrayList<>();

    private DatePickerDialog.OnDateSetListener startListener = new StartDateSetListener(this);
    private DatePickerDialog.OnDateSetListener endListener = new EndDateSetListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // context is read by query's network check and by the error handler, and account supplies
        // TRADERID. The task must exist before query runs, since query reads its status.
        this.context = getActivity();
        this.account = ATradeApp.patternRegistry.getDefaultEntry();
        this.task = new DistributionTask();
    }

    /**
     * 初始化控件
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.tzp_trade_distribution, container, false);

        this.startDateView = (TextView) this.rootView.findViewById(R.id.tzp_date_picker_tv_start);
        this.endDateView = (TextView) this.rootView.findViewById(R.id.tzp_date_picker_tv_end);

        final Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // The start text is seven days before now: 7*24*3600*1000 = 604,800,000 ms, which still
        // fits in an int.
        startDateView.setText(dateFormat.format(new Date(new Date().getTime() - 7 * 24 * 3600 * 1000)));
        endDateView.setText(dateFormat.format(new Date()));

        // Both dialogs open on today's date, not on the dates shown in the texts.
        startDialog = new DatePickerDialog(getActivity(), startListener, year, month, day);
        endDialog = new DatePickerDialog(getActivity(), endListener, year, month, day);
        startDateView.setOnClickListener(new DistributionStartDateClickListener(this));
        endDateView.setOnClickListener(new DistributionEndDateClickListener(this));

        // 初始化列表框
        this.adapter = new DisOrderAdapter(getActivity(), this.rows);
        this.listView = (PullToRefreshListView) this.rootView.findViewById(R.id.tzp_distribution_listview);
        this.listView.getRefreshableView().setAdapter(this.adapter);
        // Pulling is disabled, so only the first load and the date pickers start queries.
        this.listView.setMode(PullToRefreshBase.Mode.DISABLED);

        return this.rootView;
    }

    /**
     * Left empty; the first load comes from onActivityCreated through query.
     */
    @Override
    protected final void loadData() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 默认加载一次数据
        this.query();
    }
    /**
     * 发送请求
     */
    final void query() {
        // An AsyncTask can run only once, so a finished task is replaced by a new one. A call made
        // while one is running is dropped, not queued.
        if (CommonUtils.isNetworkAvailable(this.context)) {
            if (this.task.getStatus() == AsyncTask.Status.PENDING) {
                this.task.execute();
            } else if (this.task.getStatus() == AsyncTask.Status.RUNNING) {
                AppLog.logDebug(TAG, "mGetHisOrderTask() is running");
            } else if (this.task.getStatus() == AsyncTask.Status.FINISHED) {
                this.task = new DistributionTask();
                this.task.execute();
            }
        } else {
            showToast(R.string.network_except);
        }
    }

    /**
     * 发送网络请求通信,内部私有类
     */
    private final class DistributionTask extends AsyncTask<Object, Object, Object> {
        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            // Dates are read from the views when the task runs; a text of yyyy/MM/dd becomes
            // yyyyMMdd once the slashes are removed.
            Map<String, String> params1 = new HashMap<>();
            params1.put("TRADERID", account.getAccount());
            params1.put("BDATE", startDateView.getText().toString().replace("/", ""));
            params1.put("EDATE", endDateView.getText().toString().replace("/", ""));

            return new TzpApi().invoke1019(params1);
        }

        @Override
        protected final void onPostExecute(Object o) {
            final Map resultMap = (Map) o;
            super.onPostExecute(resultMap);
            AppLog.logDebug(TAG, JsonUtil.formatJson(resultMap.toString(), "  "));
            // The list's refresh state is ended before the result is checked, so it happens on
            // both success and error.
            listView.onRefreshComplete();
            if (CommonUtils.isStateOk(resultMap)) {
                AppLog.logDebug(TAG, resultMap.toString());
                // DATAS is cast to a list of row maps and copied into rows.
                final List datas = (ArrayList) resultMap.get("DATAS");
                // An empty result clears the rows, so none of an earlier range stay on screen.
                rows.clear();
                if (datas.size() > 0) {
                    rows.addAll(datas);
                }
                adapter.notifyDataSetChanged();
            } else {
                errorMsgHandler.handleResponse(null, context, resultMap, true);
            }
        }
    }
}
