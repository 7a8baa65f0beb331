/*
 * Watches for one kind of system change and reports a state of 2 or 1, in one of two modes chosen
 * by the constructor. Built from a Context, it reads the power manager and yields 2 while power
 * saving is on. Built from a holder, it decides whether it is night from the last known location
 * and the sunrise and sunset times, caching the answer until the next transition. The intent
 * filter and computeState both switch on mode, and refreshState asks the delegate to reapply day
 * or night either way.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.PowerManager;
import android.util.Log;

import java.util.Calendar;

public final class TwilightReceiver extends StateReceiver {
    /**
     * 0 for power-save tracking and 1 for twilight; set by whichever constructor is used.
     */
    public final int mode;
    public final ThemeDelegate owner;
    /**
     * Holds a PowerManager in mode 0, and in mode 1 a holder of context, LocationManager and night
     * state; each branch casts it accordingly.
     */
    public final Object service;

    public TwilightReceiver(ThemeDelegate delegate, Context context) {
        super(delegate);
        this.mode = 0;
        this.owner = delegate;
        this.service = (PowerManager) context.getApplicationContext().getSystemService("power");
    }

    @Override
    public final IntentFilter createIntentFilter() {
        switch (this.mode) {
            case 0:
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.os.action.POWER_SAVE_MODE_CHANGED");
                return intentFilter;
            default:
                // Mode 1 reacts to the clock being set, time zone changes and the minute tick, so
                // the cached transition time gets rechecked.
                IntentFilter intentFilter2 = new IntentFilter();
                intentFilter2.addAction("android.intent.action.TIME_SET");
                intentFilter2.addAction("android.intent.action.TIMEZONE_CHANGED");
                intentFilter2.addAction("android.intent.action.TIME_TICK");
                return intentFilter2;
        }
    }

    @Override
    public final int computeState() {
        boolean isNight;
        long nextUpdate;
        switch (this.mode) {
            case 0:
                return PowerApi.isPowerSaveMode((PowerManager) this.service) ? 2 : 1;
            default:
                TripleHolder holder = (TripleHolder) this.service;
                NightState state = (NightState) holder.third;
                LocationManager locationManager = (LocationManager) holder.second;
                // While the cached next update is still in the future, the stored answer is reused
                // without touching location.
                if (state.nextUpdate > System.currentTimeMillis()) {
                    isNight = state.isNight;
                } else {
                    Context context = (Context) holder.first;
                    Location gpsLocation = null;
                    Location lastKnownLocation;
                    // A network fix needs the coarse-location permission and an enabled provider;
                    // any exception is logged and treated as no fix.
                    if (PermissionChecks.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                        try {
                            if (locationManager.isProviderEnabled("network")) {
                                lastKnownLocation = locationManager.getLastKnownLocation("network");
                            } else {
                                lastKnownLocation = null;
                            }
                        } catch (Exception e) {
                            Log.d("TwilightManager", "Failed to get last known location", e);
                            lastKnownLocation = null;
                        }
                    } else {
                        lastKnownLocation = null;
                    }
                    // A GPS fix likewise needs the fine-location permission and an enabled
                    // provider.
                    if (PermissionChecks.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                        try {
                            if (locationManager.isProviderEnabled("gps")) {
                                gpsLocation = locationManager.getLastKnownLocation("gps");
                            }
                        } catch (Exception e) {
                            Log.d("TwilightManager", "Failed to get last known location", e);
                        }
                    }
                    // With both fixes, GPS wins only if it is strictly newer; otherwise whichever
                    // fix is non-null is kept, or null if neither exists.
                    if (gpsLocation != null && lastKnownLocation != null
                            ? gpsLocation.getTime() > lastKnownLocation.getTime() : gpsLocation != null) {
                        lastKnownLocation = gpsLocation;
                    }
                    isNight = false;
                    if (lastKnownLocation != null) {
                        long now = System.currentTimeMillis();
                        // The calculator is one shared instance, created on first use and reused
                        // afterwards.
                        if (SunCalculator.instance == null) {
                            SunCalculator.instance = new SunCalculator();
                        }
                        SunCalculator calculator = SunCalculator.instance;
                        // Runs for yesterday and then for today, each one day in milliseconds
                        // apart. Today's run sets isNight when the calculator state is 1 and
                        // supplies today's sunrise and sunset.
                        calculator.calculate(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude(), now - 86400000L);
                        calculator.calculate(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude(), now);
                        if (calculator.state == 1) {
                            isNight = true;
                        }
                        long todaySunrise = calculator.sunrise;
                        long todaySunset = calculator.sunset;
                        // A third run, for tomorrow, gives the sunrise used after today's sunset.
                        calculator.calculate(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude(), now + 86400000L);
                        long tomorrowSunrise = calculator.sunrise;
                        // -1 marks a missing time; without both of today's times, the cache is
                        // kept for twelve hours from now.
                        if (todaySunrise != -1L && todaySunset != -1L) {
                            long next;
                            // With sunrise at 06:00 and sunset at 20:00, the next time is sunset
                            // at 14:00, tomorrow's sunrise at 21:00 and today's sunrise at 05:00;
                            // one minute is added in each case.
                            if (now > todaySunset) {
                                next = tomorrowSunrise;
                            } else if (now > todaySunrise) {
                                next = todaySunset;
                            } else {
                                next = todaySunrise;
                            }
                            nextUpdate = next + 60000L;
                        } else {
                            nextUpdate = now + 43200000L;
                        }
                        // The result is cached only on this location path.
                        state.isNight = isNight;
                        state.nextUpdate = nextUpdate;
                    } else {
                        Log.i("TwilightManager", "Could not get last known location. This is probably because the app does not have any location permissions. Falling back to hardcoded sunrise/sunset values.");
                        // Without a location, field 11 is the hour of day and 22:00 to 05:59
                        // counts as night; nothing is cached, so the next call tries location
                        // again.
                        int hour = Calendar.getInstance().get(11);
                        if (hour < 6 || hour >= 22) {
                            isNight = true;
                        }
                    }
                }
                // Night maps to 2 and day to 1, just as power saving on maps to 2 in mode 0.
                return isNight ? 2 : 1;
        }
    }

    @Override
    public final void refreshState() {
        switch (this.mode) {
            case 0:
                this.owner.applyDayNight(true, true);
                break;
            default:
                this.owner.applyDayNight(true, true);
                break;
        }
    }

    public TwilightReceiver(ThemeDelegate delegate, TripleHolder holder) {
        super(delegate);
        this.mode = 1;
        this.owner = delegate;
        this.service = holder;
    }
}
