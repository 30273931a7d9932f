package com.quarilia.mit_atrade.market;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.quarilia.mit_atrade.AppHost;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.market.activity.AtyTimesharingKLine;
import com.quarilia.mit_atrade.third.achartengine.MyGraphicalView;
import com.quarilia.mit_atrade.third.achartengine.chart.MyLineChart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home → 现货交易 (log in first) → the spot-offer board → a row opens → 价格走势 opens the quote-detail chart. */
@RunWith(RobolectricTestRunner.class)
public class MarketBoardTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        assertTrue(host.waitFor(() -> host.find("现货交易") != null, 20000));
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** A finger's tap on a list row lands on the row's own click listener, which the expandable adapter sets. */
    private boolean tapRow(String text) {
        ListView list = host.current().findViewById(R.id.list_view_market);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            View name = row.findViewById(R.id.tv_ware_name);
            if (name != null && text.contentEquals(((android.widget.TextView) name).getText())) {
                row.performClick();
                host.pump(300);
                return true;
            }
        }
        return false;
    }

    @Test
    public void boardListsWaresAndTrendOpensTheChart() {
        host.tap("现货交易");
        assertTrue("login asked", host.waitFor(() -> host.find("trade_btn_login") != null, 5000));
        host.type("trade_edit_login_account", "100001");
        host.type("trade_edit_login_pswd", "123456");
        host.tap("trade_btn_login");
        assertTrue(host.waitFor(() -> host.current() instanceof com.quarilia.mit_atrade.AtyMain, 8000));
        host.pump(1000);
        host.tap("现货交易");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyMarket, 8000));
        assertTrue("board rows from the quote socket", host.waitFor(() -> host.find("红枣") != null, 8000));
        assertTrue(tapRow("红枣"));
        assertTrue("row opens", host.waitFor(() -> host.find("价格走势") != null, 2000));
        host.tap("价格走势");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyTimesharingKLine, 5000));
        MyGraphicalView chart = host.current().findViewById(R.id.chart);
        assertTrue("time-share chart of the ware", host.waitFor(() -> chart.mChart instanceof MyLineChart
                && chart.dataList != null && chart.dataList.size() > 10, 10000));
    }
}
