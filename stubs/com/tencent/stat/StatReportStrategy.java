// Stand-in for the Tencent MTA statistics SDK (not served): when collected data would be sent.
package com.tencent.stat;

public enum StatReportStrategy {
    INSTANT,
    PERIOD,
    BATCH
}
