/*
 * Shows the user's pickup history for a date range, one page of ten rows. onResume sets the range
 * to the nine days ending yesterday, shows it, and calls queryPickUps, which runs PickUpQueryTask;
 * the task sends the range through TradeAdapter and replaces pickUpList with the returned rows.
 * Tapping the range text opens a popup with year, month and day wheels for the start and for the
 * end, and updateDateFields writes startDate and endDate as yyyyMMdd strings, the same fields
 * later queries read. Pull-to-refresh is switched off, though a refresh listener is still
 * attached.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.display.DisplayUtil;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.third.wheelview.WheelView;
import com.quarilia.mit_atrade.third.wheelview.adapters.ArrayWheelAdapter;
import com.quarilia.mit_atrade.third.wheelview.adapters.NumericWheelAdapter;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;
import com.quarilia.mit_atrade.trapattern.sale.TradeAdapter;
import com.quarilia.mit_atrade.trapattern.sale.adapter.TodayPickUpAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaleAtyHisyPickUp extends AtyBase implements View.OnClickListener {
    private static final String TAG = AppLog.simpleNameOf(SaleAtyHisyPickUp.class, true);
    /**
     * First year on the year wheels; a year wheel index is the year minus this value.
     */
    public static int START_YEAR = 2015;
    @BindView(R.id.ibtn_back)
    ImageButton ibtnBack;//返回
    @BindView(R.id.tv_title)
    TextView tvTitle;//标题
    //可拉动的列表
    @BindView(R.id.pull_to_list)
    PullToRefreshListView mPullListView;
    @BindView(R.id.tv_start_end_date)
    TextView mTvStartEndDate;//选择日期区间
    private TradeRecord tradeUser;//获取当前用户
    private List<Map<String, Object>> pickUpList = new ArrayList<>();//历史提货
    private TodayPickUpAdapter pickUpAdapter;//提货列表适配器
    private PickUpQueryTask queryTask;
    /**
     * Paging values sent with each query; nothing shown here changes them, so each query asks for
     * page 1 with 10 rows.
     */
    int pageNo = 1;
    int pageSize = 10;
    /**
     * Range ends as yyyyMMdd strings, written by onResume and updateDateFields and read when a
     * query is built.
     */
    String startDate;
    String endDate;
    /**
     * compactDateFormat is the form sent in requests; dateFormat is only for the text on screen.
     */
    SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sale_aty_his_pickup);
        ButterKnife.bind(this);
        tradeUser = ATradeApp.patternRegistry.getDefaultEntry();
        ibtnBack.setOnClickListener(this);
        mTvStartEndDate.setOnClickListener(this);
        tvTitle.setText("历史提货");
        pickUpAdapter = new TodayPickUpAdapter(this, pickUpList);
        mPullListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullListView.setOnRefreshListener(new HistoryPickUpRefreshListener(this));
        mPullListView.setAdapter(pickUpAdapter);
    }
    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Formatting then parsing today drops the time of day, giving midnight; taking 24
            // hours off gives yesterday.
            endDate = compactDateFormat.format(compactDateFormat.parse(compactDateFormat.format(new Date())).getTime() - 24*60*60*1000 );//结束日期(当前日期的前一天)
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            // Start is 8 days before end, so with both ends included the range covers nine days:
            // with yesterday as day D, start is D minus 8.
            startDate = compactDateFormat.format(compactDateFormat.parse(endDate).getTime() - 8*24*60*60*1000);//开始日期(比结束日期早8天)
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            // Shown as start · · end, each in yyyy-MM-dd form.
            mTvStartEndDate.setText(dateFormat.format(compactDateFormat.parse(startDate)) + " · · " + dateFormat.format(compactDateFormat.parse(endDate)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Runs on every resume with the default range, replacing any range picked before.
        queryPickUps(pageNo + "", pageSize + "", startDate, endDate);
    }
    /**
     * Empties the shown list before another date range is queried.
     */
    void clearPickUps() {
        pickUpList.clear();
        pickUpAdapter.notifyDataSetChanged();
    }
    /**
     * Starts a query for the given page and range; while a query is still running the new request
     * is dropped, and a finished task is replaced because an AsyncTask runs only once.
     */
    void queryPickUps(String pageNo, String pageSize, String startDate, String endDate) {
        if (queryTask == null) {
            queryTask = new PickUpQueryTask();
        }
        if (queryTask.getStatus() == AsyncTask.Status.PENDING) {
            queryTask.execute(new String[]{pageNo, pageSize, startDate, endDate});
        } else if (queryTask.getStatus() == AsyncTask.Status.RUNNING) {
        } else if (queryTask.getStatus() == AsyncTask.Status.FINISHED) {
            queryTask = new PickUpQueryTask();
            queryTask.execute(new String[]{pageNo, pageSize, startDate, endDate});
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.tv_start_end_date:
                // Snapshots of the current range used to preset the wheels; updateDateFields below
                // overwrites the fields themselves.
                final String selectedStartDate = startDate;
                final String selectedEndDate = endDate;
                View datePickOuter = LayoutInflater.from(this).inflate(R.layout.select_date, null);
                LinearLayout ll = (LinearLayout) datePickOuter.findViewById(R.id.layout_parent);
                // Pads the bottom of the popup by the navigation bar height so its content sits
                // above the bar.
                if (DisplayUtil.hasNavigationBar(this)) {
                    ll.setPadding(0, 0, 0, DisplayUtil.getNavigationBarHeight2(this));
                }
                //第0个日期选择
                Calendar date0 = new GregorianCalendar();
                try {
                    // If parsing fails the stack trace is printed and the calendar keeps the
                    // current time.
                    date0.setTime(compactDateFormat.parse(selectedStartDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Alpha 100 out of 255 leaves the popup background partly see-through.
                datePickOuter.getBackground().setAlpha(100); // 设置背景透明度
                // 创建PopupWindow对象
                final PopupWindow pop = new PopupWindow(datePickOuter, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
                final WheelView month0 = (WheelView) datePickOuter.findViewById(R.id.month0);
                final WheelView year0 = (WheelView) datePickOuter.findViewById(R.id.year0);
                final WheelView day0 = (WheelView) datePickOuter.findViewById(R.id.day0);
                final HistoryStartDatePickListener listener0 = new HistoryStartDatePickListener(this, year0, month0, day0);
                //month
                int curMonth = date0.get(Calendar.MONTH);
                String months[] = new String[]{"1", "2", "3", "4", "5",
                        "6", "7", "8", "9", "10", "11", "12"};
                month0.setViewAdapter(new StringWheelAdapter(this, months, curMonth));
                month0.setCurrentItem(curMonth);
                month0.addChangingListener(listener0);
                //year
                int curYear = date0.get(Calendar.YEAR);
                // The first bound reduces to START_YEAR, so the wheel runs from START_YEAR to the
                // current year; the last argument highlights index 0.
                year0.setViewAdapter(new RangeWheelAdapter(this, Calendar.getInstance().get(Calendar.YEAR) - (Calendar.getInstance().get(Calendar.YEAR) - START_YEAR), Calendar.getInstance().get(Calendar.YEAR), 0));
                year0.setCurrentItem(curYear - START_YEAR);
                year0.addChangingListener(listener0);
                //日期初始化
                updateDateFields(year0, month0, day0, 0);
                day0.addChangingListener(listener0);
                day0.setCurrentItem(date0.get(Calendar.DAY_OF_MONTH) - 1);

                //第1个日期选择
                Calendar date1 = new GregorianCalendar();
                try {
                    date1.setTime(compactDateFormat.parse((selectedEndDate)));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                final WheelView month1 = (WheelView) datePickOuter.findViewById(R.id.month1);
                final WheelView year1 = (WheelView) datePickOuter.findViewById(R.id.year1);
                final WheelView day1 = (WheelView) datePickOuter.findViewById(R.id.day1);
                final HistoryEndDatePickListener listener1 = new HistoryEndDatePickListener(this, year1, month1, day1);
                //month
                int curMonth1 = date1.get(Calendar.MONTH);
                String months1[] = new String[]{"1", "2", "3", "4", "5",
                        "6", "7", "8", "9", "10", "11", "12"};
                month1.setViewAdapter(new StringWheelAdapter(this, months1, curMonth1));
                month1.setCurrentItem(curMonth1);
                month1.addChangingListener(listener1);
                //year
                int curYear1 = date1.get(Calendar.YEAR);
                year1.setViewAdapter(new RangeWheelAdapter(this, Calendar.getInstance().get(Calendar.YEAR) - (Calendar.getInstance().get(Calendar.YEAR) - START_YEAR), Calendar.getInstance().get(Calendar.YEAR), 0));
                year1.setCurrentItem(curYear1 - START_YEAR);
                year1.addChangingListener(listener1);
                //日期初始化
                updateDateFields(year1, month1, day1, 1);
                day1.addChangingListener(listener1);
                int curDay1 = date1.get(Calendar.DAY_OF_MONTH);
                day1.setCurrentItem(curDay1 - 1);
                //确定
                Button btn_ok = (Button) datePickOuter.findViewById(R.id.btn_ok);
                btn_ok.setOnClickListener(new DateRangeConfirmListener(this, pop));
                pop.setBackgroundDrawable(new BitmapDrawable());
                pop.setOutsideTouchable(false);
                pop.setAnimationStyle(R.style.PopupAnimation);
                // Anchored to the range text and shown at the bottom of the window.
                pop.showAtLocation((View) findViewById(R.id.tv_start_end_date), Gravity.BOTTOM, 0, 0);
                pop.update();
                break;
            default:
                break;
        }
    }

    /**
     * 根据当前的年、月，动态改变日期界面显示
     *
     * @param year 年份
     */
    final void updateDateFields(WheelView year, WheelView month, WheelView day, int type) {
        Calendar calendar = Calendar.getInstance();
        // Reduces to START_YEAR plus the year wheel index; for index 2 the year is START_YEAR + 2.
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - (Calendar.getInstance().get(Calendar.YEAR) - START_YEAR - year.getCurrentItem()));
        // Day 1 is set before the month so a current day past the end of the target month cannot
        // roll the date into the next month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, month.getCurrentItem());
        // Days in the chosen month, e.g. 30 for a 30-day month or 29 for February in a leap year.
        int maxCurDayHave = calendar.getActualMaximum(Calendar.DATE);
        // The highlighted item is today's day of the month, whatever month is chosen.
        day.setViewAdapter(new RangeWheelAdapter(this, 1, maxCurDayHave, Calendar.getInstance()
                .get(Calendar.DAY_OF_MONTH) - 1));
        //改变月份时，选中的日期不超过该月的最大天数
        int dayShow = Math.min(maxCurDayHave, day.getCurrentItem() + 1);
        // Example: with the 31st selected (index 30) and a 30-day month chosen, dayShow is 30 and
        // index 29 is selected.
        day.setCurrentItem(dayShow - 1, true);
        String monthStr;
        String dayStr;
        // Pads month and day to two digits, so month 3 becomes "03" and day 5 "05", giving the
        // yyyyMMdd form.
        if (month.getCurrentItem() + 1 < 10) {
            monthStr = "0" + (month.getCurrentItem() + 1);
        } else {
            monthStr = "" + (month.getCurrentItem() + 1);
        }
        if (dayShow < 10) {
            dayStr = "0" + (dayShow);
        } else {
            dayStr = String.valueOf(dayShow);
        }
        // type 0 writes the start date and 1 the end date; any other value changes neither.
        if (type == 0) {
            startDate = calendar.get(Calendar.YEAR) + monthStr + dayStr;
        } else if (type == 1) {
            endDate = calendar.get(Calendar.YEAR) + monthStr + dayStr;
        }
    }


    /**
     * 特殊化字符串显示，改变初始化时的显示状态
     */
    private final class StringWheelAdapter extends ArrayWheelAdapter<String> {
        //当前值
        int currentValue;
        /**
         * Index of the item being built, set in getItem and read in configureTextView.
         */
        int currentPosition;
        public StringWheelAdapter(Context context, String[] items, int current) {
            super(context, items);
            this.currentValue = current;
            refreshItems();
        }
        @Override
        protected final void configureTextView(TextView view) {
            super.configureTextView(view);
            // The item whose index equals currentValue gets opaque blue text; every item uses a
            // sans-serif face.
            if (currentPosition == currentValue) {
                view.setTextColor(0xFF0000F0);
            }
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public final View getItem(int index, View convertView, ViewGroup parent) {
            // Stored before super.getItem so a configureTextView call made while building this
            // item sees its index.
            currentPosition = index;
            return super.getItem(index, convertView, parent);
        }
    }


    /**
     * 数字显示，和上面功能一样
     */
    private final class RangeWheelAdapter extends NumericWheelAdapter {
        // 当前值
        int currentValue;
        /**
         * Works as in StringWheelAdapter; the index counts from minValue, so on the day wheel
         * index 0 is day 1.
         */
        int currentPosition;
        /**
         * 建构函数
         *
         * @param context  上下文
         * @param minValue 最小值
         * @param maxValue 最大值
         */
        public RangeWheelAdapter(Context context, int minValue, int maxValue, int current) {
            super(context, minValue, maxValue);
            this.currentValue = current;
            refreshItems();
        }

        @Override
        protected final void configureTextView(TextView view) {
            super.configureTextView(view);
            if (currentPosition == currentValue) {
                view.setTextColor(0xFF0000F0);
            }
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public final View getItem(int index, View convertView, ViewGroup parent) {
            currentPosition = index;
            return super.getItem(index, convertView, parent);
        }
    }

    /**
     * Sends one page request in the background and replaces the list on the main thread.
     */
    private final class PickUpQueryTask extends AsyncTask {
        @Override
        protected final Object doInBackground(Object[] params) {
            // The String array given to execute arrives as params itself, so the cast holds; the
            // order is page, page size, start, end.
            String pageNo = ((String[]) params)[0];
            String pagesize = ((String[]) params)[1];
            String startDate = ((String[]) params)[2];
            String endDate = ((String[]) params)[3];
            Map<String, Object> result = new HashMap<String, Object>();
            Map<String, String> map = new HashMap<String, String>();
            // Request keys: the trader account, the getMarket value as TRADEPWD, the page, the
            // page size as NUM, and both dates in yyyyMMdd.
            map.put("TRADERID", tradeUser.getAccount());
            map.put("TRADEPWD", tradeUser.getMarket());
            map.put("PAGE", pageNo);
            map.put("NUM", pagesize);
            map.put("STARTDATE", startDate);
            map.put("ENDDATE", endDate);
            TradeAdapter adapter = new TradeAdapter();
            result = adapter.sendMtxhfs3009(map);
            return result;
        }
        @Override
        protected final void onPostExecute(Object param) {
            Map<String, Object> map = (Map<String, Object>) param;
            super.onPostExecute(map);
            if (CommonUtils.isStateOk(map)) {
                // On success DATAS is read as a list; old rows are cleared first, so a page with
                // no rows empties the screen.
                List<Map<String, Object>> datas = (List<Map<String, Object>>) map.get("DATAS");
                if (pickUpList.size() > 0) {
                    pickUpList.clear();
                }
                if (datas.size() > 0) {
                    pickUpList.addAll(datas);
                }
                pickUpAdapter.notifyDataSetChanged();
            } else {
                // On failure the shared error handler reports it and the old rows remain.
                mUtilHandleErrorMsg.handleResponse(null, SaleAtyHisyPickUp.this, map, true);
            }
        }
    }

}
