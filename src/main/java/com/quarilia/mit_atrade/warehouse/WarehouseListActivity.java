/*
 * Screen that lists warehouse receipts in two tabs, recent and all, with pull-down refresh and
 * click-through to a detail screen. It shares three lists with its helper threads and UI tasks:
 * currentList is what the adapter shows, while recentList and allList hold each tab's last result.
 * A load calls queryWarehouses on a background thread, then copies the result into currentList and
 * redraws it on the UI thread. Switching tabs reuses a non-empty cached list instead of fetching
 * again. At startup, a query covering the last seven days fills the recent tab.
 */
package com.quarilia.mit_atrade.warehouse;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.util.json.JsonUtil;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.warehouse.adapter.WarehouseListAdapter;
import com.quarilia.mit_atrade.warehouse.data.WarehouseDataAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 场内仓单列表
 */
public class WarehouseListActivity extends AtyBase implements View.OnClickListener {
    @BindView(R.id.ibtnBack)
    ImageButton mIbtnBack;
    @BindView(R.id.txtTitle)
    TextView mTvHeaderTitle;
    @BindView(R.id.rbtn_latest)
    RadioButton mRbtnLatest;
    @BindView(R.id.rbtn_all)
    RadioButton mRbtnAll;
    @BindView(R.id.lv_content)
    PullToRefreshListView mPullToRefreshListView;

    /**
     * Bound to currentList; every load path calls setItems with currentList and then
     * notifyDataSetChanged.
     */
    WarehouseListAdapter<Map<String, String>> listAdapter;
    WarehouseDataAdapter warehouseData;

    /**
     * The list on screen. It is changed on the UI thread, either by tasks the load threads post or
     * directly by loadRecent and loadAll when they serve a cached list.
     */
    ArrayList<Map<String, String>> currentList = new ArrayList<>();
    /**
     * Cache for the seven-day tab. loadRecent serves it without a fetch while it is non-empty.
     */
    ArrayList<Map<String, String>> recentList = new ArrayList<>();
    /**
     * Cache for the all tab. loadAll serves it without a fetch while it is non-empty.
     */
    ArrayList<Map<String, String>> allList = new ArrayList<>();
    Handler handler;
    /**
     * Set from the response's COUNT field whenever that field is present.
     */
    private int totalCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ATradeApp.getInstance().addActivity(this);
        setContentView(R.layout.activity_warehouse_list);
        setTopBarTransparent();
        ButterKnife.bind(this);

        mTvHeaderTitle.setText(getResources().getText(R.string.title_warehouse_list));
        handler = new Handler();
        mIbtnBack.setOnClickListener(this);
        mRbtnLatest.setOnClickListener(this);
        mRbtnAll.setOnClickListener(this);

        // The adapter receives currentList itself, so load tasks refresh the screen by refilling
        // that same list.
        listAdapter = new WarehouseListAdapter<>(this, currentList);
        mPullToRefreshListView.setAdapter(listAdapter);
        // Only pulling from the start is enabled; RefreshListener turns it into a forced reload of
        // the checked tab.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshListView.setOnItemClickListener(new InvoiceItemClickListener(this));

        // 下拉刷新
        mPullToRefreshListView
                .setOnRefreshListener(new RefreshListener(this));

