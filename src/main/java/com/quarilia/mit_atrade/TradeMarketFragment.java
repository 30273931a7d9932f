/*
 * Shows the tradeable commodities with live prices. onCreateView binds the views, registers
 * PushDataReceiver for local broadcasts, binds BackGoService and queues a MarketDataRunnable on
 * the shared workExecutor; that runnable rebuilds the rows and posts them back through handler2.
 * Pushed quotes are merged by mergeQuote into the app-wide ATradeApp.stockInfoMap and then copied
 * into marketList rows by WAREID. The registered flag pairs onInvisible's unbind and unregister
 * with loadData's re-registration, so neither side runs twice in a row.
 */
package com.quarilia.mit_atrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.service.BackGoService;
import com.quarilia.mit_atrade.commons.socket.service.IBackService;
import com.quarilia.mit_atrade.commons.util.ResponseHandler;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import org.renbetix.common.lang.CollectionUtils;
import com.quarilia.mit_atrade.commons.util.display.DisplayUtil;
import com.quarilia.mit_atrade.commons.util.number.DecimalMath;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.ProgressDialog;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.marketlist.MarketListBase;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.marketlist.SetPriceListUpdater;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.market.MarketAdapter;
import com.quarilia.mit_atrade.trademarket.adapter.TradeListAdapter;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 交易市场
 */
public class TradeMarketFragment extends BaseFragment {

