// Stand-in for the Baidu location SDK's LocationClient: the fix is Android's own last known location, the newest
// one LocationManager holds over its providers (gps only when the option opens it); null when there is none.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    /** Starting delivers nothing by itself; each requestLocation delivers one fix. */
    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * While started, reads the fix and hands it (or null) once to every listener. Delivery is always posted to the
     * main thread, whichever thread asks (the trace service asks from its timer thread).
     */
    public void requestLocation() {
        if (started) {
            mainHandler.post(() -> {
                BDLocation location = lastFix();
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(location);
                }
            });
        }
    }

    private BDLocation lastFix() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        try {
            for (String provider : manager.getAllProviders()) {
                if (!option.openGps && LocationManager.GPS_PROVIDER.equals(provider)) {
                    continue;
                }
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        } catch (SecurityException e) {
            // Without the location permission the SDK reports no fix.
            return null;
        }
        return newest == null ? null : new BDLocation(newest);
    }
}
