// Stand-in for the trading server (not to be had): the quotes of the stand-in. Each ware's price
// moves by whole ticks within its daily limits; the moves build the minute, day, week and month bars
// and the deal ticks, and fill the open orders that they cross.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

final class Market {

    private Market() {
    }

    /** The local day number of a time (days of the time zone's calendar since 1970-01-01). */
    static long dayOf(long millis) {
        return (millis + TimeZone.getDefault().getOffset(millis)) / 86400000L;
    }

    static double round(Store.Ware w, double v) {
        return Math.round(v / w.tick) * w.tick;
    }

    static double clamp(Store.Ware w, double v) {
        return Math.max(round(w, w.set * 0.9), Math.min(round(w, w.set * 1.1), round(w, v)));
    }

    /** Builds the bars before now: 400 days, then the last 2000 minutes, from a random walk. */
    static void history(Store s, Store.Ware w) {
        long today = dayOf(System.currentTimeMillis());
        double p = w.set;
        for (long d = today - 400; d < today; d++) {
            double open = p;
            double close = Math.max(w.tick, round(w, p * (1 + (s.random.nextDouble() - 0.5) * 0.04)));
            double high = Math.max(open, close) + w.tick * s.random.nextInt(5);
            double low = Math.max(w.tick, Math.min(open, close) - w.tick * s.random.nextInt(5));
            long vol = 1000 + s.random.nextInt(5000);
            w.days.add(new double[] {d, open, high, low, close, vol, vol * close});
            p = close;
        }
        double f = w.set / p; // scale the walk so that it ends at the seed's settle price
        for (double[] b : w.days) {
            for (int i = 1; i <= 4; i++) {
                b[i] = Math.max(w.tick, round(w, b[i] * f));
            }
            b[6] = b[5] * b[4];
        }
        w.set = round(w, w.set);
        w.open = clamp(w, w.set + w.tick * (s.random.nextInt(11) - 5));
        w.price = w.open;
        w.high = w.open;
        w.low = w.open;
        long now = System.currentTimeMillis() / 60000L;
        double q = w.set;
        for (long m = now - 2000; m < now; m++) {
            if (dayOf(m * 60000L) == today && dayOf((m - 1) * 60000L) < today) {
                q = w.open; // today starts at the open
            }
            boolean isToday = dayOf(m * 60000L) == today;
            double close = !isToday ? Math.max(w.tick, round(w, q + w.tick * (s.random.nextInt(7) - 3)))
                    : clamp(w, q + w.tick * (s.random.nextInt(7) - 3));
            long vol = s.random.nextInt(30);
            w.minutes.add(new double[] {m, q, Math.max(q, close), Math.min(q, close), close, vol, vol * close});
            q = close;
            if (dayOf(m * 60000L) == today) {
                w.price = close;
                w.high = Math.max(w.high, close);
                w.low = Math.min(w.low, close);
                w.vol += vol;
                w.amount += vol * close;
            }
        }
        w.days.add(new double[] {today, w.open, w.high, w.low, w.price, w.vol, w.amount});
    }

    /** One move of every ware; gives the wares that moved. */
    static List<Store.Ware> tick(Store s) {
        List<Store.Ware> moved = new ArrayList<>();
        synchronized (s) {
            long m = System.currentTimeMillis() / 60000L;
            long today = dayOf(System.currentTimeMillis());
            for (Store.Ware w : s.wares.values()) {
                if ((long) w.days.get(w.days.size() - 1)[0] != today) {
                    // a new trading day: yesterday's last price is the settle price
                    w.set = w.price;
                    w.open = w.high = w.low = w.price;
                    w.vol = 0;
                    w.amount = 0;
                    w.days.add(new double[] {today, w.price, w.price, w.price, w.price, 0, 0});
                }
                int step = s.random.nextInt(5) - 2;
                if (step == 0) {
                    continue;
                }
                w.price = clamp(w, w.price + step * w.tick);
                w.high = Math.max(w.high, w.price);
                w.low = Math.min(w.low, w.price);
                int vol = 1 + s.random.nextInt(10);
                w.vol += vol;
                w.amount += vol * w.price;
                double[] last = w.minutes.get(w.minutes.size() - 1);
                if ((long) last[0] != m) {
                    last = new double[] {m, w.price, w.price, w.price, w.price, 0, 0};
                    w.minutes.add(last);
                }
                last[2] = Math.max(last[2], w.price);
                last[3] = Math.min(last[3], w.price);
                last[4] = w.price;
                last[5] += vol;
                last[6] += vol * w.price;
                double[] day = w.days.get(w.days.size() - 1);
                day[2] = w.high;
                day[3] = w.low;
                day[4] = w.price;
                day[5] = w.vol;
                day[6] = w.amount;
                s.match(w);
                moved.add(w);
            }
        }
        return moved;
    }

