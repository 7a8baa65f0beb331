/*
 * Exposes one method to React Native JavaScript that sets conditions for the AppRate library's
 * rating dialog and shows the dialog once those conditions are met.
 */
package me.lorlador.free;

import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

public class AndroidRateModule extends ReactContextBaseJavaModule {

    public AndroidRateModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void showRateDialogue() {
        // Sets thresholds of three for install days, launch times and remind interval before the
        // show check below.
        AppRate.with(getReactApplicationContext())
                .setInstallDays(3)
                .setLaunchTimes(3)
                .setRemindInterval(3)
                .setOnClickButtonListener(new OnClickButtonListener() { // callback listener.
                    @Override
                    public void onClickButton(int which) {
                        // Only logs which button was pressed, as its integer code.
                        Log.d("LocationListContainer", Integer.toString(which));
                    }
                })
                .monitor();
        AppRate.showRateDialogIfMeetsConditions(getCurrentActivity());
    }

    @Override
    public String getName() {
        // JavaScript finds this module by this name, as NativeModules.RateDialogue.
        return "RateDialogue";
    }
}
