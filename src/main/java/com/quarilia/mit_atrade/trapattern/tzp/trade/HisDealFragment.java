/*
 * Shows the historical trades for the default trading account over a picked date range, 40 rows
 * per page. onCreateView sets the date texts to seven days ago through today, builds the two
 * pickers and wires their click, date and pull listeners, and onActivityCreated runs the first
 * query. query starts a HisDealTask, which sends the trader id, both dates without slashes, the
 * page size and the page number through TzpApi. A pull-down reloads page 1 and a pull-up appends
 * the next page; the listeners in this package share the page, loadingMore, needQuery, date and
 * dialog fields.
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
import com.quarilia.mit_atrade.trapattern.tzp.adapter.HisDealAdapter;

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
 * 历史成交查询模块
 */
public class HisDealFragment extends BaseFragment {
    private static final String TAG = AppLog.simpleNameOf(HisDealFragment.class, true);
    private View rootView;
    private PullToRefreshListView listView;
    private ListBaseAdapter<Map<String, String>> adapter;
    private HisDealTask task;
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
    boolean needQuery = true;  // 打开日期选择框后是否需要请求查询
    private TradeRecord account;   // 用户基本信息
    private ArrayList<Map<String, String>> rows = new ArrayList<>();    // 成交记录
    /**
     * Page to request; a pull-down resets it to 1, a pull-up raises it, and the task lowers it
     * again when that page comes back empty.
     */
    int page = 1;                   // 分页请求,页数默认为 1
    /**
     * Tells onPostExecute whether to append the returned rows or replace the list with them.
     */
    boolean loadingMore = false;    // 是否为历史成交查询的下一页,默认不是

    private DatePickerDialog.OnDateSetListener startListener = new HisDealStartDateSetListener(this);
    private DatePickerDialog.OnDateSetListener endListener = new HisDealEndDateSetListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is read by query's network check and by the error handler, and account supplies
        // TRADERID. The task must exist before query runs, since query reads its status.
        this.context = getActivity();
        this.account = ATradeApp.patternRegistry.getDefaultEntry(); // 当前账户
        this.task = new HisDealTask();  // 历史成交查询请求
    }

    /**
     * 设置两个日期的监听模块
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.tzp_trade_his_deal, container, false);

        this.startDateView = (TextView) this.rootView.findViewById(R.id.tzp_date_picker_tv_start);
        this.endDateView = (TextView) this.rootView.findViewById(R.id.tzp_date_picker_tv_end);
        this.listView = (PullToRefreshListView) this.rootView.findViewById(R.id.tzp_his_deal_listview);

        // The month is zero-based, as DatePickerDialog expects. The start text below is
        // 7*24*3600*1000 = 604,800,000 ms (seven days) before now.
        final Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // 默认开始日期和结束日期
        startDateView.setText(dateFormat.format(new Date(new Date().getTime() - 7 * 24 * 3600 * 1000)));
        endDateView.setText(dateFormat.format(new Date()));

        // Both dialogs open on today's date, not on the dates shown in the texts.
        startDialog = new DatePickerDialog(getActivity(), startListener, year, month, day);
        endDialog = new DatePickerDialog(getActivity(), endListener, year, month, day);
        startDateView.setOnClickListener(new HisDealStartClickListener(this));
        endDateView.setOnClickListener(new HisDealEndClickListener(this));

        this.adapter = new HisDealAdapter(getActivity(), rows);
        // 添加刷新处理方法
        this.listView.getRefreshableView().setAdapter(this.adapter);
        // BOTH allows pulling from either end; HisDealRefreshListener turns a pull-down into a
        // reload and a pull-up into the next page.
        this.listView.setMode(PullToRefreshBase.Mode.BOTH);
        this.listView.setOnRefreshListener(new HisDealRefreshListener(this));
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 第一次进入历史成交查询,进行一次查询
        this.query();
    }

    /**
     * 真正查询数据的地方
     */
    final void query() {
        // An AsyncTask can run only once, so a finished task is replaced by a new one. A call made
        // while one is running is dropped, not queued.
        if (CommonUtils.isNetworkAvailable(this.context)) {
            if (this.task.getStatus() == AsyncTask.Status.PENDING) {
                this.task.execute();
            } else if (this.task.getStatus() == AsyncTask.Status.RUNNING) {
                AppLog.logDebug(TAG, "mGetHisDealTask() is running");
            } else if (this.task.getStatus() == AsyncTask.Status.FINISHED) {
                this.task = new HisDealTask();
                this.task.execute();
            }
        } else {
            showToast(R.string.network_except);
        }
    }

    /**
     * Left empty; the first load comes from onActivityCreated through query.
     */
    @Override
    protected final void loadData() {

    }

    /**
     * 请求任务类,封装了真正的请求过程
     */
    private final class HisDealTask extends AsyncTask<Object, Object, Object> {
        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            // page and both date texts are read when the task runs, so callers must set page and
            // loadingMore before calling query.
            Map<String, String> params1 = new HashMap<>();
            params1.put("TRADERID", account.getAccount());
            params1.put("BDATE", startDateView.getText().toString().replace("/", ""));
            params1.put("EDATE", endDateView.getText().toString().replace("/", ""));
            params1.put("ROWS", "40");
            params1.put("PAGE", String.valueOf(page));

            return new TzpApi().invoke1021(params1);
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
                final List datas = (ArrayList) resultMap.get("DATAS");
                // When a pull-up gets an empty page, the increment is undone and the rows are
                // kept. For example, an empty page 3 sets page back to 2, so the next pull-up asks
                // for page 3 again. Otherwise a reload clears the rows first and a pull-up appends
                // to them.
                if (loadingMore && datas.size() <= 0) {
                    page--;
                } else {
                    if (!loadingMore) {
                        rows.clear();
                    }
                    rows.addAll(datas);
                    adapter.notifyDataSetChanged();
                }
            } else {
                errorMsgHandler.handleResponse(null, context, resultMap, true);
            }
        }
    }
}
