// Stand-in for the CyberPay SDK (com.lanvelix.cyberpay.assist, not served; billing): runs SDK work
// off the main thread.
package com.lanvelix.cyberpay.assist.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void run(Runnable task) {
        executor.execute(task);
    }
}
