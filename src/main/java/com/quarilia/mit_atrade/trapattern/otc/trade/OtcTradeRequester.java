/*
 * Runs OTC account and market queries off the main thread. Each public query method wraps its
 * argument in a Runnable and submits it to the shared EXECUTOR. Every task builds or forwards a
 * parameter map, calls OtcApi or MarketAdapter, and posts the reply map to the handler under a
 * fixed what code, so the receiver tells replies apart by that code. When the call throws, the
 * trace is printed and the empty HashMap is posted instead. The OTC account entry is read once at
 * construction and supplies the trader fields.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.market.MarketAdapter;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.entity.LoadTask;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;
import com.quarilia.mit_atrade.trapattern.otc.OtcApi;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class OtcTradeRequester {

    TradeRecord entity;

    /**
     * Every task posts its reply here through obtainMessage, and only the handler-taking
     * constructor sets it. The no-argument constructor therefore fits getEntity and the static
     * helpers only.
     */
    Handler handler;

    /**
     * A single pool shared by all instances runs at most four tasks at once, so replies can arrive
     * in any order.
     */
    public static ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);

    public OtcTradeRequester() {

        // The entry is read once here, so if a different entry is registered later, this instance
        // does not see it.
        entity = ATradeApp.patternRegistry.getEntry(ATradePattern.EnumPattern.OTC);
    }

    public OtcTradeRequester(Handler handler) {

        this.handler = handler;
        entity = ATradeApp.patternRegistry.getEntry(ATradePattern.EnumPattern.OTC);
    }

    public final TradeRecord getEntity() {

        return entity;
    }

    /**
     * Posts the delivery list for the given page under code 10004.
     */
    public final void queryPage(int page) {

        EXECUTOR.execute(new PageQueryTask(page));

    }

    /**
     * Posts the quote reply for wares under code 10005.
     */
    public final void queryWares(String wares) {

        EXECUTOR.execute(new WaresQueryTask(wares));

    }

    /**
     * Posts the queryAccountInfo reply for params under code 10007, the code OtcZhaiPaiFragment
     * handles.
     */
    public final void submitTrade(Map<String, String> params) {

        EXECUTOR.execute(new TradeSubmitTask(params));

    }

    /**
     * Posts the queryTradeRecord reply for params under code 10008.
     */
    public final void queryTrade(Map<String, String> params) {

        EXECUTOR.execute(new TradeRequestTask(params));

    }

    /**
     * A null or empty wareMap gives true. Otherwise the entry for wareNo is fetched, and when its
     * WARENO equals wareNo, WARESTATUS "2" gives false. Failing that, checkType 1 needs
     * ISPRICEFLAT "1" and checkType 2 needs ISMKFLAT "1", while any other checkType checks status
     * only. Example: WARESTATUS "0", checkType 2 and ISMKFLAT "0" give false.
     */
    public static boolean isWareTradable(String wareNo, int checkType) {
        boolean result = true;
        if (ATradeApp.wareMap != null && ATradeApp.wareMap.size() > 0) {
            // Each pass looks up the same wareNo entry, so the passes repeat a single check and
            // the result depends only on that entry.
            for (int i = 0; i < ATradeApp.wareMap.size(); i++) {
                Map<String, String> item = new HashMap<String, String>();
                item = (Map) ATradeApp.wareMap.get(wareNo);
                if (wareNo.equals(item.get("WARENO"))) {

                    if ("2".equals(item.get("WARESTATUS"))) {
                        result = false;
                    } else {
                        switch (checkType) {
                            case 1: {
                                if (!"1".equals(item.get("ISPRICEFLAT"))) {
                                    result = false;
                                }
                                break;
                            }
                            case 2: {
                                if (!"1".equals(item.get("ISMKFLAT"))) {
                                    result = false;
                                }
                                break;
                            }

                        }
                    }
                }
            }
        }
        return result;

    }

    /**
     * marketOrderBy 1 gives the up arrow and SORT_ASCENDING; any other value gives the down arrow and
     * SORT_DESCENDING. The task is updated even when button is null.
     */
    @SuppressWarnings("static-access")
    public static void setSortState(LoadTask task, ImageButton button, int marketOrderBy, String key,
            ListBaseAdapter<Map<String, String>> callback) {

        if (marketOrderBy == 1) {

            if (button != null) {
                button.setImageResource(R.drawable.ic_arrow_up);
            }
            task.sortOrder = task.SORT_ASCENDING;
        } else {
            if (button != null) {
                button.setImageResource(R.drawable.ic_arrow_down);
            }
            task.sortOrder = task.SORT_DESCENDING;
        }
        if (button != null) {
            button.setVisibility(View.VISIBLE);
        }

        // Key and callback are set on every call, whatever the order and whether a button was
        // given.
        task.key = key;
        task.callback = callback;
    }

    /**
     * Builds the delivery-list request from the entity's trader fields with 40 rows per page; for
     * example, page 3 is sent as PAGE "3".
     */
    private final class PageQueryTask implements Runnable {

        private int page;

        public PageQueryTask(int page) {

            this.page = page;
        }

        @Override
        public final void run() {

            OtcApi api = new OtcApi();
            Message message = handler.obtainMessage();
            message.what = 10004;
            Map<String, Object> result = new HashMap<String, Object>();

            Map<String, String> params = new HashMap<String, String>();
            params.put("TRADERID", entity.name);
            params.put("TRADERNO", entity.getAccount());
            // TRADEPWD takes getMarket(), the same mapping QuerySeqTask and OtcZhaiPaiFragment
            // use, so change these together.
            params.put("TRADEPWD", entity.getMarket());
            params.put("ROWS", "40");
            params.put("PAGE", "" + page);

            try {
                result = api.queryDeliveryList(params);

            } catch (Exception e) {
                e.printStackTrace();
            }
            message.obj = result;
            message.sendToTarget();

        }
    }

    /**
     * Sends the wares string as the WARES parameter to MarketAdapter.queryWareQuote and posts the
     * reply under 10005.
     */
    private final class WaresQueryTask implements Runnable {

        private String wares;

        public WaresQueryTask(String wares) {

            this.wares = wares;
        }

        @Override
        public final void run() {

            Message message = handler.obtainMessage(10005);
            Map<String, Object> result = new HashMap<String, Object>();

            MarketAdapter marketAdapter = new MarketAdapter();
            Map<String, String> params = new HashMap<String, String>();
            params.put("WARES", wares);

            try {
                result = marketAdapter.queryWareQuote(params);

            } catch (Exception e) {
                e.printStackTrace();
            }

            message.obj = result;
            message.sendToTarget();

        }
    }

    /**
     * Sends params unchanged through OtcApi.queryAccountInfo and posts the reply under 10007; the
     * submit path of OtcZhaiPaiFragment waits for this code.
     */
    private final class TradeSubmitTask implements Runnable {

        private Map<String, String> params;

        public TradeSubmitTask(Map<String, String> params) {

            this.params = params;
        }

        @Override
        public final void run() {

            Message message = handler.obtainMessage(10007);
            Map<String, Object> result = new HashMap<String, Object>();
            OtcApi api = new OtcApi();
            try {
                result = api.queryAccountInfo(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            message.obj = result;
            message.sendToTarget();

        }
    }

    /**
     * Forwards params to OtcApi.queryPosition and posts the reply under code 10009.
     */
    final class TradeActionTask implements Runnable {

        private Map<String, String> params;

        public TradeActionTask(Map<String, String> params) {

            this.params = params;
        }

        @Override
        public final void run() {

            Message message = handler.obtainMessage(10009);
            Map<String, Object> result = new HashMap<String, Object>();
            OtcApi api = new OtcApi();
            try {
                result = api.queryPosition(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            message.obj = result;
            message.sendToTarget();

        }
    }

    /**
     * Forwards params to OtcApi.queryQuote and posts the reply under code 10006.
     */
    final class TradeFetchTask implements Runnable {

        private Map<String, String> params;

        public TradeFetchTask(Map<String, String> params) {

            this.params = params;
        }

        @Override
        public final void run() {

            Message message = handler.obtainMessage(10006);
            Map<String, Object> result = new HashMap<String, Object>();
            OtcApi api = new OtcApi();
            try {
                result = api.queryQuote(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            message.obj = result;
            message.sendToTarget();

        }
    }

    /**
     * Started by queryTrade; forwards params to OtcApi.queryTradeRecord and posts the reply under
     * 10008.
     */
    private final class TradeRequestTask implements Runnable {

        private Map<String, String> params;

        public TradeRequestTask(Map<String, String> params) {

            this.params = params;
        }

        @Override
        public final void run() {

            Message message = handler.obtainMessage(10008);
            Map<String, Object> result = new HashMap<String, Object>();
            OtcApi api = new OtcApi();
            try {
                result = api.queryTradeRecord(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            message.obj = result;
            message.sendToTarget();

        }
    }

}
