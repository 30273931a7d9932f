/*
 * Shows the revoked-order history in a pull-to-refresh list. onCreate binds the views, sizes the
 * header to the status bar and gives the adapter a list. loadData starts a
 * RevokedHistoryLoadThread, and pulling from the top goes to RevokedHistoryRefreshListener.
 * fetchData runs the query on its calling thread and posts handleResult to the UI thread.
 * handleResult rebuilds the list from the entries whose STATUS is "D", then posts an update, or
 * posts a toast runnable on an error reply.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.util.display.DisplayUtil;
import com.quarilia.mit_atrade.commons.util.json.JsonUtil;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trademarket.TradeApi;
import com.quarilia.mit_atrade.trademarket.adapter.AdapterRevokeHistory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 *
 * 撤单历史
 *
 */
public class AtyRevokedHistory extends AtyBase {
    private static final String TAG = AtyRevokedHistory.class.getSimpleName();
    
    private TradeApi tradeDataSource;
    /**
     * The adapter is handed this same list object, which handleResult clears and refills on the UI
     * thread.
     */
    ArrayList<Map<String,String>> dataList;
    AdapterRevokeHistory adapter;
    /**
     * Set for the span of one fetchData call; while it is true, further fetchData calls return
     * without querying.
     */
    boolean refreshing;
    
    @BindView(R.id.ibtnBack)
    ImageButton mIbtnBack;
    @BindView(R.id.txtTitle)
    TextView mTvTitle;
    @BindView(R.id.tv_set)
    TextView mTvSet;
    @BindView(R.id.lv_content)
    PullToRefreshListView mLvContent;
    View emptyView;
    
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    @BindView(R.id.ll_title_bar)
    LinearLayout mLlTitleBar;

    // 请求撤单历史，正在刷新时忽略
    static void fetchData(AtyRevokedHistory history) {
        if (!history.refreshing) {
            history.refreshing = true;
            history.runOnUiThread(new RevokedHistoryStartRefreshRunnable(history));
            // The query runs on the calling thread; its result is handled on the UI thread, which shows the list.
            Map result = TradeApi.queryRevokeHistory(new HashMap<>());
            // handleResult itself calls runOnUiThread. Posted here, it already runs on the UI
            // thread, so its update or toast runnable runs at once, before the stop runnable
            // posted below.
            history.runOnUiThread(() -> history.handleResult(result));
            history.runOnUiThread(new RevokedHistoryStopLoadMoreRunnable(history));
            history.refreshing = false;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revoke_history);
        // Binding must come after setContentView and before the sizing below, which reads the
        // bound layouts.
        ButterKnife.bind(this);

        // 透明状态栏(沉浸式状态栏)的高度
        int statusBarHeight =  DisplayUtil.getStatusBarHeight(this);
        ViewGroup.LayoutParams layoutParams = mLlEmpty.getLayoutParams();
        layoutParams.height = statusBarHeight;
        mLlEmpty.setLayoutParams(layoutParams);
        layoutParams = mLlTitleBar.getLayoutParams();
        // The title bar spans the status bar plus its own height. With a 72 px status bar and a
        // 144.5 px dimension it becomes 72 + 144 = 216 px, because the cast truncates the float.
        layoutParams.height = statusBarHeight+ (int)getResources().getDimension(R.dimen.title_bar_height);
        mLlTitleBar.setLayoutParams(layoutParams);
        //设置状态栏透明
        setTopBarTransparent();
        
        mTvTitle.setText("撤单历史");
        mTvSet.setVisibility(View.INVISIBLE);
        // 列表数据
        dataList = new ArrayList<Map<String,String>>();
        // 初始化撤单历史相关界面
        adapter = new AdapterRevokeHistory<Map<String, String>>(this, dataList);
        mLvContent.setAdapter(adapter);
        mLvContent.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mLvContent.setOnRefreshListener(new RevokedHistoryRefreshListener(this));
        
        tradeDataSource = new TradeApi();
        emptyView = getLayoutInflater().inflate(R.layout.listview_no_data_layout,null);

        loadData();
    }

    @Override
    @OnClick(R.id.ibtnBack)
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    final void loadData() {
        new RevokedHistoryLoadThread(this).start();
    }

    final void handleResult(Map<String, String> result) {
        // Any other value, a missing result key included, takes the error branch and leaves
        // dataList untouched.
        if ("000000".equals(result.get("result"))) {
            // The list is cleared before parsing, so a reply with no data, the text "null" or no
            // DATA key shows an empty list.
            dataList.clear();
            // 交易记录
            if ((result.get("data") != null && !"null".equals(result.get("data")))) {
                // 外层数据
                String jsonResult = result.get("data");
                Map<String, String> mapJson = JsonUtil.parseMap(jsonResult);
                if (mapJson.get("DATA") != null) {
                    try {
                        JSONArray jsonDatas = new JSONArray(mapJson.get("DATA"));
                        for (int i = 0; i < jsonDatas.length(); i++) {
                            Map<String, String> mapData = JsonUtil.toMap(jsonDatas.getJSONObject(i));
                            // Keeps only the entries whose STATUS is "D": for DATA with statuses
                            // D, F, D the list ends with two entries.
                            if ("D".equals(mapData.get("STATUS"))) { // 针对撤单的
                                dataList.add(mapData);
                            }
                        }
                    } catch (JSONException e) {
                        // A parse error stops the loop but keeps the entries added before it, and
                        // the update is still posted.
                        e.printStackTrace();
                    }
                }
            }
            runOnUiThread(new RevokedHistoryUpdateRunnable(this));
        } else {
            Log.e(TAG, "getData: " + result.get("msg"));
            runOnUiThread(new RevokedHistoryToastRunnable(this, result));
        }
    }
}
