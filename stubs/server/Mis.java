// Stand-in for the trading server (not to be had): the MIS-Adapter codes (POST /MIS-Adapter/<adapter>?
// with ADAPTER, MODE, SIGNATURE, COMP and the call's fields). One table names each code's operation and
// its reply shape: O = DATAS a list of objects, T = DATAS a header row then value rows. Rows carry
// every name that the app's readers of the code family use for the same value.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Mis {

    /** code, operation, reply shape. */
    static final String[] TABLE = {
        // common adapter: device, log-in, passwords, tokens, SMS
        "MT1001 DEVICE O", "MT1002 VERSION O", "MT1003 LOGIN O", "MT1004 PWD O", "MT1005 CHECKCODE O",
        "MT1006 PING O", "MT1009 TOKEN O", "MT1010 BIND O", "MT1011 SMS O", "MT1023 LOGIN O",
        "MT1012 PWDTYPE O",
        // quotes
        "MT2001 QUOTES T", "MT2002 QUOTES T", "MT2005 DEPTH O", "MT2008 SPREAD O",
        // JQ and SALE (otcAdapter.ylsoft)
        "TFS2005 WARES T", "TFS2006 QTY T", "TFT2000 ORDER T", "TFS2012 BOOK T", "TFS2007 ORDERS T",
        "TFS1005 FUNDS T", "TFT2001 REVOKE T", "TFS2008 DEALS T", "TFS2009 POS T", "TFS2010 POS T",
        "MTJQ1001 ORDER T", "MTJQ1004 POS T", "MTJQ1005 WARES T", "MTJQ1007 ORDERS T", "MTJQ1008 REVOKED T",
        "MTJQ1011 DEALS T",
        // OTC (otcAdapter.action)
        "MTOTC1001 ORDER T", "MTOTC1002 ORDER T", "MTOTC1004 ORDER T", "MTOTC1005 ORDER T", "MTOTC1006 OPEN T",
        "MTOTC1010 WARES T", "MTOTC1011 REVOKE T", "MTOTC1012 DEALS T", "MTOTC1013 POS T", "MTOTC1014 POS T",
        "MTOTC1015 FUNDS T", "MTOTC1020 WARES T", "MTOTC4001 BOOKRAW T",
        // TZP (tzpAdapter.action)
        "MTTZP1001 ORDER T", "MTTZP1002 ORDER T", "MTTZP1003 REVOKE T", "MTTZP1005 WARES T", "MTTZP1006 FUNDS T",
        "MTTZP1007 DEALS T", "MTTZP1008 POS T", "MTTZP1009 WARES T", "MTTZP1010 OPEN T", "MTTZP1011 POS T",
        "MTTZP1012 FUNDS T", "MTTZP1013 FUNDS T", "MTTZP1019 DEALS T", "MTTZP1020 PASSED T", "MTTZP1021 DEALS T",
        "MTTZP1022 ORDERS T",
        // NFXG (nfxgAdapter.ylsoft)
        "011001 LOGIN O", "011002 OPEN O", "011003 DEALS O", "011005 DEALS O", "011007 POS O", "011009 FUNDS O",
        "011010 WARES O", "011011 ORDERS O", "011012 ORDERS O", "011013 ORDER O", "011029 AGREE O",
        "011032 PWD O", "011035 FINAPPLY O", "011036 FINREVOKE O", "011037 FINAPPLIES O", "011038 FINAPPLIES O",
        "011039 COMBOAPPLY O", "011042 COMBOS O", "011043 MYCOMBOS O", "011008 REVOKE O",
        "011040 CONDS O", "011015 CONDS O", "011041 CONDREVOKE O",
        // SALE (otcAdapter.ylsoft, xhfsAdapter.ylsoft)
        "MTXHFS1001 ORDER T", "MTXHFS1002 REVOKE O", "MTXHFS1003 WARES O", "MTXHFS1004 OPEN O", "MTXHFS1005 WARES O",
        "MTXHFS1006 ORDER T", "MTXHFS1007 ORDER T", "MTXHFS1010 WARES O", "MTXHFS1012 DEALS O", "MTXHFS1013 POS O",
        "MTXHFS1018 DEALS O", "MTXHFS1019 DEALS O", "MTXHFS1020 DEALS O", "MTXHFS3017 AGREE O",
        "MTXHFS3001 ADD O", "MTXHFS3002 ALTER O", "MTXHFS3003 DELETE O", "MTXHFS3004 DEFAULT O", "MTXHFS3005 LIST O",
        "MTXHFS3012 ADD O", "MTXHFS3013 ALTER O", "MTXHFS3014 DELETE O", "MTXHFS3015 DEFAULT O", "MTXHFS3016 LIST O",
        "MTXHFS3006 NORMS O", "MTXHFS3007 DEPOTS O", "MTXHFS3010 PICKUP O", "MTXHFS3008 PICKUPS O",
        "MTXHFS3009 PICKUPS O",
        // Xhbp (otcAdapter.acmesys)
        "BPS2220 WARES T", "BPS2221 QTY T", "BPT2200 XHBPORDER T", "BPS2222 ORDERS T", "BPT2201 REVOKE T",
        "BPS2225 DEALS T", "BPS2226 XHBPPOS T", "BPS2228 XHBPDEALSUM T", "BPS2229 POS T", "BPS222C BOOK T",
        // account opening (nfxgAccAdapter.action)
        "OPENACCOUNT001 CERTS O", "OPENACCOUNT002 BANKS O", "OPENACCOUNT007 BANKS O", "OPENACCOUNT004 CHECKID O",
        "OPENACCOUNT005 CHECKCARD O", "OPENACCOUNT003 NEWACCOUNT O",
    };

    /** The records that the add/alter/delete/default/list codes keep per user: id field, fields. */
    static final Map<String, String[]> RECORDS = new HashMap<>();

    static {
        RECORDS.put("MTXHFS300", new String[] {"RECV_ID", "RECV_NAME", "RECV_TEL", "RECV_ADDRESS"});
        RECORDS.put("MTXHFS301", new String[] {"PICK_ID", "PICKNAME", "PICKTEL", "CARNO", "PICKCARDNO"});
    }

    private final Store store;
    private final Map<String, String[]> codes = new HashMap<>();
    private final Map<String, List<Map<String, String>>> records = new HashMap<>(); // user+kind -> rows
    private final List<Map<String, String>> pickups = new ArrayList<>();
    private final List<Map<String, String>> finApplies = new ArrayList<>(); // NFXG financing applications
    private final List<Map<String, String>> conds = new ArrayList<>();      // NFXG condition / stop orders
    private volatile String otcCaller; // the trader this client's last OTC request named (MTOTC4001 names none)

    Mis(Store store) {
        this.store = store;
        for (String row : TABLE) {
            String[] c = row.split(" ");
            codes.put(c[0], c);
        }
        for (Object o : store.seed.getJSONArray("conditions")) {
            Map<String, String> m = strings((JSONObject) o);
            m.put("SERIALNO", store.nextNo());
            m.put("WARENAME", store.wares.get(m.get("WAREID")).name);
            m.put("STATE", "N");
            conds.add(m);
        }
    }

    /** Thrown to answer with a state other than "0". */
    static final class Refusal extends RuntimeException {
        final String state;

        Refusal(String state, String msg) {
            super(msg);
            this.state = state;
        }
    }

    String handle(Map<String, String> p) {
        String code = p.getOrDefault("ADAPTER", "");
        String[] c = codes.get(code);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("ADAPTER", code);
        if (c == null) {
            r.put("STATE", "404");
            r.put("MSG", "未知的接口：" + code);
            return JSON.toJSONString(r);
        }
        r.put("STATE", "0");
        r.put("MSG", "");
        List<Map<String, String>> rows = new ArrayList<>();
        try {
            rows = run(c[1], code, p, r);
        } catch (Refusal e) {
            r.put("STATE", e.state);
            r.put("MSG", e.getMessage());
        } catch (IllegalArgumentException e) {
            r.put("STATE", "1");
            r.put("MSG", e.getMessage());
        }
        if ("LOGIN".equals(c[1])) { // config/LoginActivity reads this log-in with the midservice keys
            r.put("result", "0".equals(r.get("STATE")) ? "000000" : "100001");
            r.put("msg", r.get("MSG"));
        }
        if (!r.containsKey("DATAS")) {
            if ("T".equals(c[2])) {
                List<Object> t = new ArrayList<>();
                if (!rows.isEmpty()) {
                    t.add(new ArrayList<>(rows.get(0).keySet()));
                    for (Map<String, String> m : rows) {
                        t.add(new ArrayList<>(m.values()));
                    }
                }
                r.put("DATAS", t);
            } else {
                r.put("DATAS", rows);
            }
        }
        return JSON.toJSONString(r);
    }

    private static String first(Map<String, String> p, String... keys) {
        for (String k : keys) {
            String v = p.get(k);
            if (v != null && !v.trim().isEmpty()) {
                return v.trim();
            }
        }
        return null;
    }

    /** The caller: by account and password (or session key), else by the signature or auth token. */
    private Store.User who(Map<String, String> p) {
        String account = first(p, "TRADERID", "TRADERNO", "CUSTTRADEID", "account");
        if (account != null) {
            String pwd = first(p, "TRADEPWD", "OLDPWD", "pwd");
            Store.User u = store.check(account, pwd);
            // Queries that name the trader without a password (TZP history) ride on the log-in
            // session of the user, unless the signature sent belongs to another user.
            String bound = store.sessions.get(String.valueOf(first(p, "SIGNATURE")));
            if (u == null && pwd == null && (bound == null || bound.isEmpty() || bound.equals(account))
                    && store.user(account) != null && store.user(account).sessionKey != null) {
                u = store.user(account);
            }
            if (u == null) {
                throw new Refusal("108", "登录已失效或密码错误，请重新登录");
            }
            for (String k : new String[] {"CUSTID", "SCUSTID"}) { // the OTC orders name the customer too
                if (p.containsKey(k) && !u.account.equals(first(p, k))) {
                    throw new Refusal("108", "客户编号缺失或不符，请重新登录");
                }
            }
            if (String.valueOf(p.get("ADAPTER")).startsWith("MTOTC")) {
                otcCaller = u.account;
            }
            return u;
        }
        String s = store.sessions.get(String.valueOf(first(p, "SIGNATURE", "TOKEN")));
        if (s == null || store.user(s) == null) {
            throw new Refusal("108", "登录已失效，请重新登录");
        }
        return store.user(s);
    }

    List<Map<String, String>> run(String op, String code, Map<String, String> p, Map<String, Object> r) {
        List<Map<String, String>> rows = new ArrayList<>();
        JSONObject cfg = store.config;
        Store.User u;
        switch (op) {
            case "DEVICE": {
                String sig = java.util.UUID.randomUUID().toString().replace("-", "");
                // The risk level and protocol flag are those of the user this device is bound to (by
                // SMS, MT1010) or whose signature it sends, else of the user this client last logged in
                // as, else the market's defaults.
                Store.User d = store.user(store.sessions.get(String.valueOf(first(p, "SIGNATURE"))));
                for (Store.User x : store.users.values()) {
                    if (d == null && first(p, "UQID") != null && first(p, "UQID").equals(x.device)) {
                        d = x;
                    }
                }
                if (d == null) {
                    d = store.user(store.lastLogin);
                }
                store.sessions.put(sig, "");
                r.put("SIGNATURE", sig);
                r.put("RISKFLAG", d != null ? d.riskFlag : cfg.getString("riskFlag"));
                r.put("AGREEFLAG", d != null ? d.protocol : cfg.getString("agreeFlag"));
                r.put("IS_BIND", "1");
                return rows;
            }
            case "VERSION": {
                if (first(p, "VERSION", "TYPE") == null) {
                    return run("DEVICE", code, p, r); // the phone-info post of the old log-in form
                }
                JSONObject v = cfg.getJSONObject("version");
                boolean newer = newer(v.getString("version"), first(p, "VERSION", "ver"));
                r.put("UPDATEFLG", !newer ? "A" : "1".equals(v.getString("force")) ? "C" : "B"); // A none, B optional, else forced
                r.put("CURVER", v.getString("version"));
                r.put("RELEASEDATE", Store.now("yyyy-MM-dd"));
                r.put("UPDATELOG", v.getString("remark"));
                r.put("DOWNURL", "/download/app-" + v.getString("version") + ".apk");
                return rows;
            }
            case "LOGIN": {
                if ("MT1023".equals(code)) {
                    String a = store.sessions.get(String.valueOf(first(p, "TOKEN")));
                    u = a == null ? null : store.user(a);
                    if (u == null) {
                        throw new Refusal("108", "登录已失效，请重新登录");
                    }
                    if (u.sessionKey == null) {
                        store.login(u.account, u.pwd);
                    }
                } else {
                    if (cfg.getJSONObject("security").getJSONObject("login").getBooleanValue("verifyCode_enable")
                            && !store.checkCode(first(p, "SID") != null ? first(p, "SID") : "captcha:" + first(p, "CAPTCHA_TOKEN"),
                                    first(p, "VALIDATECODE", "VERIFYCODE"))) {
                        throw new Refusal("1", "验证码错误");
                    }
                    u = store.login(first(p, "TRADERID", "account"), first(p, "TRADEPWD", "pwd"));
                    if (u == null) {
                        throw new Refusal("1", "账号或密码错误");
                    }
                }
                if (first(p, "SIGNATURE") != null) {
                    store.sessions.put(first(p, "SIGNATURE"), u.account);
                }
                r.put("PWDINDEX", u.sessionKey);
                r.put("MSG", "登录成功");
                Map<String, String> d = new LinkedHashMap<>();
                d.put("AUTH_TOKEN", u.authToken);
                d.put("token", u.sessionKey);
                d.put("userId", u.account);
                d.put("uid", u.account);
                r.put("data", JSON.toJSONString(d));
                Map<String, String> m = new LinkedHashMap<>();
                m.put("SYSDATE", Store.now("yyyy-MM-dd"));
                m.put("MEMBER", cfg.getString("member"));
                m.put("BFIRMID", u.account);
                m.put("TRADERID", u.account);
                m.put("CUSTID", u.account);
                m.put("SCUSTID", u.account);
                m.put("NAME", u.name);
                m.put("CSETPROTOCOL", u.protocol);
                r.put("DATAS", JSON.toJSONString(Arrays.asList(m)));
                if (!u.bound && !"MT1023".equals(code)) { // the log-in goes on to the device binding (SMS)
                    r.put("STATE", "102");
                    r.put("MSG", "设备未绑定，请先绑定设备");
                }
                return rows;
            }
            case "PWD": {
                String account = first(p, "TRADERID");
                u = store.user(account);
                String old = first(p, "TRADEPWD", "OLDPWD");
                if (u == null || !u.pwd.equals(old) && !String.valueOf(old).equals(u.sessionKey)) {
                    throw new Refusal("1", "原密码错误");
                }
                String n = first(p, "NEWPWD");
                if (n == null || n.length() < 6) {
                    throw new Refusal("1", "新密码至少6位");
                }
                u.pwd = n;
                u.sessionKey = null;
                r.put("MSG", "密码修改成功");
                return rows;
            }
            case "CHECKCODE":
                r.put("CONTENT", store.newCode("open:" + first(p, "SIGNATURE")));
                return rows;
            case "PING":
                r.put("MSG", "连接成功");
                r.put("TIME", Store.now("yyyy-MM-dd HH:mm:ss"));
                return rows;
            case "TOKEN":
                r.put("TOKEN", store.newToken());
                return rows;
            case "SMS": {
                u = who(p);
                String mobile = first(p, "MOBILE");
                if (mobile == null || !mobile.matches("1\\d{10}")) {
                    throw new Refusal("1", "手机号码格式错误");
                }
                r.put("SMSCODE", store.newCode("sms:" + mobile));
                r.put("MSG", "验证码已发送");
                return rows;
            }
            case "BIND": {
                u = who(p);
                if (!store.checkCode("sms:" + first(p, "MOBILE"), first(p, "SMSCODE"))) {
                    throw new Refusal("1", "短信验证码错误");
                }
                u.phone = first(p, "MOBILE");
                u.device = first(p, "UQID");
                u.bound = true;
                r.put("MSG", "绑定成功");
                return rows;
            }
            case "PWDTYPE": {
                // IOTYPE 1 deposit, 0 withdrawal, 2 query: each asks for the funds password (PASSTYPE 0)
                // while the account has one.
                u = store.user(first(p, "CUSTTRADEID"));
                if (u == null) {
                    throw new Refusal("1", "交易账号不存在：" + first(p, "CUSTTRADEID"));
                }
                if (!"0".equals(first(p, "IOTYPE")) && !"1".equals(first(p, "IOTYPE")) && !"2".equals(first(p, "IOTYPE"))) {
                    throw new Refusal("1", "出入金类型错误");
                }
                boolean need = u.fundsPwd != null && !u.fundsPwd.isEmpty();
                r.put("NEEDFLAG", need ? "Y" : "N");
                r.put("PASSTYPE", need ? "0" : "");
                r.put("BANKID", u.bankId);
                return rows;
            }
            case "QUOTES": {
                // MT2002 names the user's wares in the user's order (WARES), and is answered in that order.
                String wares = first(p, "WARES");
                for (String id : wares == null ? store.wares.keySet() : Arrays.asList(wares.split(","))) {
                    if (store.wares.containsKey(id)) {
                        rows.add(Market.quote(store, store.wares.get(id)));
                    }
                }
                return rows;
            }
            case "DEPTH": {
                Store.Ware w = ware(p);
                r.put("WAREID", w.id);
                r.put("YSETPRICE", store.price(w, w.set));
                rows.add(Market.quote(store, w));
                return rows;
            }
            case "SPREAD": {
                // From the resting orders of the ware: a buy reaches the sell orders above the price (nearest,
                // farthest), a sell the buy orders below it, as amounts that the page adds to the price; the default
                // is the spread between the best of each side, the widest the one between the farthest, in points
                // (ticks) (the price stands in for a side without orders); take-profit and stop-loss lie at least
                // that spread away.
                Store.Ware w = ware(p);
                double bid = w.price, lowBid = w.price, ask = w.price, highAsk = w.price;
                boolean bids = false, asks = false;
                synchronized (store) {
                    for (Store.Order o : store.orders) {
                        if ("N".equals(o.status) && o.ware.equals(w.id) && "B".equals(o.bs)) {
                            bid = bids ? Math.max(bid, o.price) : o.price;
                            lowBid = bids ? Math.min(lowBid, o.price) : o.price;
                            bids = true;
                        } else if ("N".equals(o.status) && o.ware.equals(w.id)) {
                            ask = asks ? Math.min(ask, o.price) : o.price;
                            highAsk = asks ? Math.max(highAsk, o.price) : o.price;
                            asks = true;
                        }
                    }
                }
                Map<String, String> m = new LinkedHashMap<>();
                m.put("WAREID", w.id);
                m.put("BUYMINDIFPOINT", store.price(w, Math.max(0, ask - w.price)));
                m.put("BUYMAXDIFPOINT", store.price(w, Math.max(0, highAsk - w.price)));
                m.put("SALEMINDIFPOINT", store.price(w, Math.max(0, w.price - bid)));
                m.put("SALEMAXDIFPOINT", store.price(w, Math.max(0, w.price - lowBid)));
                m.put("DEFAULTDIFPOINT", points(w, ask - bid));
                m.put("MAXDIFPOINT", points(w, highAsk - lowBid));
                for (String k : new String[] {"BUYZHIYINGDC", "SALEZHIYINGDC", "BUYZHISUNDC", "SALEZHISUNDC"}) {
                    m.put(k, store.price(w, Math.max(w.tick, ask - bid)));
                }
                m.put("MINCHANGEPRICE", store.price(w, w.tick));
                rows.add(m);
                return rows;
            }
            case "WARES": {
                u = optionalUser(p);
                String id = first(p, "WAREID");
                for (Store.Ware w : store.wares.values()) {
                    if (id == null || id.equals(w.id)) {
                        rows.add(wareRow(u, w));
                        if ("MTXHFS1003".equals(code)) { // 货物认购: subscribed at the lower limit, as much as the funds buy
                            put(rows.get(rows.size() - 1), store.price(w, Market.round(w, w.set * 0.9)), "PRICE");
                            put(rows.get(rows.size() - 1), rows.get(rows.size() - 1).get("BFNUM"), "NUM");
                        }
                    }
                }
                return rows;
            }
            case "QTY": {
                u = who(p);
                rows.add(wareRow(u, ware(p)));
                return rows;
            }
            case "ORDER": {
                u = who(p);
                if (!store.useToken(first(p, "TOKEN"))) {
                    throw new Refusal("1", "操作令牌无效，请重新提交");
                }
                String bs = first(p, "BS", "BUYORSAL", "BUYORSALE", "FLAGBS");
                String price = "E".equals(first(p, "TYPE")) || "MTXHFS1007".equals(code) ? "0" : first(p, "PRICE");
                String counter = first(p, "ORDNO");
                if (first(p, "CONTNO") != null && !code.startsWith("MTOTC")) {
                    // 摘牌转让 from the positions page (JQ, Xhbp): CONTNO and ORDNO name the caller's position of the
                    // ware (a bought one), PRICE is its cost; NUM of it is handed on at once at the current price
                    double[] h = u.holdings.get(String.valueOf(first(p, "WAREID")));
                    String no = u.account + first(p, "WAREID");
                    if (h == null || !no.equals(first(p, "CONTNO")) || !no.equals(counter) || !"S".equals(bs)) {
                        throw new Refusal("1", "持仓不存在：" + first(p, "CONTNO"));
                    }
                    counter = null;
                    price = "0";
                }
                if ("MTOTC1002".equals(code) || "MTOTC1004".equals(code)) { // OTC best-price orders: at the price now,
                    Store.Ware w = ware(p);                                  // within DIFPOINT ticks of the one seen
                    int dif = first(p, "DIFPOINT") == null ? 0 : (int) Double.parseDouble(first(p, "DIFPOINT"));
                    if (dif > 0 && Math.abs(w.price - Double.parseDouble(String.valueOf(price))) > dif * w.tick + 1e-9) {
                        throw new Refusal("1", "价格变动超出点差范围，请重新下单");
                    }
                    price = "0";
                }
                // A close (OPENFLAT other than A = open, or naming the position's CONTNO) reduces a holding.
                boolean close = first(p, "OPENFLAT") != null && !"A".equals(first(p, "OPENFLAT")) || first(p, "CONTNO") != null;
                // OTC 指价转让 (MTOTC1005): the close rests with its stop-loss DOWNPRICE and take-profit UPPRICE
                double down = "MTOTC1005".equals(code) ? number(first(p, "DOWNPRICE")) : 0;
                double up = "MTOTC1005".equals(code) ? number(first(p, "UPPRICE")) : 0;
                Store.Order o = store.place(u, first(p, "WAREID", "WID"), bs, price, first(p, "NUM", "QTY"),
                        counter, code, close, down, up);
                r.put("MSG", ("Y".equals(o.status) ? "委托已成交" : "委托成功") + "，委托号" + o.no);
                r.put("ORDNO", o.no);
                rows.add(orderRow(o));
                return rows;
            }
            case "REVOKE": {
                u = who(p);
                // The TZP and OTC revokes (MTTZP1003, MTOTC1011) are sent without a token.
                if (!"MTTZP1003".equals(code) && !"MTOTC1011".equals(code) && !store.useToken(first(p, "TOKEN"))) {
                    throw new Refusal("1", "操作令牌无效，请重新提交");
                }
                String nos = first(p, "ORDNO", "ORDERNO", "SERIALNO");
                int n = nos == null ? 0 : store.revoke(u, Arrays.asList(nos.split(",")));
                if (n == 0) {
                    throw new Refusal("1", "没有可撤销的委托");
                }
                // the OTC revoke reads a MSG as an error text to add "请重新登录" to, and says 撤单成功 itself
                r.put("MSG", "MTOTC1011".equals(code) ? "" : "撤单成功" + n + "笔");
                return rows;
            }
            case "ORDERS":
            case "OPEN":
            case "REVOKED": {
                u = who(p);
                synchronized (store) {
                    for (Store.Order o : store.orders) {
                        // TFS2007 is the JQ trade page's revoke list (MODE JQ): what can still be revoked; the
                        // spot-sale pages read it as their order list (all orders, revoked ones among them).
                        boolean open = "OPEN".equals(op) || "TFS2007".equals(code) && "JQ".equals(first(p, "MODE"));
                        if (o.user.equals(u.account) && ("ORDERS".equals(op) && !open || open && "N".equals(o.status)
                                || "REVOKED".equals(op) && "D".equals(o.status)) && inRange(p, o.date)) {
                            rows.add(orderRow(o));
                            if ("MTJQ1007".equals(code)) { // the JQ order query reads STATE as the status code
                                rows.get(rows.size() - 1).put("STATE", rows.get(rows.size() - 1).get("STATUS"));
                            }
                            if ("REVOKED".equals(op)) { // the JQ revoke query shows TIME as its 撤单时间
                                rows.get(rows.size() - 1).put("TIME", o.cancelTime);
                            }
                            if (open && "TFS2007".equals(code)) { // the JQ revoke list reads CONTNUM as the order's quantity
                                rows.get(rows.size() - 1).put("CONTNUM", String.valueOf(o.num));
                            }
                        }
                    }
                }
                return page(p, r, rows);
            }
            case "DEALS": {
                u = who(p);
                synchronized (store) {
                    for (Store.Deal d : store.deals) {
                        if (d.user.equals(u.account) && inRange(p, d.date)) {
                            rows.add(dealRow(d));
                        }
                    }
                }
                return page(p, r, rows);
            }
            case "POS": {
                u = who(p);
                synchronized (store) {
                    for (Map.Entry<String, double[]> e : u.holdings.entrySet()) {
                        Store.Ware w = store.wares.get(e.getKey());
                        if (w != null && (first(p, "WAREID") == null || w.id.equals(first(p, "WAREID")))) {
                            rows.add(posRow(u, w, e.getValue()));
                        }
                    }
                }
                return page(p, r, rows);
            }
            case "FUNDS":
                rows.add(store.funds(who(p)));
                return rows;
            case "FLOWS":
                rows.addAll(who(p).flows);
                return rows;
            case "BOOK":
            case "BOOKRAW": {
                // MTOTC4001 (the 摘牌 pick list) names no caller: the signature's user, else the client's OTC trader;
                // the caller's own orders are left out
                u = "BOOK".equals(op) ? who(p) : store.user(store.sessions.get(String.valueOf(first(p, "SIGNATURE"))));
                if (u == null && "BOOKRAW".equals(op)) {
                    u = store.user(otcCaller);
                }
                String id = first(p, "WAREID");
                Map<String, Object> raw = new LinkedHashMap<>();
                synchronized (store) {
                    for (Store.Order o : store.orders) {
                        if ("N".equals(o.status) && (id == null || o.ware.equals(id)) && (u == null || !o.user.equals(u.account))) {
                            Map<String, String> m = orderRow(o);
                            m.put("NO", o.no);
                            m.put("FM", o.user);
                            m.put("SC", String.valueOf(o.num - o.dealt));
                            m.put("NUM", String.valueOf(o.num - o.dealt));
                            if ("BOOKRAW".equals(op)) { // the pick list: PRICE over the new price, the side's price and quantity
                                Store.Ware w = store.wares.get(o.ware);
                                m.put("PRICE", store.price(w, o.price - w.price));
                                m.put("B".equals(o.bs) ? "BUYPRICE1" : "SALPRICE1", store.price(w, o.price));
                                m.put("B".equals(o.bs) ? "BUYQTY1" : "SALQTY1", m.get("NUM"));
                            }
                            rows.add(m);
                            raw.put(o.no, m);
                        }
                    }
                }
                if ("BOOKRAW".equals(op)) {
                    r.put("DATAS", JSON.toJSONString(raw));
                }
                return rows;
            }
            case "COMBOS":
                who(p);
                for (Object o : store.seed.getJSONArray("combos")) {
                    rows.add(strings((JSONObject) o));
                }
                return rows;
            case "COMBOAPPLY": {
                u = who(p);
                if (!store.useToken(first(p, "TOKEN"))) {
                    throw new Refusal("1", "操作令牌无效，请重新提交");
                }
                String id = first(p, "PACKAGEID");
                for (Object o : store.seed.getJSONArray("combos")) {
                    if (((JSONObject) o).getString("TAOCANID").equals(id)) {
                        u.combos.add(id);
                        Map<String, String> m = strings((JSONObject) o);
                        m.put("FDATE", Store.now("yyyyMMdd"));
                        records.computeIfAbsent(u.account + "TAOCAN", k -> new ArrayList<>()).add(m);
                        r.put("MSG", "套餐申请成功");
                        return rows;
                    }
                }
                throw new Refusal("1", "套餐不存在");
            }
            case "MYCOMBOS":
                return new ArrayList<>(records.getOrDefault(who(p).account + "TAOCAN", new ArrayList<>()));
            case "CONDS": { // 011040 condition orders, 011015 take-profit / stop-loss orders
                u = who(p);
                String kind = "011040".equals(code) ? "COND" : "ZYZS";
                synchronized (conds) {
                    for (Map<String, String> m : conds) {
                        if (u.account.equals(m.get("USER")) && kind.equals(m.get("KIND"))) {
                            rows.add(m);
                        }
                    }
                }
                return rows;
            }
            case "CONDREVOKE": {
                u = who(p);
                if (!store.useToken(first(p, "TOKEN"))) {
                    throw new Refusal("1", "操作令牌无效，请重新提交");
                }
                synchronized (conds) {
                    for (Map<String, String> m : conds) {
                        if (u.account.equals(m.get("USER")) && m.get("SERIALNO").equals(first(p, "SERIALNO"))
                                && "N".equals(m.get("STATE"))) {
                            m.put("STATE", "C");
                            r.put("MSG", "撤销成功");
                            return rows;
                        }
                    }
                }
                throw new Refusal("1", "该单不可撤销");
            }
            case "FINAPPLY": {
                u = who(p);
                if (!store.useToken(first(p, "TOKEN"))) {
                    throw new Refusal("1", "操作令牌无效，请重新提交");
                }
                Store.Ware w = ware(p);
                int num;
                try {
                    num = (int) Double.parseDouble(String.valueOf(first(p, "NUM")));
                } catch (NumberFormatException e) {
                    throw new Refusal("1", "数量格式错误");
                }
                synchronized (finApplies) {
                    double[] h = u.holdings.get(w.id);
                    int free = h == null ? 0 : (int) h[0] - store.frozenNum(u, w.id);
                    for (Map<String, String> m : finApplies) {
                        if (u.account.equals(m.get("USER")) && w.id.equals(m.get("WAREID")) && "N".equals(m.get("STATE"))) {
                            free -= Integer.parseInt(m.get("NUM"));
                        }
                    }
                    if (num <= 0 || num > free) {
                        throw new Refusal("1", "可申请数量不足");
                    }
                    Map<String, String> m = new LinkedHashMap<>();
                    m.put("SERIALNO", store.nextNo());
                    m.put("USER", u.account);
                    putWare(m, w);
                    m.put("NUM", String.valueOf(num));
                    m.put("FDATE", Store.now("yyyyMMdd"));
                    m.put("TIME", Store.now("yyyy-MM-dd HH:mm:ss"));
                    m.put("STATE", "N");
                    finApplies.add(m);
                    r.put("MSG", "融资申请已提交，申请号" + m.get("SERIALNO"));
                }
                return rows;
            }
            case "FINAPPLIES": { // 011037 today's pending applications, 011038 all of them, paged
                u = who(p);
                synchronized (finApplies) {
                    for (Map<String, String> m : finApplies) {
                        if (u.account.equals(m.get("USER")) && ("011038".equals(code) ? inRange(p, m.get("FDATE"))
                                : "N".equals(m.get("STATE")) && Store.now("yyyyMMdd").equals(m.get("FDATE")))) {
                            rows.add(m);
                        }
                    }
                }
                return page(p, r, rows);
            }
            case "FINREVOKE": {
                u = who(p);
                if (!store.useToken(first(p, "TOKEN"))) {
                    throw new Refusal("1", "操作令牌无效，请重新提交");
                }
                List<String> nos = Arrays.asList(String.valueOf(first(p, "SERIALNO")).split(","));
                int n = 0;
                synchronized (finApplies) {
                    for (Map<String, String> m : finApplies) {
                        if (u.account.equals(m.get("USER")) && nos.contains(m.get("SERIALNO")) && "N".equals(m.get("STATE"))) {
                            m.put("STATE", "C");
                            n++;
                        }
                    }
                }
                if (n == 0) {
                    throw new Refusal("1", "没有可撤销的申请");
                }
                r.put("MSG", "撤单成功" + n + "笔");
                return rows;
            }
            case "AGREE": {
                u = who(p);
                if ("011029".equals(code)) { // the market protocol of the log-in (AtyShowJiaoShouTip)
                    u.protocol = "Y";
                    r.put("MSG", "签署成功");
                    return rows;
                }
                if (!store.useToken(first(p, "TOKEN"))) {
                    throw new Refusal("1", "操作令牌无效，请重新提交");
                }
                r.put("MSG", "操作成功");
                return rows;
            }
            case "ADD":
            case "ALTER":
            case "DELETE":
            case "DEFAULT":
            case "LIST":
                return record(op, code, who(p), p, r);
            case "NORMS": {
                // the ware's packing styles: NUM is how much one piece holds; the app multiplies it by the pieces chosen
                who(p);
                Store.Ware w = ware(p);
                for (int size : new int[] {1, 10}) {
                    Map<String, String> m = new LinkedHashMap<>();
                    m.put("STYLEID", w.id + String.format("%02d", size));
                    m.put("STYLENAME", size + w.unit + "装");
                    m.put("NUM", String.valueOf(size));
                    rows.add(m);
                }
                return rows;
            }
            case "DEPOTS": {
                who(p);
                List<String> seen = new ArrayList<>();
                for (Object o : store.seed.getJSONArray("receipts")) {
                    String name = ((JSONObject) o).getString("STORENAME");
                    if (!seen.contains(name)) {
                        seen.add(name);
                        Map<String, String> m = new LinkedHashMap<>();
                        m.put("DEPOTID", String.valueOf(seen.size()));
                        m.put("DEPOTNAME", name);
                        rows.add(m);
                    }
                }
                return rows;
            }
            case "PICKUP": {
                u = who(p);
                if (!store.useToken(first(p, "TOKEN"))) {
                    throw new Refusal("1", "操作令牌无效，请重新提交");
                }
                Store.Ware w = ware(p);
                int num = (int) Double.parseDouble(String.valueOf(first(p, "NUM", "PICKNUM")));
                synchronized (store) {
                    double[] h = u.holdings.get(w.id);
                    if (num <= 0 || h == null || h[0] - store.frozenNum(u, w.id) < num) {
                        throw new Refusal("1", "可提货数量不足");
                    }
                    h[0] -= num;
                    if (h[0] <= 0) {
                        u.holdings.remove(w.id);
                    }
                }
                Map<String, String> m = new LinkedHashMap<>(p);
                m.keySet().removeAll(Arrays.asList("ADAPTER", "MODE", "SIGNATURE", "COMP", "TOKEN", "TRADEPWD"));
                m.put("PICKUPNO", store.nextNo());
                m.put("USER", u.account);
                m.put("WARENAME", w.name);
                m.put("NUM", String.valueOf(num));
                m.put("FDATE", Store.now("yyyyMMdd"));
                m.put("TIME", Store.now("yyyy-MM-dd HH:mm:ss"));
                m.put("STATUS", "已申请");
                pickups.add(m);
                r.put("MSG", "提货申请成功");
                return rows;
            }
            case "PICKUPS": {
                u = who(p);
                for (Map<String, String> m : pickups) {
                    if (u.account.equals(m.get("USER")) && ("MTXHFS3009".equals(code) ? inRange(p, m.get("FDATE"))
                            : Store.now("yyyyMMdd").equals(m.get("FDATE")))) {
                        rows.add(m);
                    }
                }
                return page(p, r, rows);
            }
            case "PASSED": { // TZP 中签: the caller's orders that filled, NUM the filled part
                u = who(p);
                synchronized (store) {
                    for (Store.Order o : store.orders) {
                        if (o.user.equals(u.account) && o.dealt > 0 && inRange(p, o.date)) {
                            rows.add(orderRow(o));
                            rows.get(rows.size() - 1).put("NUM", String.valueOf(o.dealt));
                        }
                    }
                }
                return page(p, r, rows);
            }
            case "XHBPDEALSUM": { // Xhbp deal summary: per ware, the bought and sold quantities and their average prices
                u = who(p);
                Map<String, double[]> sum = new LinkedHashMap<>(); // ware -> {bnum, bmoney, snum, smoney}
                synchronized (store) {
                    for (Store.Deal d : store.deals) {
                        if (d.user.equals(u.account) && inRange(p, d.date)) {
                            double[] t = sum.computeIfAbsent(d.ware, k -> new double[4]);
                            int i = "B".equals(d.bs) ? 0 : 2;
                            t[i] += d.num;
                            t[i + 1] += d.num * d.price;
                        }
                    }
                }
                for (Map.Entry<String, double[]> e : sum.entrySet()) {
                    Store.Ware w = store.wares.get(e.getKey());
                    double[] t = e.getValue();
                    Map<String, String> m = new LinkedHashMap<>();
                    putWare(m, w);
                    put(m, String.valueOf((int) t[0]), "BNUM");
                    put(m, store.price(w, t[0] == 0 ? 0 : t[1] / t[0]), "BAVG");
                    put(m, String.valueOf((int) t[2]), "SNUM");
                    put(m, store.price(w, t[2] == 0 ? 0 : t[3] / t[2]), "SAVG");
                    put(m, String.valueOf((int) (t[0] + t[2])), "SUMNUM");
                    rows.add(m);
                }
                return rows;
            }
            case "XHBPPOS": // Xhbp position detail: each holding is one lot, named as the transfer sends it back
                rows = run("POS", code, p, r);
                for (Map<String, String> m : rows) {
                    Store.Deal d = lastBuy(who(p), m.get("WID"));
                    put(m, m.get("HOLDNO"), "ORDNO", "CONTNO");
                    put(m, d == null ? m.get("FDATE") : d.date, "CONTDATE", "DATE");
                    put(m, d == null ? m.get("FDATE") : d.time, "TIME");
                }
                return rows;
            case "XHBPORDER": { // with CONTNO: 摘牌转让, NUM of the lot goes to the best listing on the other side
                if (first(p, "CONTNO") == null) {
                    return run("ORDER", code, p, r);
                }
                u = who(p);
                Store.Ware w = ware(p);
                String bs = first(p, "BS");
                if (!(u.account + w.id).equals(first(p, "CONTNO")) || !first(p, "CONTNO").equals(first(p, "ORDNO"))) {
                    throw new Refusal("1", "持仓合同不存在：" + first(p, "CONTNO"));
                }
                int num = (int) Double.parseDouble(String.valueOf(first(p, "NUM")));
                Store.Order best = null;
                synchronized (store) {
                    for (Store.Order o : store.orders) {
                        if ("N".equals(o.status) && o.ware.equals(w.id) && !o.bs.equals(bs) && !o.user.equals(u.account)
                                && o.num - o.dealt >= num && (best == null || "S".equals(bs) == o.price > best.price)) {
                            best = o;
                        }
                    }
                }
                if (best == null) {
                    throw new Refusal("1", "没有可摘牌的对手挂牌");
                }
                Map<String, String> q = new HashMap<>(p);
                q.put("ORDNO", best.no);
                q.remove("CONTNO");
                return run("ORDER", code, q, r);
            }
            case "CERTS":
                rows.add(idName("1", "身份证"));
                rows.add(idName("2", "护照"));
                return rows;
            case "BANKS":
                for (Store.User x : store.users.values()) {
                    if (rows.stream().noneMatch(m -> m.get("ID").equals(x.bankId))) {
                        rows.add(idName(x.bankId, x.bankName));
                    }
                }
                return rows;
            case "CHECKID":
                if (!String.valueOf(first(p, "CERTIFICATENUM")).matches("\\d{17}[\\dXx]")) {
                    throw new Refusal("1", "证件号码格式错误");
                }
                return rows;
            case "CHECKCARD":
                if (!String.valueOf(first(p, "BANKCARDNUMBER")).matches("\\d{16,19}")) {
                    throw new Refusal("1", "银行卡号格式错误");
                }
                return rows;
            case "NEWACCOUNT":
                return openAccount(p, r);
            default:
                throw new Refusal("404", "未实现的操作：" + op);
        }
    }

    /** Opens an account: checks the check code of MT1005 and gives the new account and password. */
    private List<Map<String, String>> openAccount(Map<String, String> p, Map<String, Object> r) {
        if (!store.useToken(first(p, "TOKEN"))) {
            throw new Refusal("1", "操作令牌无效，请重新提交");
        }
        if (!store.checkCode("open:" + first(p, "SIGNATURE"), first(p, "RANDOMNO"))) {
            throw new Refusal("1", "验证码错误");
        }
        String name = first(p, "NAME"), mobile = first(p, "MOBILEPHONE");
        if (name == null || mobile == null || !mobile.matches("1\\d{10}")) {
            throw new Refusal("1", "姓名或手机号码错误");
        }
        // the settlement bank comes as the ID of the OPENACCOUNT002 list (BANKNAME), the opening bank as BANKCODE
        Store.User bank = null;
        for (Store.User x : store.users.values()) {
            if (x.bankId.equals(first(p, "BANKNAME"))) {
                bank = x;
            }
        }
        if (bank == null) {
            throw new Refusal("1", "结算银行不存在：" + first(p, "BANKNAME"));
        }
        JSONObject j = new JSONObject();
        String account;
        synchronized (store) {
            account = String.valueOf(100001 + store.users.size());
            j.put("account", account);
            j.put("pwd", String.valueOf(100000 + store.random.nextInt(900000)));
            j.put("fundsPwd", j.getString("pwd"));
            j.put("name", name);
            j.put("phone", mobile);
            j.put("money", 0);
            j.put("bankMoney", 0);
            j.put("bankId", bank.bankId);
            j.put("bankName", bank.bankName);
            j.put("bankAcct", first(p, "BANKCARDNUMBER"));
            store.addUser(j);
        }
        r.put("TRADEID", account);
        r.put("TRADEPWD", j.getString("pwd"));
        r.put("MSG", "开户成功");
        return new ArrayList<>();
    }

    private static double number(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new Refusal("1", "价格格式错误");
        }
    }

    private static String points(Store.Ware w, double diff) {
        return String.valueOf(Math.max(0, Math.round(diff / w.tick)));
    }

    private static Map<String, String> idName(String id, String name) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("ID", id);
        m.put("NAME", name);
        return m;
    }

    static Map<String, String> strings(JSONObject o) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : o.keySet()) {
            m.put(k, o.getString(k));
        }
        return m;
    }

    static boolean newer(String latest, String have) {
        if (have == null) {
            return false;
        }
        String[] a = latest.split("\\."), b = have.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i].replaceAll("\\D", "0")) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].replaceAll("\\D", "0")) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private Store.User optionalUser(Map<String, String> p) {
        try {
            return first(p, "TRADERID", "TRADERNO") == null ? null : who(p);
        } catch (Refusal e) {
            return null;
        }
    }

    private Store.Ware ware(Map<String, String> p) {
        String id = first(p, "WAREID", "WID");
        Store.Ware w = id == null ? null : store.wares.get(id);
        if (w == null) {
            throw new Refusal("1", "商品不存在：" + id);
        }
        return w;
    }

    private static boolean inRange(Map<String, String> p, String date) {
        String from = first(p, "BDATE", "STARTDATE"), to = first(p, "EDATE", "ENDDATE");
        return (from == null || date.compareTo(from.replace("-", "")) >= 0)
                && (to == null || date.compareTo(to.replace("-", "")) <= 0);
    }

    /** Pages by PAGE/PAGEINDEX (from 1) and ROWS/PAGESIZE; MSG then carries the total row count. */
    private static List<Map<String, String>> page(Map<String, String> p, Map<String, Object> r, List<Map<String, String>> rows) {
        String size = first(p, "ROWS", "PAGESIZE"), page = first(p, "PAGE", "PAGEINDEX");
        if (size == null) {
            return rows;
        }
        r.put("MSG", String.valueOf(rows.size()));
        long n = Math.max(1, Long.parseLong(size)), from = (Math.max(1, page == null ? 1 : Long.parseLong(page)) - 1) * n;
        return from >= rows.size() ? new ArrayList<>()
                : new ArrayList<>(rows.subList((int) from, (int) Math.min(rows.size(), from + n)));
    }

    private static void put(Map<String, String> m, String value, String... names) {
        for (String n : names) {
            m.put(n, value);
        }
    }

    private void putWare(Map<String, String> m, Store.Ware w) {
        put(m, w.id, "WAREID", "WARE_ID", "WID", "WARENO");
        put(m, w.name, "WARENAME", "WARE_NAME", "WNAME", "SWARENAME");
    }

    private Map<String, String> wareRow(Store.User u, Store.Ware w) {
        Map<String, String> m = new LinkedHashMap<>();
        putWare(m, w);
        put(m, store.price(w, Market.round(w, w.set * 1.1)), "UPPRICE", "UP", "LIMITUP");
        put(m, store.price(w, Market.round(w, w.set * 0.9)), "DOWNPRICE", "DOWN", "LIMITDOWN");
        put(m, store.price(w, w.tick), "MINPRICE", "MINP", "MINCHANGEPRICE");
        put(m, store.price(w, w.price), "NEWPRICE");
        put(m, store.price(w, w.set), "YCLOSEPRICE", "SETPRICE");
        int buyable = 0, sellable = 0;
        double[] h = null;
        if (u != null) {
            synchronized (store) {
                buyable = (int) Math.floor((u.money - store.frozenMoney(u)) / (w.price * (1 + store.commRate)));
                h = u.holdings.get(w.id);
                sellable = h == null ? 0 : (int) h[0] - store.frozenNum(u, w.id);
            }
        }
        put(m, String.valueOf(Math.max(0, buyable)), "BFNUM", "BMAXNUM", "MAXBQTY", "ONCENUM");
        put(m, String.valueOf(Math.max(0, sellable)), "SFNUM", "SMAXNUM", "MAXSQTY");
        put(m, "1", "MINTRADE", "MINPICKUPNUM");
        put(m, h == null ? "0" : String.valueOf((int) h[0]), "HOLD_NUM");
        put(m, h == null ? "0" : store.price(w, h[1]), "HOLD_PRICE");
        put(m, "1", "ISMKOPEN", "ISPRICEOPEN", "ISMKFLAT", "ISPRICEFLAT"); // the OTC readers take "1" as allowed
        put(m, "0", "BTRANSNUM", "STRANSNUM");
        put(m, w.bid, "TYPE", "BID");
        put(m, w.unit, "UNIT");
        put(m, "1", "WARESTATUS"); // 2 = suspended
        return m;
    }

    private static String statusText(String s) {
        return "N".equals(s) ? "未成交" : "Y".equals(s) ? "已成交" : "已撤单";
    }

    private Map<String, String> orderRow(Store.Order o) {
        Store.Ware w = store.wares.get(o.ware);
        Store.User u = store.user(o.user);
        Map<String, String> m = new LinkedHashMap<>();
        putWare(m, w);
        put(m, o.bs, "BS", "BUYORSAL", "FLAGBS", "BSFLAG");
        put(m, "B".equals(o.bs) ? "1" : "2", "BUY_SALE"); // the OTC readers: 1 buy, 2 sell
        put(m, store.price(w, o.price), "PRICE", "ORDER_PRICE", "TRUSTPRICE");
        put(m, String.valueOf(o.num), "NUM", "ORDER_NUM", "TRUSTNUM");
        put(m, String.valueOf(o.dealt), "CONTNUM");
        put(m, o.no, "ORDNO", "ORDERNO", "ORDER_NO", "SERIALNO");
        put(m, o.date, "ORDERDATE", "ORDER_DATE", "FDATE");
        put(m, o.time, "TIME", "TIME_ORDER");
        put(m, o.time.substring(11), "FTIME");
        // The apps' order readers code STATUS A 未成交, B 部分成交, C 成交, D 撤单.
        put(m, "Y".equals(o.status) ? "C" : "D".equals(o.status) ? "D" : o.dealt > 0 ? "B" : "A", "STATUS");
        put(m, statusText(o.status), "STATE");
        put(m, o.cancelTime, "CANCLETM");
        put(m, o.close ? "B" : "A", "OPENFLAT"); // A an open, B a close (the readers: 订, 转)
        put(m, o.close ? "2" : "1", "BUILD_FLAT"); // the OTC revoke list: 1 open (建仓), else a close
        put(m, Store.fmt("B".equals(o.bs) ? o.price * (o.num - o.dealt) : 0, 2), "BAIL", "TRADE_BAIL", "BAILMONEY");
        put(m, Store.fmt(o.price * o.num * store.commRate, 2), "TRADE_COMM");
        put(m, o.user, "CUSTID");
        put(m, u == null ? "" : u.name, "CUSTNAME", "BSCUSTNA");
        put(m, o.date, "BUILD_DATE");
        put(m, o.no, "BUILD_NO");
        put(m, o.down > 0 ? store.price(w, o.down) : "0", "LOSS_PRICE"); // a 指价转让's stops
        put(m, o.up > 0 ? store.price(w, o.up) : "0", "GAIN_PRICE");
        put(m, "", "RZRHCUSTNA");
        return m;
    }

    private Map<String, String> dealRow(Store.Deal d) {
        Store.Ware w = store.wares.get(d.ware);
        Map<String, String> m = new LinkedHashMap<>();
        putWare(m, w);
        put(m, d.bs, "BS", "BUYORSAL", "FLAGBS");
        put(m, "B".equals(d.bs) ? "1" : "2", "BUY_SALE");
        put(m, store.price(w, d.price), "PRICE", "CONTPRICE", "ORDER_PRICE");
        put(m, String.valueOf(d.num), "NUM", "CONTNUM", "ORDER_NUM");
        put(m, Store.fmt(d.price * d.num, 2), "CONTMONEY");
        put(m, Store.fmt(d.comm, 2), "COMMMONEY", "TRADE_COMM", "COMM");
        put(m, d.no, "CONTNO", "MATCHNO");
        put(m, d.orderNo, "ORDNO", "ORDERNO", "ORDER_NO");
        put(m, d.date, "FDATE", "MATCHDATE");
        put(m, d.time, "TIME");
        put(m, d.time.substring(11), "FTIME");
        put(m, d.close ? "B" : "O", "OPENFLAT");
        put(m, d.date, "TRANS_DATE");
        put(m, String.valueOf(d.num), "TRANS_NUM");
        put(m, store.price(w, d.price), "TRANS_PRICE");
        put(m, Store.fmt(d.close ? (d.price - d.cost) * d.num - d.comm : 0, 2), "FLAT_DIFF"); // a close's profit
        // the JQ transfer query (MTJQ1011): the deal as a transfer, bought at the cost price, sold at the deal's
        put(m, d.no, "FLATNO");
        put(m, String.valueOf(d.num), "FLATNUM");
        put(m, d.time, "S_TIME");
        put(m, store.price(w, "B".equals(d.bs) ? d.price : d.cost), "B_PRICE");
        put(m, store.price(w, "S".equals(d.bs) ? d.price : d.cost), "S_PRICE");
        put(m, Store.fmt("S".equals(d.bs) ? (d.price - d.cost) * d.num : 0, 2), "FLATLOSE");
        return m;
    }

    /** The user's latest buy deal of the ware (the Xhbp lot's date and time). */
    private Store.Deal lastBuy(Store.User u, String ware) {
        Store.Deal last = null;
        synchronized (store) {
            for (Store.Deal d : store.deals) {
                if (d.user.equals(u.account) && d.ware.equals(ware) && "B".equals(d.bs)) {
                    last = d;
                }
            }
        }
        return last;
    }

    private Map<String, String> posRow(Store.User u, Store.Ware w, double[] h) {
        Map<String, String> m = new LinkedHashMap<>();
        putWare(m, w);
        int num = (int) h[0], frozen = store.frozenNum(u, w.id);
        double value = num * w.price, loss = num * (w.price - h[1]);
        put(m, "B", "BS", "BUYORSAL");
        put(m, "1", "BUY_SALE");
        put(m, String.valueOf(num), "HOLDNUM", "HOLD_NUM", "NUM", "BNUM", "GOODSNUM");
        put(m, "0", "SNUM", "SAVG", "FLAT_NUM");
        put(m, store.price(w, h[1]), "COSTPRICE", "HOLD_PRICE", "PRICE", "BAVG", "AVGPRICE");
        put(m, store.price(w, w.price), "NEWPRICE", "COUNT_PRICE");
        put(m, Store.fmt(value, 2), "MARKETVAL", "GOODSMONEY", "CONSULTMARKVAL", "BAIL", "TRADE_BAIL");
        put(m, Store.fmt(loss, 2), "HOLDLOSS", "HOLD_DIFF", "TOTAL_DIFF", "LOSS", "BSFLOAT");
        put(m, String.valueOf(num - frozen), "ENABLEPICKNUM", "ENABNUM", "FREENUM", "CANSNUM");
        put(m, String.valueOf(frozen), "FORCENUM", "LIMITNUM");
        put(m, "0", "ACCUMFRANC");
        // the JQ trade page's holdings summary (TFS2010): buy side only, the sell side empty
        put(m, String.valueOf(num), "BHOLDNUM");
        put(m, store.price(w, h[1]), "BAVGPRICE");
        put(m, Store.fmt(value, 2), "BBAILMONEY");
        put(m, "0", "SHOLDNUM", "SAVGPRICE", "SBAILMONEY");
        put(m, Store.fmt(loss, 2), "HOLDLOSE");
        put(m, u.account + w.id, "HOLDNO", "BUILD_NO", "ORDER_NO", "CONTNO", "ORDNO");
        put(m, "0", "LOSS_PRICE", "GAIN_PRICE");
        for (Store.Order o : store.orders) { // the stops of a 指价转让 that rests on the holding
            if (o.user.equals(u.account) && o.ware.equals(w.id) && "N".equals(o.status) && (o.down > 0 || o.up > 0)) {
                put(m, o.down > 0 ? store.price(w, o.down) : "0", "LOSS_PRICE");
                put(m, o.up > 0 ? store.price(w, o.up) : "0", "GAIN_PRICE");
            }
        }
        put(m, "", "BSCUSTNA", "RZRHCUSTNA");
        put(m, Store.now("yyyyMMdd"), "BUILD_DATE", "FDATE", "CONTDATE");
        return m;
    }

    /** The per-user records of the add/alter/delete/default/list codes (addresses, pick-up persons). */
    private List<Map<String, String>> record(String op, String code, Store.User u, Map<String, String> p, Map<String, Object> r) {
        String[] f = RECORDS.get(code.substring(0, 9));
        List<Map<String, String>> list = records.computeIfAbsent(u.account + f[0], k -> new ArrayList<>());
        synchronized (list) {
            String id = first(p, f[0]);
            Map<String, String> row = null;
            for (Map<String, String> m : list) {
                if (m.get(f[0]).equals(id)) {
                    row = m;
                }
            }
            if (("ALTER".equals(op) || "DELETE".equals(op) || "DEFAULT".equals(op)) && row == null) {
                throw new Refusal("1", "记录不存在");
            }
            if ("ADD".equals(op)) {
                row = new LinkedHashMap<>();
                row.put(f[0], store.nextNo());
                row.put("ISDEFAULT", "N");
                list.add(row);
            }
            if ("ADD".equals(op) || "ALTER".equals(op)) {
                for (int i = 1; i < f.length; i++) {
                    String v = first(p, f[i]);
                    if (v == null && "CARNO".equals(f[i]) && p.containsKey(f[i])) { // the car number is optional
                        v = "";
                    }
                    if (v == null && "ADD".equals(op)) {
                        list.remove(row);
                        throw new Refusal("1", "请填写完整信息");
                    }
                    if (v != null) {
                        row.put(f[i], v);
                    }
                }
                if ("N".equals(first(p, "ISDEFAULT"))) {
                    row.put("ISDEFAULT", "N");
                }
            } else if ("DELETE".equals(op)) {
                list.remove(row);
            }
            boolean edit = "ADD".equals(op) || "ALTER".equals(op);
            if ("DEFAULT".equals(op) || edit && "Y".equals(first(p, "ISDEFAULT"))) {
                for (Map<String, String> m : list) {
                    m.put("ISDEFAULT", m == row ? "Y" : "N");
                }
            }
            r.put("MSG", "LIST".equals(op) ? "" : "操作成功");
            return new ArrayList<>(list);
        }
    }
}
