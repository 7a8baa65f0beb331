/*
 * Computes the bottom padding the list activities reserve for an ad. It uses the display rotation
 * read once at construction, the device maker and model, and a tablet flag held as a string
 * resource.
 */
package me.lorlador.free;

import android.content.Context;
import android.os.Build;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

public class AdInfo {
	private Context context;
	private boolean isKindleFire;
	private boolean isPortrait;
	
	private void setIsPortrait() {
		Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
		int rotation = display.getRotation();
		if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
			isPortrait = false;
		} else {
			isPortrait = true;
		}
	}
	
	private void setIsKindleFire() {
		if(Build.MANUFACTURER.equals("Amazon") && (Build.MODEL.equals("Kindle Fire") || Build.MODEL.startsWith("KF"))) {
            isKindleFire = true;
        } else {
            isKindleFire = false;
        }
	}
	
	private boolean isTablet() {
		return "true".equals(context.getString(R.string.tablet));
	}
	
	public AdInfo(Context ctx) {
		context = ctx;
		setIsPortrait();
		setIsKindleFire();
	}
	
	public int adHeight() {
		int adHeight = 75;
		
		// Worked cases: a Kindle Fire in portrait or a non-Kindle tablet gets 90, a non-Kindle
		// phone in landscape gets 48, and a non-Kindle phone in portrait keeps 75.
		if ((isKindleFire && isPortrait) || (isTablet() && !isKindleFire)) {
			adHeight = 90;
		} else if (!isKindleFire && !isPortrait) {
			adHeight = 48;
		} 
		
		// no ad space on Kindle Fire in landscape
		if (isKindleFire && !isPortrait) {
			// Overrides the 75 that a Kindle Fire in landscape keeps, because neither branch above
			// matches it.
			adHeight = 0;
		}	
		return adHeight;
	}
}
