// Stand-in for the trading server (not to be had): the in-memory state of the stand-in, seeded from
// server/seed.json (users, wares, content), with the trading rules that every transport shares:
// log in, tokens, orders (filled against the moving quote or a chosen counter order), revokes,
// deals, positions and funds.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class Store {

    static final class User {
        String account, pwd, fundsPwd, name, phone, bankId, bankName, bankAcct, sessionKey, authToken;
        String riskFlag, protocol, device; // risk level A/B/C, market protocol signed Y/N, the bound device (UQID)
        boolean bound;
        double money, bankMoney, startMoney, inMoney, outMoney;
        final Map<String, double[]> holdings = new LinkedHashMap<>(); // ware -> {num, cost price}
        final List<Map<String, String>> flows = new ArrayList<>();    // bank transfers of today
        final List<String> combos = new ArrayList<>();
    }

    static final class Ware {
        String id, key, name, bid, unit, md; // md: the market the ware shows in (JQ or BP)
        int cp;
        double set, open, high, low, price, tick;
        long vol;
        double amount;
        final List<double[]> minutes = new ArrayList<>(); // {epoch minute, open, high, low, close, vol, amount}
        final List<double[]> days = new ArrayList<>();    // {epoch day, open, high, low, close, vol, amount}
        final Map<String, String> details = new LinkedHashMap<>(); // issue date and body, warehouse, its address, pick-up date
    }

    static final class Order {
        String no, user, ware, bs, date, time, status = "N", cancelTime = "", kind;
        double price;
        int num, dealt;
        boolean close; // closes a holding (OTC OPENFLAT) rather than opening one
        double down, up; // a sell's stops (OTC 指价转让): it rests until the price falls to down or rises to up (0: none)
    }

    static final class Deal {
        String no, orderNo, user, ware, bs, date, time;
        double price, comm, cost; // cost: the position's average price before the deal
        int num;
        boolean close;
    }

    final JSONObject seed;
    final JSONObject config;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Ware> wares = new LinkedHashMap<>();
    final List<Order> orders = new ArrayList<>();
    final List<Deal> deals = new ArrayList<>();
    final Set<String> tokens = ConcurrentHashMap.newKeySet();
    final Map<String, String> codes = new ConcurrentHashMap<>();     // captcha token / SID / phone -> code
    final Map<String, String> sessions = new ConcurrentHashMap<>();  // JSESSIONID, SIGNATURE, tokens -> account
    volatile String lastLogin; // the user this client last logged in as (the device registration, MT1001, names none)
    final double commRate;
    final Random random = new Random();
    private int serial = 1000;

    Store() throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("/server/seed.json")) {
            if (in == null) {
                throw new IOException("server/seed.json is not on the class path");
            }
            seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        config = seed.getJSONObject("config");
        commRate = config.getDoubleValue("commRate");
        for (Object o : seed.getJSONArray("users")) {
            addUser((JSONObject) o);
        }
        for (Object o : seed.getJSONArray("wares")) {
            JSONObject j = (JSONObject) o;
            Ware w = new Ware();
            w.id = j.getString("WAREID");
            w.key = j.getString("KEY");
            w.name = j.getString("WN");
            w.bid = j.getString("BID");
            w.md = j.getString("MD");
            w.cp = j.getIntValue("CP");
            w.unit = j.getString("UNIT");
            w.set = j.getDoubleValue("SETPRICE");
            w.tick = j.getDoubleValue("MINCHANGE");
            for (String k : new String[] {"FXTIME", "FXORG", "HOUSE", "AREA", "PICKDATE"}) {
                w.details.put(k, j.getString(k));
            }
            wares.put(w.id, w);
            Market.history(this, w);
        }
        for (Object o : seed.getJSONArray("jqOrders")) { // resting JQ orders of another user, for the 摘牌 pick lists
            JSONObject j = (JSONObject) o;
            place(user(j.getString("USER")), j.getString("WAREID"), j.getString("BS"), j.getString("PRICE"),
                    j.getString("NUM"), null, "seed");
        }
        // resting orders of the seed users (the OTC 摘牌 lists), TICKS away from the price: sells above, buys below
        for (Object o : seed.getJSONArray("orders")) {
            JSONObject j = (JSONObject) o;
            Ware w = wares.get(j.getString("WAREID"));
            double away = j.getIntValue("TICKS") * w.tick * ("S".equals(j.getString("BS")) ? 1 : -1);
            place(user(j.getString("user")), w.id, j.getString("BS"), price(w, Market.clamp(w, w.price + away)),
                    j.getString("NUM"), null, "seed");
        }
    }

    User addUser(JSONObject j) {
        User u = new User();
        u.account = j.getString("account");
        u.pwd = j.getString("pwd");
        u.fundsPwd = j.getString("fundsPwd");
        u.name = j.getString("name");
        u.phone = j.getString("phone");
        u.money = j.getDoubleValue("money");
        u.startMoney = u.money;
        u.bankMoney = j.getDoubleValue("bankMoney");
        u.bankId = j.getString("bankId");
        u.bankName = j.getString("bankName");
        u.bankAcct = j.getString("bankAcct");
        u.riskFlag = j.containsKey("riskFlag") ? j.getString("riskFlag") : config.getString("riskFlag");
        u.protocol = j.containsKey("protocol") ? j.getString("protocol") : config.getString("agreeFlag");
        u.bound = !j.containsKey("bound") || j.getBooleanValue("bound");
        JSONObject h = j.getJSONObject("holdings");
        if (h != null) {
            for (String k : h.keySet()) {
                JSONArray a = h.getJSONArray(k);
                u.holdings.put(k, new double[] {a.getDoubleValue(0), a.getDoubleValue(1)});
            }
        }
        users.put(u.account, u);
        return u;
    }

    synchronized String nextNo() {
        return String.valueOf(++serial);
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    static String fmt(double v, int cp) {
        return String.format("%." + cp + "f", v);
    }

    String price(Ware w, double v) {
        return fmt(v, w == null ? 2 : w.cp);
    }

    User user(String account) {
        return account == null ? null : users.get(account);
    }

    /** Checks the password, or the session key a log-in handed out; gives the user or null. */
    User check(String account, String pwd) {
        User u = user(account);
        if (u == null || pwd == null) {
            return null;
        }
        return pwd.equals(u.pwd) || pwd.equals(u.sessionKey) ? u : null;
    }

    /** A log-in: issues the session key and auth token of the user. */
    User login(String account, String pwd) {
        User u = user(account);
        if (u == null || !u.pwd.equals(pwd)) {
            return null;
        }
        if (u.sessionKey == null) { // one key per user until a password change: the app logs in to each trade system apart
            u.sessionKey = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        }
        u.authToken = UUID.randomUUID().toString().replace("-", "");
        sessions.put(u.authToken, u.account);
        sessions.put(u.sessionKey, u.account);
        lastLogin = u.account;
        return u;
    }

    String newToken() {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.add(t);
        return t;
    }

    /** A one-shot token: one that was handed out passes once; a blank or unknown one fails. */
    boolean useToken(String t) {
        return t != null && tokens.remove(t.trim());
    }

    String newCode(String key) {
        String c = String.valueOf(1000 + random.nextInt(9000));
        codes.put(key, c);
        return c;
    }

    boolean checkCode(String key, String code) {
        return key != null && code != null && code.equalsIgnoreCase(codes.get(key)) && codes.remove(key) != null;
    }

    // ---- funds and positions ----

    synchronized double frozenMoney(User u) {
        double f = 0;
        for (Order o : orders) {
            if (o.user.equals(u.account) && "N".equals(o.status) && "B".equals(o.bs)) {
                f += o.price * (o.num - o.dealt) * (1 + commRate);
            }
        }
        return f;
    }

    synchronized int frozenNum(User u, String ware) {
        int f = 0;
        for (Order o : orders) {
            if (o.user.equals(u.account) && "N".equals(o.status) && "S".equals(o.bs) && o.ware.equals(ware)) {
                f += o.num - o.dealt;
            }
        }
        return f;
    }

    synchronized double marketValue(User u) {
        double v = 0;
        for (Map.Entry<String, double[]> e : u.holdings.entrySet()) {
            Ware w = wares.get(e.getKey());
            v += e.getValue()[0] * (w == null ? e.getValue()[1] : w.price);
        }
        return v;
    }

    synchronized double holdLoss(User u) {
        double v = 0;
        for (Map.Entry<String, double[]> e : u.holdings.entrySet()) {
            Ware w = wares.get(e.getKey());
            v += e.getValue()[0] * ((w == null ? e.getValue()[1] : w.price) - e.getValue()[1]);
        }
        return v;
    }

    /** The funds row: every name the app's funds readers use. */
    synchronized Map<String, String> funds(User u) {
        double frz = frozenMoney(u), use = u.money - frz, mv = marketValue(u), loss = holdLoss(u);
        Map<String, String> m = new LinkedHashMap<>();
        m.put("FIRMID", u.account);
        m.put("TRADERID", u.account);
        m.put("NAME", u.name);
        m.put("STARTMONEY", fmt(u.startMoney, 2));
        m.put("LASTMONEY", fmt(u.money, 2));
        m.put("BANKINMONEY", fmt(u.inMoney, 2));
        m.put("BANKOUTMONEY", fmt(u.outMoney, 2));
        m.put("OTHINMONEY", "0.00");
        m.put("OTHOUTMONEY", "0.00");
        m.put("FRZMONEY", fmt(frz, 2));
        m.put("TRADE_BAIL", fmt(frz, 2));
        m.put("USEMONEY", fmt(use, 2));
        m.put("ENABLEMONEY", fmt(use, 2));
        m.put("ENABLE_MONEY", fmt(use, 2));
        m.put("OUTABLEMONEY", fmt(use, 2));
        m.put("ENABLEOUTMONEY", fmt(use, 2));
        m.put("MONEYREMAIN", fmt(u.money, 2));
        m.put("BALANCE", fmt(u.money, 2));
        m.put("NEWMARKETVAL", fmt(mv, 2));
        m.put("MARKETVAL", fmt(mv, 2));
        m.put("HOLDLOSS", fmt(loss, 2));
        m.put("ASSETSSUM", fmt(u.money + mv, 2));
        m.put("SUMMONEY", fmt(u.money + mv, 2));
        m.put("SUNNONEY", fmt(u.money + mv, 2));
        m.put("END_RIGHT", fmt(u.money + mv, 2));
        m.put("FUND_RISK", u.money + mv > 0 ? fmt(100 * frz / (u.money + mv), 2) + "%" : "0.00%");
        m.put("MINMONEY", "0.00");
        m.put("ADDMONEY", "0.00");
        m.put("RELMN", fmt(u.money, 2));
        m.put("TRANDT", now("yyyyMMdd"));
        return m;
    }

    // ---- orders ----

    /**
     * Places an order: checks the ware, side, price, quantity, funds and holdings, stores it and fills
     * it at once when it takes a counter order (counterNo) or crosses the current price.
     * Gives the stored order, or throws IllegalArgumentException with the message for the user.
     */
    synchronized Order place(User u, String wareId, String bs, String priceText, String numText,
                             String counterNo, String kind) {
        return place(u, wareId, bs, priceText, numText, counterNo, kind, false);
    }

    /** As above; a close (close) reduces a holding: only a sell closes, as holdings are bought ones. */
    synchronized Order place(User u, String wareId, String bs, String priceText, String numText,
                             String counterNo, String kind, boolean close) {
        return place(u, wareId, bs, priceText, numText, counterNo, kind, close, 0, 0);
    }

    /** As above, with stops (down, up; 0 for none): then it fills at the price once that reaches one. */
    synchronized Order place(User u, String wareId, String bs, String priceText, String numText,
                             String counterNo, String kind, boolean close, double down, double up) {
        Ware w = wares.get(wareId);
        if (w == null) {
            throw new IllegalArgumentException("商品不存在：" + wareId);
        }
        bs = bs == null ? "" : bs.trim().toUpperCase();
        if (bs.startsWith("1")) {
            bs = "B";
        } else if (bs.startsWith("2")) {
            bs = "S";
        }
        if (!"B".equals(bs) && !"S".equals(bs)) {
            throw new IllegalArgumentException("买卖方向错误");
        }
        int num;
        double price;
        try {
            num = (int) Double.parseDouble(numText.trim());
            price = priceText == null || priceText.trim().isEmpty() ? 0 : Double.parseDouble(priceText.trim());
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("价格或数量格式错误");
        }
        if (num <= 0) {
            throw new IllegalArgumentException("数量必须大于0");
        }
        Order counter = null;
        if (counterNo != null && !counterNo.trim().isEmpty()) {
            counter = order(counterNo.trim());
            if (counter == null || !"N".equals(counter.status) || !counter.ware.equals(wareId)
                    || counter.bs.equals(bs) || counter.user.equals(u.account)) {
                throw new IllegalArgumentException("对手委托不存在或已成交");
            }
            price = counter.price;
            num = Math.min(num, counter.num - counter.dealt);
        }
        if (price < 0 || price > 0 && (price > w.set * 1.1 + 1e-9 || price < w.set * 0.9 - 1e-9)) {
            throw new IllegalArgumentException("价格超出涨跌停范围[" + price(w, w.set * 0.9) + "," + price(w, w.set * 1.1) + "]");
        }
        double cost = (price > 0 ? price : w.price) * num;
        if ("B".equals(bs) && cost * (1 + commRate) > u.money - frozenMoney(u) + 1e-6) {
            throw new IllegalArgumentException("可用资金不足");
        }
        if (close && "B".equals(bs)) {
            throw new IllegalArgumentException("没有可平的卖出持仓");
        }
        if ("S".equals(bs)) {
            double[] h = u.holdings.get(wareId);
            if (h == null || h[0] - frozenNum(u, wareId) < num) {
                throw new IllegalArgumentException(close ? "可平数量不足" : "可卖数量不足");
            }
        }
        Order o = new Order();
        o.no = nextNo();
        o.user = u.account;
        o.ware = wareId;
        o.bs = bs;
        o.price = price > 0 ? price : w.price;
        o.num = num;
        o.kind = kind;
        o.close = close;
        o.down = down;
        o.up = up;
        o.date = now("yyyyMMdd");
        o.time = now("yyyy-MM-dd HH:mm:ss");
        orders.add(o);
        if (counter != null) {
            fill(o, counter.price, num);
            fill(counter, counter.price, num);
        } else if (!"seed".equals(kind) && (down > 0 || up > 0 ? stopped(o, w) // seeded listings wait for a taker
                : price == 0 || "B".equals(bs) && price >= w.price || "S".equals(bs) && price <= w.price)) {
            fill(o, w.price, num);
        }
        return o;
    }

    /** Fills open orders that the new price crosses (called on each quote move). */
    synchronized void match(Ware w) {
        for (Order o : new ArrayList<>(orders)) {
            boolean stops = o.down > 0 || o.up > 0;
            if ("N".equals(o.status) && o.ware.equals(w.id) && !"seed".equals(o.kind) // seeded listings wait for a taker
                    && (stops ? stopped(o, w) : "B".equals(o.bs) && o.price >= w.price || "S".equals(o.bs) && o.price <= w.price)) {
                fill(o, stops ? w.price : o.price, o.num - o.dealt);
            }
        }
    }

    /** Whether the price has reached a stop of the order. */
    static boolean stopped(Order o, Ware w) {
        return o.down > 0 && w.price <= o.down + 1e-9 || o.up > 0 && w.price >= o.up - 1e-9;
    }

    private void fill(Order o, double price, int num) {
        User u = users.get(o.user);
        Ware w = wares.get(o.ware);
        Deal d = new Deal();
        d.no = nextNo();
        d.orderNo = o.no;
        d.user = o.user;
        d.ware = o.ware;
        d.bs = o.bs;
        d.close = o.close;
        d.price = price;
        d.num = num;
        d.comm = Math.round(price * num * commRate * 100) / 100.0;
        d.date = now("yyyyMMdd");
        d.time = now("yyyy-MM-dd HH:mm:ss");
        deals.add(d);
        o.dealt += num;
        if (o.dealt >= o.num) {
            o.status = "Y";
        }
        double[] h = u.holdings.computeIfAbsent(o.ware, k -> new double[] {0, price});
        d.cost = h[1];
        if ("B".equals(o.bs)) {
            u.money -= price * num + d.comm;
            h[1] = (h[0] * h[1] + price * num) / (h[0] + num);
            h[0] += num;
        } else {
            u.money += price * num - d.comm;
            h[0] -= num;
            if (h[0] <= 0) {
                u.holdings.remove(o.ware);
            }
        }
        w.vol += num;
        w.amount += price * num;
    }

    synchronized Order order(String no) {
        for (Order o : orders) {
            if (o.no.equals(no)) {
                return o;
            }
        }
        return null;
    }

    /** Revokes the user's open orders among the numbers given; gives how many were revoked. */
    synchronized int revoke(User u, List<String> nos) {
        int n = 0;
        for (String no : nos) {
            Order o = order(no.trim());
            if (o != null && o.user.equals(u.account) && "N".equals(o.status)) {
                o.status = "D";
                o.cancelTime = now("yyyy-MM-dd HH:mm:ss");
                n++;
            }
        }
        return n;
    }

    /** A bank transfer: in (true) moves money from the bank to the trading account. */
    synchronized void transfer(User u, boolean in, double amount) {
        if (amount <= 0) {
            throw new IllegalArgumentException("金额必须大于0");
        }
        if (in && amount > u.bankMoney + 1e-6) {
            throw new IllegalArgumentException("银行余额不足");
        }
        if (!in && amount > u.money - frozenMoney(u) + 1e-6) {
            throw new IllegalArgumentException("可出金额不足");
        }
        u.bankMoney += in ? -amount : amount;
        u.money += in ? amount : -amount;
        if (in) {
            u.inMoney += amount;
        } else {
            u.outMoney += amount;
        }
        Map<String, String> f = new LinkedHashMap<>();
        f.put("COMPWATERID", nextNo());
        f.put("TRADETIME", now("yyyy-MM-dd HH:mm:ss"));
        f.put("TRADETYPE", in ? "1" : "0");
        f.put("CHANGEMONEY", fmt(amount, 2));
        f.put("CHECKSTATE", "1");
        f.put("WATERSTATE", "0");
        u.flows.add(f);
    }
}