    /** The quote row of a ware: the keys the app's quote readers read, with five-level depth. */
    static Map<String, String> quote(Store s, Store.Ware w) {
        synchronized (s) {
            Map<String, String> q = new LinkedHashMap<>();
            q.put("KEY", w.key);
            q.put("WAREID", w.id);
            q.put("WARENAME", w.name);
            q.put("BID", w.bid);
            q.put("MODE", "OTC");
            q.put("NEWPRICE", s.price(w, w.price));
            q.put("SETPRICE", s.price(w, w.set));
            q.put("YSETPRICE", s.price(w, w.set));
            q.put("YCLOSEPRICE", s.price(w, w.set));
            q.put("OPENPRICE", s.price(w, w.open));
            q.put("HIGHPRICE", s.price(w, w.high));
            q.put("LOWPRICE", s.price(w, w.low));
            q.put("COUNTMONEY", Store.fmt(w.amount, 2));
            q.put("CONTNUM", String.valueOf(w.vol));
            int hold = 0;
            for (Store.User u : s.users.values()) {
                double[] h = u.holdings.get(w.id);
                hold += h == null ? 0 : (int) h[0];
            }
            q.put("HODENUM", String.valueOf(hold));
            q.put("RAISELOSE", s.price(w, w.price - w.set));
            q.put("ZDF", Store.fmt(100 * (w.price - w.set) / w.set, 2));
            q.put("UPPRICE", s.price(w, round(w, w.set * 1.1)));
            q.put("DOWNPRICE", s.price(w, round(w, w.set * 0.9)));
            for (int i = 1; i <= 5; i++) {
                double b = w.price - i * w.tick, a = w.price + i * w.tick;
                q.put("BUYPRICE" + i, s.price(w, b));
                q.put("BUYQTY" + i, String.valueOf(depth(s, w, "B", b, i)));
                q.put("SALPRICE" + i, s.price(w, a));
                q.put("SALQTY" + i, String.valueOf(depth(s, w, "S", a, i)));
            }
            q.put("HQTIME", Store.now("yyyy-MM-dd HH:mm:ss"));
            q.put("TIME", Store.now("HHmmss"));
            return q;
        }
    }

    /** Resting quantity at a level: the open orders there plus the market makers' quantity. */
    private static int depth(Store s, Store.Ware w, String bs, double price, int level) {
        int n = 10 * level + (int) (Math.abs(price / w.tick) % 37);
        for (Store.Order o : s.orders) {
            if ("N".equals(o.status) && o.ware.equals(w.id) && o.bs.equals(bs) && Math.abs(o.price - price) < w.tick / 2) {
                n += o.num - o.dealt;
            }
        }
        return n;
    }

    static Store.Ware find(Store s, String keyOrId) {
        String k = keyOrId.trim();
        for (Store.Ware w : s.wares.values()) {
            if (w.key.equals(k) || w.id.equals(k)) {
                return w;
            }
        }
        return null;
    }

    private static Map<String, String> bar(Store s, Store.Ware w, double[] b, long millis, boolean localDay) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (localDay) {
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        Map<String, String> m = new LinkedHashMap<>();
        m.put("WAREID", w.id);
        m.put("KEY", w.key);
        m.put("HQTIME", f.format(new Date(millis)));
        m.put("OPENPRICE", s.price(w, b[1]));
        m.put("HIGHPRICE", s.price(w, b[2]));
        m.put("LOWPRICE", s.price(w, b[3]));
        m.put("CLOSEPRICE", s.price(w, b[4]));
        m.put("NEWPRICE", s.price(w, b[4]));
        m.put("CONTNUM", String.valueOf((long) b[5]));
        m.put("COUNTMONEY", Store.fmt(b[6], 2));
        m.put("TIMESTAMP", String.valueOf(millis));
        return m;
    }

    /** Merges bars (ascending) into buckets given by bucketOf; each bucket keeps its first bar's time. */
    private static List<double[]> group(List<double[]> bars, java.util.function.LongUnaryOperator bucketOf) {
        List<double[]> out = new ArrayList<>();
        double[] cur = null;
        long key = Long.MIN_VALUE;
        for (double[] b : bars) {
            long k = bucketOf.applyAsLong((long) b[0]);
            if (cur == null || k != key) {
                cur = b.clone();
                out.add(cur);
                key = k;
            } else {
                cur[2] = Math.max(cur[2], b[2]);
                cur[3] = Math.min(cur[3], b[3]);
                cur[4] = b[4];
                cur[5] += b[5];
                cur[6] += b[6];
            }
        }
        return out;
    }