    /**
     * Log tag used by the static handleMarketMessage and by MarketDataRunnable.
     */
    public final static String logTag2 = TradeMarketFragment.class.getSimpleName();
    @BindView(R.id.ibtnBack)
    ImageButton mIbtnBack;
    @BindView(R.id.tv_set)
    TextView mTvGuides;
    @BindView(R.id.txtTitle)
    TextView mTvTitle;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    @BindView(R.id.ll_title_bar)
    LinearLayout mLlTitleBar;
    @BindView(R.id.lv_content)
    ListView mLvContent;
    Unbinder unbinder;
    /**
     * Static, so every instance shares one value; it is replaced on each successful 11001 message.
     */
    protected static MarketListBase data;
    /**
     * Adapter over marketList; changes to marketList are followed by notifyDataSetChanged on it.
     */
    TradeListAdapter<Map<String, String>> adapter2;
    /**
     * Copied into each MarketDataRunnable and passed on to MarketAdapter.buildPageData.
     */
    protected int type = 1;
    private IntentFilter intentFilter;
    private Handler handler2;
    private LocalBroadcastManager broadCast;
    private Intent serviceIntent;
    /**
     * True between a registerReceiver/bindService pair and the matching unregister/unbind; it
     * keeps either side from repeating.
     */
    private boolean registered;
    /**
     * Static single-thread executor. Loads from every instance queue here and run one at a time,
     * off the calling thread.
     */
    public static ExecutorService workExecutor = Executors.newSingleThreadExecutor();
    /**
     * Rows shown in the list. They are the same map objects held in ATradeApp.commodityList, plus
     * page rows, so puts on them also change the shared maps.
     */
    ArrayList<Map<String, String>> marketList = new ArrayList<Map<String, String>>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_trade_market, null);
        unbinder =  ButterKnife.bind(this, contentView);
        //实现沉浸式主题
        int statusHeight = DisplayUtil.getStatusBarHeight(getContext());
        // The spacer takes the status-bar height and the title bar grows by the same amount; a
        // status height of 60 and a title_bar_height of 132.0 give 192.
        ViewGroup.LayoutParams emptyLayoutParams = mLlEmpty.getLayoutParams();
        emptyLayoutParams.height = statusHeight;
        mLlEmpty.setLayoutParams(emptyLayoutParams);
        ViewGroup.LayoutParams titleLayoutParams = mLlTitleBar.getLayoutParams();
        titleLayoutParams.height = statusHeight + (int) getResources().getDimension(R.dimen.title_bar_height);
        mLlTitleBar.setLayoutParams(titleLayoutParams);
        //客服
        mTvGuides.setText("客服");
        mTvGuides.setCompoundDrawables(null, null, null, null);
        mTvGuides.setTextSize(18);
        // INVISIBLE rather than GONE, so the button keeps its space in the title bar.
        mIbtnBack.setVisibility(View.INVISIBLE);
        loadingDialog = ProgressDialog.show(getActivity());
        loadingDialog.setCancelable(false);

        errorMsgHandler = new ResponseHandler();

        mTvTitle.setText(R.string.title_fragment_trade_market);
        mTvGuides.setOnClickListener(new HotLineClickListener(this));

        //行情
        broadCast = LocalBroadcastManager.getInstance(getActivity());
        pushDataReceiver = new PushDataReceiver();

        serviceIntent = new Intent(getActivity(), BackGoService.class);

        // Three actions reach PushDataReceiver, but it acts only on SOCKET_PUSH_DATA_ACTION and
        // ignores the other two.
        intentFilter = new IntentFilter();
        intentFilter.addAction("SOCKET_PUSH_HEART_BEAT_ACTION");
        intentFilter.addAction("SOCKET_PUSH_DATA_ACTION");
        intentFilter.addAction("ATY_MANY_MARKET");

        broadCast.registerReceiver(pushDataReceiver, intentFilter);
        context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        // Marks the pair as done so loadData does not register and bind a second time.
        registered = true;

        List<Map<String, String>> commodityTypeList = ATradeApp.commodityList;
        Map<String, Map<String, String>> commodityTypeMap = ATradeApp.commodityTypeMap;
        // Tags each shared commodity map with type 0 and shows it at once, before the runnable
        // adds the page rows.
        for (Map<String, String> commodity : commodityTypeList) {
            commodity.put("type", "0");
            marketList.add(commodity);
        }
        adapter2 = new TradeListAdapter<Map<String, String>>(getActivity(),marketList);
        mLvContent.setAdapter(adapter2);
        mLvContent.setOnItemClickListener(new MarketItemClickListener(this));

        // handler2 must exist before the runnable is queued, because run() posts through it.
        this.handler2 = new MarketHandler(this);
        workExecutor.execute(new MarketDataRunnable(type));
        // Sets stopped, one of the three conditions loadData checks before reloading.
        stopped = true;

        return contentView;
    }

    @Override
    public final void onInvisible() {
        super.onInvisible();

        // Unbinds and unregisters only while a registration is live; the flag is cleared either
        // way.
        if(serviceConnection != null && pushDataReceiver != null && this.broadCast != null && registered){
            getActivity().unbindService(serviceConnection);
            broadCast.unregisterReceiver(pushDataReceiver);
        }
        registered = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected final void loadData() {
        // Re-registers, binds and schedules a reload only when the fragment is both visible and
        // stopped, and not already registered.
        if(visible && stopped && !registered){
            broadCast.registerReceiver(pushDataReceiver, intentFilter);
            context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            registered = true;

            workExecutor.execute(new MarketDataRunnable(type));
        }
    }

    /**
     * 行情接收器
     */
    private final class PushDataReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context,
                              Intent intent) {
            if (intent.getAction().equals("SOCKET_PUSH_DATA_ACTION")) {
                List<Map<String, String>> resultList = (List<Map<String, String>>) intent.getSerializableExtra("message");
                // An empty list skips merging, but the adapter is still notified below.
                if (!CollectionUtils.isEmpty(resultList)) {
                    for (int i = 0; i < resultList.size(); i++) {//循环解析
                        // Each element is a SerializableMap whose inner map holds one quote.
                        Map<String ,String> lmap = SerializableMap.class.cast(resultList.get(i)).getMap();
                        // Only quotes that carry WAREID are merged, and each is stored in
                        // stockInfoMap under its KEY value.
                        if (lmap.containsKey("WAREID")) {
                            Map<String, String> cacheMap = ATradeApp.stockInfoMap.get(lmap.get("KEY"));
                            // cacheMap must not be null, since mergeQuote iterates it; the merged
                            // map replaces the cached one.
                            Map<String, String> cell = mergeQuote(cacheMap, lmap);
                            ATradeApp.stockInfoMap.put(lmap.get("KEY"), cell);
                            if(marketList.size()>0){
                                List<Map<String, String>> cl = marketList;
                                // For each row whose WAREID maps through cacheMapN to a KEY with a
                                // cached quote, only NEWPRICE is copied at this stage.
                                for(int j = 0, count = cl.size(); j < count; j++){
                                    if(ATradeApp.cacheMapN.containsKey(cl.get(j).get("WAREID"))){
                                        Map<String, String> dm2 = ATradeApp.cacheMapN.get(cl.get(j).get("WAREID"));
                                        String keyk = dm2.get("KEY");
                                        if(ATradeApp.stockInfoMap.containsKey(keyk)){
                                            Map<String, String> cMap = ATradeApp.stockInfoMap.get(keyk);
                                            cl.get(j).put("NEWPRICE", cMap.get("NEWPRICE"));
                                        }
                                    }
                                }
                            }
                        }
                    }
                    //将缓存中的行情同步到列表
                    Iterator it = ATradeApp.stockInfoMap.entrySet().iterator();
                    // This pass walks every cached quote against every row, and each quote
                    // overwrites all matching keys on rows that share its WAREID.
                    List<Map<String, String>> r = new ArrayList<Map<String, String>>();
                    while(it.hasNext()){
                        Map.Entry entry = (Map.Entry) it.next();
                        Map<String, String> vmap = (Map<String, String>) entry.getValue();
                        for (Map<String, String> item : marketList) {
                            // The null check skips cached quotes that have no WAREID.
                            if (vmap.get("WAREID") != null && vmap.get("WAREID").equals(item.get("WAREID"))) {
                                item.putAll(vmap);
                            }
                        }
                    }
                }
                adapter2.notifyDataSetChanged();
            }
        }
    }
    /**
     * 行情推送接收器
     */
    private PushDataReceiver pushDataReceiver;

    /**
     * 行情界面数据加载进度对话框
     */
    private ProgressDialog loadingDialog;

    /**
     * 持有业务后台服务aidl接口
     */
    IBackService backGoService;

    /**
     * 行情后台服务连接器
     */
    private ServiceConnection serviceConnection = new MarketServiceConnection(this);
    /**
     * 生成行情数据适配器
     */
    protected static SetPriceListUpdater buildPriceAdapter(List<Map<String, String>> items) {
        SetPriceListUpdater adapter = new SetPriceListUpdater(items);
        return adapter;
    }

    /**
     * 合并交易信息
     *
     * @param cacheMap 本地缓存交易信息
     * @param update   新返回得交易信息
     */
    public static Map<String, String> mergeQuote(Map<String, String> cacheMap, Map<String, String> update) {
        // The result holds exactly cacheMap's keys. Each key takes update's value where update has
        // it and keeps the cached value otherwise, so keys found only in update are dropped. For
        // example, cache {NEWPRICE=10, SETPRICE=9} with update {NEWPRICE=11, VOL=5} gives
        // {NEWPRICE=11, SETPRICE=9}.
        Map<String, String> combine = new HashMap<String, String>();
        for (Map.Entry<String, String> cacheEntry : cacheMap.entrySet()) {
            if (update.containsKey(cacheEntry.getKey())) {
                combine.put(cacheEntry.getKey().toString(), update.get(cacheEntry.getKey()).toString());
            }
            else {
                combine.put(cacheEntry.getKey().toString(), cacheEntry.getValue().toString());
            }
        }
        //保证涨跌,涨跌幅存在
        if (!update.containsKey("ZDF")
                && !update.containsKey("RAISELOSE")
                && update.containsKey("NEWPRICE")
                && NumberUtil.parseDoubleValue(update.get("NEWPRICE")) != 0) {
            // Reached only when update brings a nonzero NEWPRICE but neither ZDF nor RAISELOSE.
            // The base price is update's SETPRICE if present, otherwise the cached one, otherwise
            // both fields become "--". Continuing the example, RAISELOSE comes from subtract2(11,
            // 9) = 2 and ZDF from divide2(2, 9) passed through toPercentString.
            if (update.containsKey("SETPRICE") && update.containsKey("NEWPRICE") && NumberUtil.parseDoubleValue(update.get("NEWPRICE")) != 0) {
                combine.put("RAISELOSE", DecimalMath.subtract2(NumberUtil.parseDoubleValue(update.get("NEWPRICE")), NumberUtil.parseDoubleValue(update.get("SETPRICE"))) + "");
                combine.put("ZDF", DecimalMath.toPercentString(DecimalMath.divide2(DecimalMath.subtract2(NumberUtil.parseDoubleValue(update.get("NEWPRICE")), NumberUtil.parseDoubleValue(update.get("SETPRICE"))), NumberUtil.parseDoubleValue(update.get("SETPRICE")))) + "");
            } else if (cacheMap.containsKey("SETPRICE") && update.containsKey("NEWPRICE") && NumberUtil.parseDoubleValue(update.get("NEWPRICE")) != 0) {
                combine.put("RAISELOSE", DecimalMath.subtract2(NumberUtil.parseDoubleValue(update.get("NEWPRICE")), NumberUtil.parseDoubleValue(cacheMap.get("SETPRICE"))) + "");
                combine.put("ZDF", DecimalMath.toPercentString(DecimalMath.divide2(DecimalMath.subtract2(NumberUtil.parseDoubleValue(update.get("NEWPRICE")), NumberUtil.parseDoubleValue(cacheMap.get("SETPRICE"))), NumberUtil.parseDoubleValue(cacheMap.get("SETPRICE")))) + "");
            } else {
                combine.put("RAISELOSE", "--");
                combine.put("ZDF", "--");
            }
        }
        return combine;
    }

    /**
     * 处理行情请求结果
     */
    static void handleMarketMessage(TradeMarketFragment fragment, Message message) {
        // Only message 11001 is handled; every other what value is ignored.
        switch (message.what) {
            case 11001: {
                // A resubscribe thread starts for every 11001 message, before the state check and
                // whatever its result.
                new Thread(new MarketResubscribeRunnable(fragment)).start();
                Map obj = (Map) message.obj;
                // On success, the DATAS list replaces the static data and adapter2 is notified. A
                // failed state only logs obj.
                if (CommonUtils.hasState(obj) && CommonUtils.isStateOk(obj)) {
                    try {
                        List list = (List) obj.get("DATAS");
                        data = buildPriceAdapter(list);
                        AppLog.logError(logTag2, list.size() + "***");
                        fragment.adapter2.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLog.logError(logTag2, "1、解析行情数据出错=======> " + e.getMessage() + ";" + obj);
                    }
                    break;
                }
                AppLog.logInfo(logTag2, "1、请求行情数据出错=======> " + obj);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 获取行情数据
     */
    final protected class MarketDataRunnable implements Runnable{
        final TradeMarketFragment fragment = TradeMarketFragment.this;

        private String bid = null;
        /**
         * A copy of the fragment's type taken at construction, so later changes to the field do
         * not affect a queued run.
         */
        private int type;

        public MarketDataRunnable(int type) {
            this.type = type;
        }

        @Override
        public final void run() {
            Map<String, String> dm = new HashMap<String, String>();
            MarketAdapter ma = new MarketAdapter();
            //需要延迟读取
            while (true) {
                // Polls every 200 ms until commodityTypeMap has entries. An interrupt is only
                // printed, so the wait goes on and never gives up.
                if (ATradeApp.commodityTypeMap.size()>0) {
                    break;
                }
                try {
                    Thread.currentThread().sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            try {
                List<Map<String, String>> commodityTypeList = ATradeApp.commodityList;
                final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                // Each commodity row is followed by the page rows that MarketAdapter.buildPageData
                // builds from its BID; a commodity without a BID adds only itself.
                for (Map<String, String> commodity : commodityTypeList) {
                    commodity.put("type", "0");
                    rows.add(commodity);
                    String dString = commodity.get("BID");
                    //生成分页数据
                    if(dString != null){
                        Map<String, Object> nind = MarketAdapter.buildPageData(dString, type);
                        rows.addAll((List<Map<String, String>>) nind.get("DATAS"));
                    }
                }
                // The list swap runs through handler2 instead of this executor thread. The notify
                // runnable posted next sits behind it in the same queue, so it runs after the
                // swap.
                handler2.post(new Runnable() {
                    @Override
                    public void run() {
                        marketList.clear();
                        marketList.addAll(rows);
                    }
                });
                /** 通过Handler更新UI */
                handler2.post(new NotifyDataChangedRunnable(this));
                // The getAllWaresMarket request is skipped while backGoService is null, and a
                // RemoteException is only logged.
                if (backGoService != null) {
                    try {
                        backGoService.sendMessage("getAllWaresMarket");
                    } catch (RemoteException e) {
                        AppLog.logInfo(logTag2, "2、行情订阅品种异常========>");
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                // Any failure while rebuilding is only logged, and marketList keeps its previous
                // rows.
                AppLog.logError(TradeMarketFragment.logTag2, "请求行情列表数据出错：" + e.getMessage());
                e.printStackTrace();
            }
        }
    }
}
