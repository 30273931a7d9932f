// Stand-in for the trading server (not to be had): the trade market's midservice codes (BD21xx) that the
// app's trademarket.TradeApi sends. One table names each code's operation; the rows come from the shared
// Store (orders, deals, positions and funds), so an order placed here shows in the queries and changes
// the funds, and a revoke takes it off the open list. The reply's data is the JSON text {"DATA":[...]}
// (the rank's data is the array itself), as the app's readers parse it.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class TradeMarket {

    /** code, operation. */
    static final String[] TABLE = {
        "BD2120 FEES", "BD2121 AGREEMENT", "BD2122 SIGN", "BD2101 ORDER", "BD2102 REVOKE", "BD2103 STOPS",
        "BD2104 DELIVERY", "BD2110 HOLDINGS", "BD2111 ORDERS", "BD2112 DEALS", "BD2113 PICKUPS",
        "BD2114 COUPONS", "BD2115 RANK", "BD2116 FUNDS", "BD2117 STOCK", "BD2118 FUNDSMODE",
    };

    private final Store store;
    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> signed = ConcurrentHashMap.newKeySet();              // account + ware
    private final Map<String, String[]> stops = new ConcurrentHashMap<>();         // account + holdno -> {up, down}
    private final Map<String, Integer> setNums = new ConcurrentHashMap<>();        // account + holdno -> delivered
    private final List<Map<String, String>> pickups = new ArrayList<>();
    private final List<Map<String, String>> coupons = new ArrayList<>();
    private final Map<String, Double> base = new HashMap<>();                     // account -> seed assets
    private final String started = Store.now("yyyy-MM-dd HH:mm:ss");

    TradeMarket(Store store) {
        this.store = store;
        for (String row : TABLE) {
            String[] c = row.split(" ");
            codes.put(c[0], c[1]);
        }
        if (store.seed.getJSONArray("coupons") != null) {
            for (Object o : store.seed.getJSONArray("coupons")) {
                coupons.add(Mis.strings((JSONObject) o));
            }
        }
        for (Store.User u : store.users.values()) {
            double v = u.money;
            for (double[] h : u.holdings.values()) {
                v += h[0] * h[1];
            }
            base.put(u.account, v);
        }
    }

    boolean handles(String code) {
        return codes.containsKey(code);
    }

    private static String p(Map<String, String> params, String key) {
        String v = params.get(key);
        return v == null || v.trim().isEmpty() ? null : v.trim();
    }

    private Store.Ware ware(String id) {
        Store.Ware w = id == null ? null : store.wares.get(id);
        if (w == null) {
            throw new IllegalArgumentException("商品不存在：" + id);
        }
        return w;
    }

    private static String data(List<Map<String, String>> rows) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("DATA", rows);
        return JSON.toJSONString(d);
    }

    /** The holding number of a position: one position per user and ware. */
    private static String holdNo(Store.User u, String ware) {
        return u.account + ware;
    }

    /** The position that a CONTNO / HOLDNO names (the delivery sends the date before it). */
    private String holdingWare(Store.User u, String no) {
        if (no != null) {
            for (String ware : u.holdings.keySet()) {
                if (no.endsWith(holdNo(u, ware))) {
                    return ware;
                }
            }
        }
        throw new IllegalArgumentException("持仓不存在：" + no);
    }

    /** One code for the logged-in user: gives the reply's data; refusals throw IllegalArgumentException. */
    Object run(String code, Store.User u, Map<String, String> params, Map<String, Object> r) {
        List<Map<String, String>> rows = new ArrayList<>();
        switch (codes.get(code)) {
            case "FEES": {
                String rate = Store.fmt(store.commRate * 100, 4);
                for (Store.Ware w : store.wares.values()) {
                    Map<String, String> m = new LinkedHashMap<>();
                    m.put("WAREID", w.id);
                    m.put("POINT", "1");
                    m.put("BAILFLAG", "B");
                    m.put("BBAIL", "100");
                    m.put("SBAIL", "100");
                    m.put("COMMFLAG", "B");
                    m.put("BACOMM", rate);
                    m.put("SACOMM", rate);
                    m.put("BBCOMM", "0");
                    m.put("SBCOMM", "0");
                    m.put("KINDID", w.id);
                    rows.add(m);
                }
                return data(rows);
            }
            case "AGREEMENT": {
                Store.Ware w = ware(p(params, "WAREID"));
                Map<String, String> m = new LinkedHashMap<>();
                m.put("WAREID", w.id);
                m.put("ISSIGN", signed.contains(u.account + w.id) ? "N" : "Y");
                synchronized (store) {
                    double[] h = u.holdings.get(w.id);
                    int sellable = h == null ? 0 : (int) h[0] - store.frozenNum(u, w.id);
                    int buyable = (int) Math.floor((u.money - store.frozenMoney(u)) / (w.price * (1 + store.commRate)));
                    m.put("SORDNUM", String.valueOf(Math.max(0, sellable)));
                    m.put("BORDNUM", String.valueOf(Math.max(0, buyable)));
                }
                rows.add(m);
                return data(rows);
            }
            case "SIGN": {
                Store.Ware w = ware(p(params, "WAREID"));
                signed.add(u.account + w.id);
                r.put("msg", "协议签署成功");
                return data(rows);
            }
            case "ORDER": {
                String type = p(params, "TYPE"), bs = p(params, "BS");
                Store.Ware w = ware(p(params, "WAREID"));
                if ("C".equals(type) && !w.id.equals(holdingWare(u, p(params, "CONTNO")))) {
                    throw new IllegalArgumentException("持仓与商品不符");
                }
                if (!"A".equals(type) && !"C".equals(type)) {
                    throw new IllegalArgumentException("委托类型错误：" + type);
                }
                if ("A".equals(type) && "S".equals(bs) && !signed.contains(u.account + w.id)) {
                    throw new IllegalArgumentException("请先签署该商品的协议");
                }
                if ("S".equals(bs) && u.holdings.containsKey(w.id) && number(p(params, "NUM"))
                        > u.holdings.get(w.id)[0] - setNums.getOrDefault(u.account + holdNo(u, w.id), 0)) {
                    throw new IllegalArgumentException("可卖数量不足（含已申请发货数量）");
                }
                Map<String, String> coupon = null;
                if ("Y".equals(p(params, "TICKET"))) {
                    coupon = coupon(u);
                    if (coupon == null) {
                        throw new IllegalArgumentException("没有可用的优惠券");
                    }
                }
                Store.Order o = store.place(u, w.id, bs, p(params, "PRICE"), String.valueOf(p(params, "NUM")), null, "BD" + type);
                if (coupon != null) {
                    synchronized (store) {
                        coupon.put("TYPE", "B");
                        double amount = o.price * (o.num - o.dealt); // the order's amount: its deals, and the rest at its price
                        for (Store.Deal d : store.deals) {
                            amount += d.orderNo.equals(o.no) ? d.price * d.num : 0;
                        }
                        u.money += Math.min(Double.parseDouble(coupon.get("MONEY")), amount); // the coupon pays at most that
                    }
                }
                r.put("msg", "Y".equals(o.status) ? "委托已成交" : "委托已提交");
                rows.add(orderRow(o));
                return data(rows);
            }
            case "REVOKE": {
                Store.Order o = store.order(String.valueOf(p(params, "ORDNO")));
                if (o == null || !o.user.equals(u.account) || p(params, "WAREID") != null && !o.ware.equals(p(params, "WAREID"))) {
                    throw new IllegalArgumentException("委托不存在：" + p(params, "ORDNO"));
                }
                if (store.revoke(u, Arrays.asList(o.no)) == 0) {
                    throw new IllegalArgumentException("委托已成交或已撤单，不能撤单");
                }
                r.put("msg", "撤单成功");
                rows.add(orderRow(o));
                return data(rows);
            }
            case "STOPS": {
                String ware = holdingWare(u, p(params, "CONTNO"));
                double up = number(p(params, "UPRICE")), down = number(p(params, "DPRICE"));
                Store.Ware w = ware(ware);
                if (up > 0 && up <= w.price || down > 0 && down >= w.price) {
                    throw new IllegalArgumentException("止盈价须高于、止损价须低于最新价 " + store.price(w, w.price));
                }
                stops.put(u.account + holdNo(u, ware), new String[] {store.price(w, up), store.price(w, down)});
                r.put("msg", "止盈止损设置成功");
                return data(rows);
            }
            case "DELIVERY": {
                Store.Ware w = ware(p(params, "WAREID"));
                String ware = holdingWare(u, p(params, "HOLDNO"));
                if (!ware.equals(w.id)) {
                    throw new IllegalArgumentException("持仓与商品不符");
                }
                int num = (int) number(p(params, "NUM"));
                Map<String, String> m = new LinkedHashMap<>();
                synchronized (store) {
                    double[] h = u.holdings.get(w.id);
                    if (num <= 0 || h == null || h[0] - store.frozenNum(u, w.id) - setNums.getOrDefault(u.account + holdNo(u, w.id), 0) < num) {
                        throw new IllegalArgumentException("可发货数量不足");
                    }
                    setNums.merge(u.account + holdNo(u, w.id), num, Integer::sum);
                    m.put("USER", u.account);
                    m.put("WARE_ID", w.id);
                    m.put("WARE_NAME", w.name);
                    m.put("SET_NO", store.nextNo());
                    m.put("SET_NUM", String.valueOf(num));
                    m.put("STATUS", "0");
                    m.put("TIME_SET", Store.now("yyyy-MM-dd HH:mm:ss"));
                    m.put("SET_PRICE", store.price(w, h[1]));
                    pickups.add(m);
                }
                r.put("msg", "发货申请已提交");
                rows.add(m);
                return data(rows);
            }
            case "HOLDINGS":
                synchronized (store) {
                    for (Map.Entry<String, double[]> e : u.holdings.entrySet()) {
                        rows.add(holdingRow(u, store.wares.get(e.getKey()), e.getValue()));
                    }
                }
                return data(rows);
            case "ORDERS":
                synchronized (store) {
                    for (Store.Order o : store.orders) {
                        if (o.user.equals(u.account)) {
                            rows.add(0, orderRow(o));
                        }
                    }
                }
                return data(rows);
            case "DEALS":
                synchronized (store) {
                    for (Store.Deal d : store.deals) {
                        if (d.user.equals(u.account)) {
                            rows.add(0, dealRow(d));
                        }
                    }
                }
                return data(rows);
            case "PICKUPS":
                synchronized (store) {
                    for (Map<String, String> m : pickups) {
                        if (u.account.equals(m.get("USER"))) {
                            rows.add(0, m);
                        }
                    }
                }
                return data(rows);
            case "COUPONS": {
                String today = Store.now("yyyy-MM-dd");
                synchronized (store) {
                    for (Map<String, String> c : coupons) {
                        if (u.account.equals(c.get("owner"))) {
                            Map<String, String> m = new LinkedHashMap<>(c);
                            m.remove("owner");
                            if ("A".equals(m.get("TYPE")) && m.get("TODATE").compareTo(today) < 0) {
                                m.put("TYPE", "C");
                            }
                            rows.add(m);
                        }
                    }
                }
                return data(rows);
            }
            case "RANK": {
                Map<String, Double> rates = new LinkedHashMap<>();
                synchronized (store) {
                    for (Store.User x : store.users.values()) {
                        double b = base.getOrDefault(x.account, 0.0) + x.inMoney - x.outMoney;
                        rates.put(x.account, b > 0 ? (x.money + store.marketValue(x) - b) / b * 100 : 0);
                    }
                }
                rates.entrySet().stream().sorted((a, b) -> Double.compare(b.getValue(), a.getValue())).forEach(e -> {
                    Map<String, String> m = new LinkedHashMap<>();
                    m.put("SEQ", String.valueOf(rows.size() + 1));
                    m.put("CUSTNAME", store.user(e.getKey()).name);
                    m.put("RATE", Store.fmt(e.getValue(), 2) + "%");
                    rows.add(m);
                });
                return JSON.toJSONString(rows);
            }
            case "FUNDS":
                rows.add(store.funds(u));
                return data(rows);
            case "STOCK":
                synchronized (store) {
                    for (Map.Entry<String, double[]> e : u.holdings.entrySet()) {
                        Store.Ware w = store.wares.get(e.getKey());
                        int num = (int) e.getValue()[0], frozen = store.frozenNum(u, w.id),
                                set = setNums.getOrDefault(u.account + holdNo(u, w.id), 0);
                        Map<String, String> m = new LinkedHashMap<>();
                        m.put("WAREID", w.id);
                        m.put("WARENAME", w.name);
                        m.put("ENABNUM", String.valueOf(num - frozen - set));
                        m.put("FREENUM", String.valueOf(frozen));
                        m.put("LIMITNUM", String.valueOf(set));
                        m.put("ACCUMFRANC", String.valueOf(num));
                        rows.add(m);
                    }
                }
                return data(rows);
            case "FUNDSMODE": {
                Map<String, String> m = new LinkedHashMap<>();
                m.put("BANKID", u.bankId);
                m.put("BANKNAME", u.bankName);
                m.put("CUSTBANKACCTNO", u.bankAcct);
                rows.add(m);
                return data(rows);
            }
            default:
                throw new IllegalArgumentException("未实现的操作：" + code);
        }
    }

    private static double number(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("数值格式错误：" + s);
        }
    }

    /** The user's first unused coupon that has not expired, or null. */
    private Map<String, String> coupon(Store.User u) {
        String today = Store.now("yyyy-MM-dd");
        for (Map<String, String> c : coupons) {
            if (u.account.equals(c.get("owner")) && "A".equals(c.get("TYPE")) && c.get("TODATE").compareTo(today) >= 0) {
                return c;
            }
        }
        return null;
    }

    private Map<String, String> holdingRow(Store.User u, Store.Ware w, double[] h) {
        String no = holdNo(u, w.id), time = started;
        for (Store.Deal d : store.deals) {
            if (d.user.equals(u.account) && d.ware.equals(w.id) && "B".equals(d.bs)) {
                time = d.time;
                break;
            }
        }
        String[] stop = stops.get(u.account + no);
        Map<String, String> m = new LinkedHashMap<>();
        m.put("WARE_NAME", w.name);
        m.put("WARE_ID", w.id);
        m.put("NUM", String.valueOf((int) h[0]));
        m.put("TIME", time);
        m.put("HOLDNO", no);
        m.put("BAIL", Store.fmt(h[0] * h[1], 2));
        m.put("PRICE", store.price(w, h[1]));
        m.put("BS", "B");
        m.put("SETNUM", String.valueOf(setNums.getOrDefault(u.account + no, 0)));
        m.put("GPRICE", stop == null ? "0" : stop[0]);
        m.put("LPRICE", stop == null ? "0" : stop[1]);
        m.put("FDATE", time.substring(0, 10).replace("-", ""));
        m.put("HOLD_DIFF", Store.fmt(h[0] * (w.price - h[1]), 2));
        return m;
    }

    /** STATUS: A open, B partly filled, C filled, D revoked. */
    private Map<String, String> orderRow(Store.Order o) {
        Store.Ware w = store.wares.get(o.ware);
        Map<String, String> m = new LinkedHashMap<>();
        m.put("WARE_NAME", w.name);
        m.put("WARE_ID", w.id);
        m.put("ORDNO", o.no);
        m.put("DATE", o.date);
        m.put("TIME", o.time);
        m.put("BS", o.bs);
        m.put("PRICE", store.price(w, o.price));
        m.put("NUM", String.valueOf(o.num));
        m.put("CONTNUM", String.valueOf(o.dealt));
        m.put("STATUS", "D".equals(o.status) ? "D" : "Y".equals(o.status) ? "C" : o.dealt > 0 ? "B" : "A");
        m.put("CANCLETM", o.cancelTime);
        return m;
    }

    /** OPENFLAT: A a buy (opens), B a sale (closes, with its gain over the cost). */
    private Map<String, String> dealRow(Store.Deal d) {
        Store.Ware w = store.wares.get(d.ware);
        Map<String, String> m = new LinkedHashMap<>();
        m.put("WARE_NAME", w.name);
        m.put("WARE_ID", w.id);
        m.put("TIME", d.time);
        m.put("PRICE", store.price(w, d.price));
        m.put("NUM", String.valueOf(d.num));
        m.put("TRADE_COMM", Store.fmt(d.comm, 2));
        m.put("ORDNO", d.orderNo);
        m.put("BS", d.bs);
        m.put("OPENFLAT", "B".equals(d.bs) ? "A" : "B");
        m.put("FLAT_DIFF", "B".equals(d.bs) ? "" : Store.fmt((d.price - d.cost) * d.num - d.comm, 2));
        m.put("FLATPRICE", "B".equals(d.bs) ? "" : store.price(w, d.price));
        return m;
    }
}
