/*
 * Runs on the UI thread to put the joined marquee text into the fragment's tvProfitBroadcast,
 * reached through the held BroadcastLoader.
 */
package com.quarilia.mit_atrade;

final class BroadcastTextUpdater implements Runnable {
    final BroadcastLoader task;
    final StringBuilder   builder;

    BroadcastTextUpdater(BroadcastLoader task, StringBuilder builder) {
        this.task = task;
        this.builder = builder;
    }

    @Override
    public final void run() {
        this.task.homeFragment.tvProfitBroadcast.setText(builder.toString());
    }
}
