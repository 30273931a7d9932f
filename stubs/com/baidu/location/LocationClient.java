// Stand-in for the Baidu location SDK (not served): no positioning service is reached. start()
// hands each registered listener, on the main thread, the position set in the system property
// "baidu.location" as "latitude,longitude[,address[,description]]" (a network fix); without that
// property, or with a malformed one, the listener gets a failed fix (TypeCriteriaException).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    public static final String LOCATION_PROPERTY = "baidu.location";

    private final Context context;
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public synchronized void start() {
        started = true;
        final BDLocation location = locate();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isStarted()) {
                    return;
                }
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public synchronized void stop() {
        started = false;
    }

    private synchronized boolean isStarted() {
        return started;
    }

    private BDLocation locate() {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String setting = System.getProperty(LOCATION_PROPERTY);
        if (setting != null) {
            String[] parts = setting.split(",", 4);
            if (parts.length >= 2) {
                try {
                    double latitude = Double.parseDouble(parts[0].trim());
                    double longitude = Double.parseDouble(parts[1].trim());
                    String address = option.needAddress && parts.length > 2 ? parts[2].trim() : null;
                    String describe = option.needLocationDescribe && parts.length > 3 ? parts[3].trim() : null;
                    return new BDLocation(time, latitude, longitude, BDLocation.TypeNetWorkLocation, address, describe);
                } catch (NumberFormatException e) {
                    // a malformed setting gives a failed fix below
                }
            }
        }
        return new BDLocation(time, Double.MIN_VALUE, Double.MIN_VALUE, BDLocation.TypeCriteriaException, null, null);
    }
}