        // warehouseData must exist before the first load thread starts, because queryWarehouses
        // calls it.
        warehouseData = new WarehouseDataAdapter();
        // The first load uses LatestLoadThread. It queries the last seven days and adds the result
        // to both currentList and the recent tab's cache.
        new LatestLoadThread(this).start();
    }

    /**
     * Returns the date daysAgo days before today in yyyyMMdd form, using the default time zone. A
     * DAY_OF_YEAR below 1 rolls into the previous year because Calendar is lenient by default. For
     * example, on 3 January, daysAgo(7) sets day -4, which resolves to 27 December of the year
     * before. daysAgo(0) gives today.
     */
    static String daysAgo(int daysAgo) {
        Calendar c = Calendar.getInstance();
        int now = c.get(Calendar.DAY_OF_YEAR);
        c.set(Calendar.DAY_OF_YEAR, now - daysAgo);
        Date date = c.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String day = sdf.format(date);
        return day;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Tab clicks set both radio buttons' checked state and colours by hand. They then show the
     * chosen tab without forcing a fetch, so a filled cache is reused.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtnBack: // 取消
                hideWindowSoftInput();
                onBackPressed();
                break;
            case R.id.rbtn_latest:
                mRbtnLatest.setChecked(true);
                mRbtnLatest.setTextColor(getResources().getColor(
                        R.color.top_tab_txt));
                mRbtnAll.setChecked(false);
                mRbtnAll.setTextColor(getResources().getColor(R.color.gray));
                loadRecent(false);
                break;
            case R.id.rbtn_all:
                mRbtnLatest.setChecked(false);
                mRbtnLatest.setTextColor(getResources().getColor(R.color.gray));
                mRbtnAll.setChecked(true);
                mRbtnAll.setTextColor(getResources().getColor(
                        R.color.top_tab_txt));
                loadAll(false);
                break;
            default:
                break;
        }
    }

    /**
     * Called on a load thread; it blocks on warehouseData.getWarehouseList. It always sends
     * PAGEfLAG 0 and DATAFROM 1024. When the response has no data, it posts the response's msg as
     * a toast and returns null. Otherwise it returns one map per record, each holding seven string
     * fields.
     */
    final List<Map<String, String>> queryWarehouses(String start, String end) {
        Map<String, String> params = new HashMap<>();
        params.put("PAGEfLAG", "0");
        params.put("DATAFROM", "1024");
        // end is sent only together with start, so a null start, as AllLoadThread passes, drops
        // both date bounds and asks for every date.
        if (start != null) {
            params.put("INSTOREDATESTART", start);
            params.put("INSTOREDATEEND", end);
        }
        Map map = warehouseData.getWarehouseList(params);
        // Both a missing data entry and the literal string null count as failure.
        if (map.get("data") == null || "null".equals(map.get("data"))) {
            Log.e("WarehouseListActivity", "getData: " + (String) map.get("msg"));
            runOnUiThread(new ShowErrorToastTask(this, map));
            return null;
        }
        List<Map<String, String>> list = new ArrayList<>();
        // The data value is a JSON object string whose DATA entry is in turn a JSON array string,
        // so the payload is parsed twice.
        final Map<String, String> json = JsonUtil.parseMap((String) map.get("data"));
        if (json.get("COUNT") != null) {
            // A COUNT that is not a decimal integer throws NumberFormatException, and nothing here
            // catches it.
            totalCount = Integer.parseInt(json.get("COUNT"));
        }
        if (json.get("DATA") != null) {
            try {
                JSONArray jarr = new JSONArray(json.get("DATA"));
                // If a record lacks any of the seven keys, getString throws JSONException. The
                // catch below stops the loop at that record, and the records read before it are
                // still returned.
                for (int i = 0; i < jarr.length(); i++) {
                    JSONObject jsonObject = jarr.getJSONObject(i);
                    Map<String, String> item = new HashMap<>();
                    item.put("DEPID", jsonObject.getString("DEPID"));
                    item.put("INVOUNO", jsonObject.getString("INVOUNO"));
                    item.put("STORENAME", jsonObject.getString("STORENAME"));
                    item.put("ITEMNAME", jsonObject.getString("ITEMNAME"));
                    item.put("CANUSENUM", jsonObject.getString("CANUSENUM"));
                    item.put("DEPNUM", jsonObject.getString("DEPNUM"));
                    item.put("INSTOREDATE", jsonObject.getString("INSTOREDATE"));
                    list.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This redraw is queued before the calling thread queues its own copy into
            // currentList, so it shows currentList as it was. The caller's UI task redraws again
            // afterwards.
            runOnUiThread(new ListRefreshTask(this));
        }
        // With no DATA entry the list is empty but not null, so callers clear the screen and show
        // no toast.
        return list;
    }

    /**
     * Starts a new RecentLoadThread when force is true or the cache is empty. Otherwise it copies
     * recentList into currentList and redraws at once. It must run on the UI thread, because the
     * cached path touches the adapter directly. The refresh listener passes true; a tab click
     * passes false.
     */
    final void loadRecent(boolean force) {
        if (recentList.isEmpty() || force) {
            new RecentLoadThread(this).start();
        } else {
            // Copying rather than sharing keeps the cache intact when currentList is cleared
            // later.
            currentList.clear();
            currentList.addAll(recentList);
            listAdapter.setItems(currentList);
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same as loadRecent, but for allList and AllLoadThread, which queries with no start date.
     */
    final void loadAll(boolean force) {
        if (allList.isEmpty() || force) {
            new AllLoadThread(this).start();
        } else {
            currentList.clear();
            currentList.addAll(allList);
            listAdapter.setItems(currentList);
            listAdapter.notifyDataSetChanged();
        }
    }
}
