// Stand-in for the trading server (not to be had): the quote socket of the app's BackGoService, in the
// framing of /work/tools/framing.md (8-byte header with the big-endian body length, UTF-8 text body).
// It answers log-in, heartbeat, the four info requests, deal details, time-sharing and K-line
// requests and sort requests, and pushes the moving quotes to each client's subscriptions.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serves length-framed requests on a loopback port: a daemon thread accepts connections and starts
 * one reader thread per client. Each reader takes an 8-byte header whose first two bytes give the
 * body length, passes the UTF-8 body to handle, and frames back any non-null reply. handle matches
 * the command by exact name or prefix and builds its reply from Store and Market, with fit
 * trimming rows so the reply stays within MAX_BODY bytes. SUB requests fill each client's ware-id
 * set, which is locked on itself. push sends fresh quotes to clients subscribed to a moved ware,
 * and close stops both loops.
 */
final class QuoteSocket {

    static final int MAX_BODY = 25600;
    static final String ORDER = "com.quarilia.message_order_ACTION";

    private final Store store;
    private final ServerSocket server;
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    private volatile boolean running = true;

    final class Client {
        final Socket socket;
        final OutputStream out;
        final Set<String> subs = new LinkedHashSet<>(); // ware ids

        Client(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        synchronized void send(String body) throws IOException {
            out.write(frame(body));
            out.flush();
        }
    }

    QuoteSocket(Store store, int port) throws IOException {
        this.store = store;
        this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::accept, "quote-socket");
        t.setDaemon(true);
        t.start();
    }

    int port() {
        return server.getLocalPort();
    }

    static byte[] frame(String body) {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        byte[] p = new byte[8 + b.length];
        p[0] = (byte) (b.length >> 8);
        p[1] = (byte) b.length;
        p[5] = 1;
        System.arraycopy(b, 0, p, 8, b.length);
        return p;
    }

    private void accept() {
        while (running) {
            try {
                Socket s = server.accept();
                Client c = new Client(s);
                clients.add(c);
                Thread t = new Thread(() -> serve(c), "quote-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (running) {
                    System.err.println("quote socket: " + e);
                }
            }
        }
    }

