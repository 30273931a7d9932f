package com.quarilia.mit_atrade.trapattern.jq;

import com.quarilia.mit_atrade.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class JqDebugTest {
    private AppHost host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void dump() throws Exception {
        host = AppHost.start();
        new JqFlow(host).toTrade();
        host.pump(4000);
        StringBuilder sb = new StringBuilder();
        JqFlow.dump(host.current().getWindow().getDecorView(), "", sb);
        System.out.println("DUMP\n" + sb + "\n" + host.screen());
    }
}
