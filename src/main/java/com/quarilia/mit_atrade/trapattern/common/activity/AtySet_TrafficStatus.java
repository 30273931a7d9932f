/*
 * Shows the bytes this app's uid has received: the running total, and a "current" figure measured
 * from a baseline stored under TRAFFIC_STATUS in preferences. onResume works out both values, and
 * the reset button moves the baseline to the present total.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.net.TrafficStats;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.util.number.DecimalMath;
import com.quarilia.mit_atrade.commons.util.preferences.PreferenceUtil;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.text.DecimalFormat;

public class AtySet_TrafficStatus extends AtyBase implements View.OnClickListener {
    DecimalFormat df = new DecimalFormat("#,##0.00");

    private ImageButton backButton;

    private ImageButton settingsButton;

    private TextView titleText;

    private TextView historyText;

    private TextView currentText;

    private Button resetButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_traffic_status);
        ATradeApp.getInstance().addActivity(this);

        backButton = (ImageButton) findViewById(R.id.trade_ibtn_back);
        backButton.setOnClickListener(this);

        settingsButton = (ImageButton) findViewById(R.id.trade_ibtn_set);
        settingsButton.setVisibility(View.GONE);

        titleText = (TextView) findViewById(R.id.trade_tv_title);
        titleText.setText("流量统计");

        historyText = (TextView) findViewById(R.id.tv_history_traffice);
        currentText = (TextView) findViewById(R.id.tv_current_traffic);
        resetButton = (Button) findViewById(R.id.btn_reset_traffic);
        resetButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.trade_ibtn_back:
                onBackPressed();
                break;

            case R.id.btn_reset_traffic:
                PreferenceUtil.remove(this, "TRAFFIC_STATUS");
                // Stores the present total as the new baseline, so the next onResume counts from
                // this point.
                PreferenceUtil.saveLong(this, "TRAFFIC_STATUS", TrafficStats.getUidRxBytes(getApplicationInfo().uid));
                historyText.setText(formatFileSize(TrafficStats.getUidRxBytes(getApplicationInfo().uid)));
                currentText.setText("0KB");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        long rxBytes = TrafficStats.getUidRxBytes(getApplicationInfo().uid);
        historyText.setText(formatFileSize(rxBytes));
        long savedBytes = PreferenceUtil.getLongOrDefault(this, "TRAFFIC_STATUS", 0L);
        // A zero baseline means none has been stored yet, and a total below the baseline means the
        // counter has dropped. In either case the whole total is shown as current and becomes the
        // new baseline.
        if (savedBytes != 0L && rxBytes >= savedBytes) {
            // Current is the total minus the baseline; for example 5096 - 1000 = 4096 bytes, shown
            // as "4.00K".
            long currentBytes = (long) DecimalMath.subtract2(TrafficStats.getUidRxBytes(getApplicationInfo().uid), PreferenceUtil.getLong2(this, "TRAFFIC_STATUS"));
            currentText.setText(formatFileSize(currentBytes));
        } else {
            currentText.setText(formatFileSize(TrafficStats.getUidRxBytes(getApplicationInfo().uid)));
            PreferenceUtil.saveLong(this, "TRAFFIC_STATUS", TrafficStats.getUidRxBytes(getApplicationInfo().uid));
        }
    }

    /**
     * Divides by powers of 1024 and adds a unit letter with two decimals: 1536 gives "1.50K",
     * 2621440 gives "2.50M", and sizes from 1073741824 up use "G".
     */
    private static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        return size < 1024 ? df.format((double) size) + "B" :
                (size < 1048576 ? df.format((double) size / 1024) + "K" :
                        (size < 1073741824 ? df.format((double) size / 1048576) + "M" :
                                df.format((double) size / 1073741824) + "G"));
    }
}
