/*
 * Runnable that calls the detail activity's togglePreview, reaching the activity through the
 * CameraPollTask that posted it.
 */
package com.quarilia.mit_atrade.warehouse;

final class CameraPollRestarter implements Runnable {
    final CameraPollTask pollTask;

    CameraPollRestarter(CameraPollTask pollTask) {
        this.pollTask = pollTask;
    }

    @Override
    public final void run() {
        pollTask.activity.togglePreview();
    }
}