    /** Page (1 = newest) of at most size bars, ascending. */
    private static List<double[]> page(List<double[]> bars, int page, int size) {
        int end = bars.size() - (Math.max(page, 1) - 1) * size;
        if (end <= 0) {
            return new ArrayList<>();
        }
        return new ArrayList<>(bars.subList(Math.max(0, end - size), end));
    }

    static final int PAGE = 60;

    /** Minute bars of a period letter (H=1, A=5, B=15, C=30, D=60). */
    static List<Map<String, String>> minuteBars(Store s, Store.Ware w, String letter, int page) {
        int min = minutes(letter);
        synchronized (s) {
            List<Map<String, String>> out = new ArrayList<>();
            for (double[] b : page(group(w.minutes, m -> m / min), page, PAGE)) {
                out.add(bar(s, w, b, (long) b[0] * 60000L, false));
            }
            return out;
        }
    }

    static int minutes(String letter) {
        switch (letter) {
            case "A": return 5;
            case "B": return 15;
            case "C": return 30;
            case "D": return 60;
            default: return 1;
        }
    }

    /** Day, week or month bars (E, F, G). */
    static List<Map<String, String>> dayBars(Store s, Store.Ware w, String letter, int page) {
        synchronized (s) {
            List<double[]> bars = w.days;
            if ("F".equals(letter)) {
                bars = group(bars, d -> (d + 3) / 7);
            } else if ("G".equals(letter)) {
                bars = group(bars, d -> {
                    Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                    c.setTimeInMillis(d * 86400000L);
                    return c.get(Calendar.YEAR) * 12L + c.get(Calendar.MONTH);
                });
            }
            List<Map<String, String>> out = new ArrayList<>();
            for (double[] b : page(bars, page, PAGE)) {
                out.add(bar(s, w, b, (long) b[0] * 86400000L, true));
            }
            return out;
        }
    }

    /** Today's minute points for the time-sharing chart. */
    static List<Map<String, String>> timesDeals(Store s, Store.Ware w) {
        long today = dayOf(System.currentTimeMillis());
        synchronized (s) {
            List<Map<String, String>> out = new ArrayList<>();
            double high = 0, low = Double.MAX_VALUE;
            for (double[] b : w.minutes) {
                if (dayOf((long) b[0] * 60000L) == today) {
                    // the keys the time-sharing reader reads, so that a day's points fit in a packet
                    Map<String, String> full = bar(s, w, b, (long) b[0] * 60000L, false), m = new LinkedHashMap<>();
                    for (String k : new String[] {"WAREID", "HQTIME", "NEWPRICE", "CONTNUM", "COUNTMONEY"}) {
                        m.put(k, full.get(k));
                    }
                    // the day's high and low so far: the chart's price axis spans the last point's
                    high = Math.max(high, b[2]);
                    low = Math.min(low, b[3]);
                    m.put("HIGHPRICE", s.price(w, high));
                    m.put("LOWPRICE", s.price(w, low));
                    out.add(m);
                }
            }
            return out;
        }
    }

    /** The last deals of a ware (minute closes of the last bars, newest first). */
    static List<Map<String, String>> dealDetails(Store s, Store.Ware w) {
        synchronized (s) {
            List<Map<String, String>> out = new ArrayList<>();
            for (int i = w.minutes.size() - 1; i >= 0 && out.size() < 20; i--) {
                double[] b = w.minutes.get(i);
                Map<String, String> m = bar(s, w, b, (long) b[0] * 60000L, false);
                m.put("BS", i > 0 && b[4] < w.minutes.get(i - 1)[4] ? "S" : "B");
                out.add(m);
            }
            return out;
        }
    }

    /** All quotes sorted by a quote key (numeric), descending unless asc. */
    static List<Map<String, String>> sorted(Store s, String key, boolean asc) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Store.Ware w : s.wares.values()) {
            out.add(quote(s, w));
        }
        Comparator<Map<String, String>> c = Comparator.comparingDouble(m -> {
            try {
                return Double.parseDouble(m.getOrDefault(key, "0"));
            } catch (NumberFormatException e) {
                return 0;
            }
        });
        out.sort(asc ? c : c.reversed());
        return out;
    }
}
