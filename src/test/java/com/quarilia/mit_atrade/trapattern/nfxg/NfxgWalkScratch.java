package com.quarilia.mit_atrade.trapattern.nfxg;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.AppHost;
import com.quarilia.mit_atrade.trapattern.ATradePattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class NfxgWalkScratch {
    static String top(AppHost host) {
        StringBuilder b = new StringBuilder("[" + (host.current() == null ? "-" : host.current().getClass().getSimpleName()) + "] ");
        java.util.List<android.view.View> w = host.windows();
        texts(w.get(w.size() - 1), b);
        b.append(" (toast) ").append(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        return b.toString();
    }

    static void texts(android.view.View v, StringBuilder b) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new android.graphics.Rect())) return;
        if (v instanceof android.widget.TextView) { String t = String.valueOf(((android.widget.TextView) v).getText()).trim(); if (!t.isEmpty()) b.append(t.replace('\n', ' ')).append(" | "); }
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) texts(((android.view.ViewGroup) v).getChildAt(i), b);
    }

    static String post(String adapter, String form) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:18080/MIS-Adapter/" + adapter).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }

    static String order(String args) throws Exception {
        String t = com.alibaba.fastjson.JSON.parseObject(post("commonAdapter.action?", "ADAPTER=MT1009")).getString("TOKEN");
        return post("nfxgAdapter.ylsoft?", "ADAPTER=011013&TRADERID=100001&TRADEPWD=123456&TOKEN=" + t + "&" + args);
    }

    @Test
    public void walk() throws Exception {
        ATradeApp.currentPattern = ATradePattern.EnumPattern.NFXG;
        AppHost host = AppHost.start();
        try {
            String[] steps = System.getProperty("steps", "").split(";");
            host.pump(3000);
            System.out.println("=== " + top(host));
            for (String s : steps) {
                s = s.trim();
                if (s.isEmpty()) continue;
                if (s.startsWith("tap ")) System.out.println(">> " + s + " " + host.tap(s.substring(4)));
                else if (s.startsWith("type ")) { String[] w = s.split(" ", 3); System.out.println(">> " + s + " " + host.type(w[1], w[2])); }
                else if (s.equals("back")) host.back();
                else if (s.startsWith("open ")) host.current().startActivity(new android.content.Intent(host.current(), Class.forName(s.substring(5))));
                else if (s.equals("trade")) host.current().startActivity(new android.content.Intent(host.current(), com.quarilia.mit_atrade.commons.widget.tab.TabBarConfig.getPageClasses()[1]));
                else if (s.startsWith("order ")) System.out.println(">> " + s + " " + order(s.substring(6)));
                else if (s.startsWith("wait ")) host.pump(Long.parseLong(s.substring(5)));
                else if (s.startsWith("png ")) host.png(new java.io.File(s.substring(4)));
                host.pump(1500);
                System.out.println("=== " + top(host));
            }
        } finally {
            host.stop();
        }
    }
}