    private void serve(Client c) {
        try (Socket s = c.socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            byte[] head = new byte[8];
            while (running) {
                in.readFully(head);
                int len = ((head[0] & 0xff) << 8) | (head[1] & 0xff);
                if (len > MAX_BODY) {
                    break;
                }
                byte[] body = new byte[len];
                in.readFully(body);
                String reply = handle(c, new String(body, StandardCharsets.UTF_8));
                if (reply != null) {
                    c.send(reply);
                }
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            clients.remove(c);
        }
    }

    /** The reply to one request body (null for none). */
    String handle(Client c, String cmd) {
        if ("HEART".equals(cmd) || cmd.isEmpty()) {
            return "heart_ok";
        }
        if ("GET_LOGIN".equals(cmd)) {
            return "DATE" + Store.now("yyyy-MM-dd HH:mm:ss");
        }
        if ("getWareInfo".equals(cmd)) {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Store.Ware w : store.wares.values()) {
                Map<String, String> m = new LinkedHashMap<>();
                m.put("WAREID", w.id);
                m.put("WID", w.id);
                m.put("KEY", w.key);
                m.put("WN", w.name);
                m.put("CP", String.valueOf(w.cp));
                m.put("BID", w.bid);
                m.put("MD", w.md);
                m.putAll(w.details);
                rows.add(m);
            }
            return cmd + JSON.toJSONString(rows);
        }
        if ("getBidInfo".equals(cmd) || "getBidTradeDateInfo".equals(cmd) || "getBidWidTradeIndexInfo".equals(cmd)) {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Object o : store.seed.getJSONArray("bids")) {
                JSONObject b = (JSONObject) o;
                Map<String, String> m = new LinkedHashMap<>();
                m.put("BID", b.getString("BID"));
                if ("getBidInfo".equals(cmd)) {
                    m.put("BNAME", b.getString("NAME"));
                } else if ("getBidTradeDateInfo".equals(cmd)) {
                    m.put("DATE", Store.now("yyyy-MM-dd"));
                } else {
                    m.put("TIME", b.getString("TIME"));
                }
                rows.add(m);
            }
            return cmd + JSON.toJSONString(rows);
        }
        if ("CANCEL_SUBSCRIBE".equals(cmd)) {
            synchronized (c.subs) {
                c.subs.clear();
            }
            return "ok";
        }
        if (cmd.startsWith("SUB")) {
            String csv = cmd.substring(3);
            synchronized (c.subs) {
                for (String k : csv.split(",")) {
                    if (k.trim().equals("getAllWaresMarket")) {
                        c.subs.addAll(store.wares.keySet());
                    } else if (!k.trim().isEmpty() && Market.find(store, k) != null) {
                        c.subs.add(Market.find(store, k).id);
                    }
                }
            }
            return quotes(subscribed(c, null));
        }
        if (cmd.startsWith("getDealDetails")) {
            Store.Ware w = Market.find(store, cmd.substring(14).split(",")[0]);
            return w == null ? "no_data_generate" : fit("getDealDetails", Market.dealDetails(store, w));
        }
        if (cmd.startsWith("getTimesDealsDetails")) {
            Store.Ware w = Market.find(store, cmd.substring(20).split(",")[0]);
            List<Map<String, String>> rows = w == null ? new ArrayList<>() : Market.timesDeals(store, w);
            return rows.isEmpty() ? "getTimesDealsDetailsno_data_generate" : fit("getTimesDealsDetails", rows);
        }
        if (cmd.startsWith("getKLinesMinuteDetailsDetails") || cmd.startsWith("getHistoryKLinesMinuteDetailsDetails")) {
            String prefix = cmd.startsWith("getHistory") ? "getHistoryKLinesMinuteDetailsDetails" : "getKLinesMinuteDetailsDetails";
            String[] a = cmd.substring(prefix.length()).split(",");
            String letter = a.length > 1 ? a[1].trim() : "H";
            int min = Market.minutes(letter);
            Store.Ware w = Market.find(store, a[0]);
            List<Map<String, String>> rows = w == null ? new ArrayList<>()
                    : Market.minuteBars(store, w, letter, a.length > 2 ? parse(a[2]) : 1);
            return rows.isEmpty() ? prefix + "no_data_generate" + min : fit(prefix + min, rows);
        }
        if (cmd.startsWith("getKLinesDayDetailsDetails")) {
            String[] a = cmd.substring(26).split(",");
            String letter = a.length > 1 ? a[1].trim() : "E";
            String period = "F".equals(letter) ? "W" : "G".equals(letter) ? "M" : "D";
            Store.Ware w = Market.find(store, a[0]);
            List<Map<String, String>> rows = w == null ? new ArrayList<>()
                    : Market.dayBars(store, w, letter, a.length > 2 ? parse(a[2]) : 1);
            return rows.isEmpty() ? "getKLinesDayDetailsDetailsno_data_generate" + a[0] + period
                    : fit("getKLinesDayDetailsDetails" + period, rows);
        }
        if (cmd.startsWith(ORDER)) {
            String key = "ZDF";
            boolean asc = false;
            try {
                JSONObject j = JSON.parseObject(cmd.substring(ORDER.length()));
                for (String k : new String[] {"SORT", "sort", "KEY", "key", "field", "ORDERBY"}) {
                    if (j != null && j.getString(k) != null) {
                        key = j.getString(k);
                    }
                }
                for (String k : new String[] {"ORDER", "order", "ASC", "asc", "direction"}) {
                    String v = j == null ? null : j.getString(k);
                    if (v != null) {
                        asc = v.equalsIgnoreCase("asc") || v.equals("0") || v.equalsIgnoreCase("true");
                    }
                }
            } catch (RuntimeException e) {
                // no sort arguments: by rise, highest first
            }
            return fit(ORDER, Market.sorted(store, key, asc));
        }
        return "no_data_generate";
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /** prefix + JSON array, dropping the oldest rows until the body fits the framing's limit. */
    private static String fit(String prefix, List<Map<String, String>> rows) {
        String s = prefix + JSON.toJSONString(rows);
        int len;
        while ((len = s.getBytes(StandardCharsets.UTF_8).length) > MAX_BODY && rows.size() > 1) {
            int keep = Math.max(1, Math.min(rows.size() - 1, (int) (rows.size() * 0.97 * MAX_BODY / len)));
            rows = rows.subList(rows.size() - keep, rows.size());
            s = prefix + JSON.toJSONString(rows);
        }
        return s;
    }

    private List<Store.Ware> subscribed(Client c, List<Store.Ware> among) {
        List<Store.Ware> out = new ArrayList<>();
        synchronized (c.subs) {
            for (String id : c.subs) {
                Store.Ware w = store.wares.get(id);
                if (w != null && (among == null || among.contains(w))) {
                    out.add(w);
                }
            }
        }
        return out;
    }

    private String quotes(List<Store.Ware> ws) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Store.Ware w : ws) {
            rows.add(Market.quote(store, w));
        }
        return rows.isEmpty() ? "ok" : fit("", rows);
    }

    /** Pushes the moved wares to each client subscribed to them. */
    void push(List<Store.Ware> moved) {
        for (Client c : clients) {
            List<Store.Ware> ws = subscribed(c, moved);
            if (!ws.isEmpty()) {
                try {
                    c.send(quotes(ws));
                } catch (IOException e) {
                    clients.remove(c);
                }
            }
        }
    }

    void close() {
        running = false;
        try {
            server.close();
        } catch (IOException e) {
            // already closed
        }
        for (Client c : clients) {
            try {
                c.socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }
}
