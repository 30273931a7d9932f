// Stand-in for the Tencent MTA statistics SDK (not served): its settings class, called by the
// obfuscated names the app uses (a(boolean) = debug switch, a(StatReportStrategy) = report
// strategy; the no-argument calls switch on options whose names the obfuscation hides, kept here
// by those names). Nothing is sent anywhere.
package com.tencent.stat;

import android.util.Log;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class b_2 {
    private static volatile boolean debug;
    private static volatile StatReportStrategy strategy = StatReportStrategy.BATCH;
    private static final Set<String> options = new CopyOnWriteArraySet<String>();

    public static void a(boolean enableDebug) {
        debug = enableDebug;
    }

    public static void a(StatReportStrategy reportStrategy) {
        strategy = reportStrategy;
        log("report strategy " + reportStrategy);
    }

    public static void z() {
        option("z");
    }

    public static void A() {
        option("A");
    }

    public static void B() {
        option("B");
    }

    public static void o() {
        option("o");
    }

    public static void k() {
        option("k");
    }

    public static void q() {
        option("q");
    }

    static boolean isDebug() {
        return debug;
    }

    static StatReportStrategy getStrategy() {
        return strategy;
    }

    private static void option(String name) {
        options.add(name);
        log("option " + name + " on");
    }

    static void log(String text) {
        if (debug) {
            Log.d("MtaSDK", text);
        }
    }
}
