package gsc.support.v4.app;

import android.app.ActivityManager;
import android.os.Build;

/** Helper for accessing features in {@link ActivityManager}. */
public final class ActivityManagerCompat {
	private ActivityManagerCompat() {}

	/**
	 * Returns true if this is a low-RAM device; always false below API 19.
	 */
	public static boolean isLowRamDevice(ActivityManager am) {
		// isLowRamDevice exists only from API 19; calling it earlier throws NoSuchMethodError.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			return am.isLowRamDevice();
		}
		return false;
	}
}
