/*
 * Loads the user's discount coupons and shows them in a pull-to-refresh list. onCreate sets up the
 * status-bar spacer, the title and an adapter over couponList, registers a refresh listener and
 * calls loadData, which starts DiscountCouponLoadThread. queryCoupons fetches through TradeApi
 * only when no other load is running and posts handleCouponResult and the list-state runnables to
 * the UI thread. handleCouponResult fills couponList from the parsed DATA array and posts an
 * update, or posts a toast on failure.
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
import com.quarilia.mit_atrade.trademarket.adapter.AdapterDiscountCoupon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @discription  优惠券
 */
public class AtyDiscountCouponList extends AtyBase {
    private final static String TAG = AtyDiscountCouponList.class.getSimpleName();

    @BindView(R.id.ibtnBack)
    ImageButton mIbtnBack;
    @BindView(R.id.tv_set)
    TextView mTvSet;
    @BindView(R.id.txtTitle)
    TextView mTvTitle;
    @BindView(R.id.lv_content)
    PullToRefreshListView mLvContent;
    //空布局
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    //标题布局
    @BindView(R.id.ll_title_bar)
    LinearLayout mLlTitleBar;

    private TradeApi tradeService;
    /**
     * The adapter holds this same list object, so clearing and refilling it in handleCouponResult
     * is what changes the rows on screen.
     */
    ArrayList<Map<String, String>> couponList;
    AdapterDiscountCoupon couponAdapter;

    /**
     * Set to true only through tryStartLoading and cleared at the end of queryCoupons; volatile so
     * that the reset written by the loading thread is seen by later callers.
     */
    volatile boolean loading;
    View emptyView;

    //查询优惠券，正在加载时跳过
    static void queryCoupons(AtyDiscountCouponList list) {
        // If a load is already running the call returns at once, so a pull-to-refresh during a
        // load sends no second request.
        if (tryStartLoading(list)) {
            list.runOnUiThread(new DiscountCouponStartRefreshRunnable(list));
            // The query blocks the calling thread; the UI steps around it are posted in this
            // order: start refresh, handle the result, stop loading.
            Map<String, String> result = (Map<String, String>) TradeApi.queryDiscountCoupons(new HashMap<>());
            list.runOnUiThread(() -> list.handleCouponResult(result));
            list.runOnUiThread(new DiscountCouponStopLoadMoreRunnable(list));
            // The flag is cleared as soon as the runnables are posted, not after they have run on
            // the UI thread.
            list.loading = false;
        }
    }

    private static boolean tryStartLoading(AtyDiscountCouponList list) {
        // Locking on the activity makes the check and the set one atomic step, so two callers at
        // the same moment cannot both get true.
        synchronized (list) {
            if (list.loading) {
                return false;
            }
            list.loading = true;
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revoke_history);
        ButterKnife.bind(this);


        //设置沉浸式状态栏
        int statusBarHeight = DisplayUtil.getStatusBarHeight(this);//获取状态栏高度
        //空布局
        ViewGroup.LayoutParams emptyParams = mLlEmpty.getLayoutParams();
        emptyParams.height = statusBarHeight;
        mLlEmpty.setLayoutParams(emptyParams);
        //标题框
        ViewGroup.LayoutParams titleBarParams = mLlTitleBar.getLayoutParams();
        titleBarParams.height = statusBarHeight + (int) getResources().getDimension(R.dimen.title_bar_height);
        mLlTitleBar.setLayoutParams(titleBarParams);
        //设置透明导航栏
        setTopBarTransparent();


        mTvTitle.setText("我的优惠券");
        mTvSet.setVisibility(View.INVISIBLE);
        emptyView = this.getLayoutInflater().inflate(R.layout.listview_no_data_layout, null);
        couponList = new ArrayList<Map<String, String>>();
        couponAdapter = new AdapterDiscountCoupon(this, couponList);
        mLvContent.setAdapter(couponAdapter);
        // Only a pull down from the top triggers a refresh; the list has no load-more at its end.
        mLvContent.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mLvContent.setOnRefreshListener(new DiscountCouponRefreshListener(this));
        tradeService = new TradeApi();

        loadData();
    }

    final void loadData() {
        new DiscountCouponLoadThread(this).start();
    }

    @OnClick(R.id.ibtnBack)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    final void handleCouponResult(Map<String, String> result) {
        if ("000000".equals(result.get("result"))) {
            this.couponList.clear();
            // If "data" is missing or is the string "null", the list stays empty because it was
            // cleared just above.
            if (result.get("data") != null && !"null".equals(result.get("data"))) {
                Map<String, String> dataMap = JsonUtil.parseMap(result.get("data"));
                if (dataMap.get("DATA") != null) {
                    try {
                        // DATA holds a JSON array as text, and each element becomes one row map.
                        JSONArray arry = new JSONArray(dataMap.get("DATA"));
                        for (int i = 0; i < arry.length(); i++) {
                            JSONObject obj = arry.getJSONObject(i);
                            Map<String, String> map = JsonUtil.toMap(obj);
                            this.couponList.add(map);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
            // When called from queryCoupons this code already runs on the UI thread, where
            // runOnUiThread runs the update at once.
            runOnUiThread(new DiscountCouponUpdateRunnable(this));
        } else {
            // On failure couponList stays as it was, and the server message goes to the log and to
            // a toast.
            Log.e(TAG, "getData: " + result.get("msg"));
            runOnUiThread(new DiscountCouponToastRunnable(this, result));
        }

    }

}
