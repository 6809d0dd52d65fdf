package gsc.support.v4.app;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.os.Build;

/** Helper for accessing features in {@link AlarmManager}. */
public final class AlarmManagerCompat {
	private AlarmManagerCompat() {}

	/**
	 * Schedule an alarm clock.
	 * @param am The AlarmManager object.
	 * @param triggerTime Essentially the same as triggerAtTime in
	 *            {@link #setExact(AlarmManager, int, long, PendingIntent)}.
	 * @param showIntent An intent that can be used to show an Activity that relates to
	 *            the alarm.
	 * @param operation Action to perform when the alarm goes off.
	 */
	public static void setAlarmClock(AlarmManager am,
			long triggerTime, PendingIntent showIntent, PendingIntent operation) {
		// AlarmClockInfo exists from API 21. Below that the call falls back to an exact RTC_WAKEUP
		// alarm, so triggerTime must be wall-clock milliseconds.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			am.setAlarmClock(new AlarmManager.AlarmClockInfo(triggerTime, showIntent), operation);
		} else {
			setExact(am, AlarmManager.RTC_WAKEUP, triggerTime, operation);
		}
	}

	/**
	 * Schedule an alarm that is allowed to fire while the app
	 * is in a low-power state.
	 * @param am The AlarmManager object.
	 * @param type Alarm types.
	 * @param triggerAtMillis The exact triggerAtTime in
	 *            {@link #setExact(AlarmManager, int, long, PendingIntent)}.
	 * @param operation Action to perform when the alarm goes off.
	 */
	public static void setAndAllowWhileIdle(AlarmManager am,
			int type, long triggerAtMillis, PendingIntent operation) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			am.setAndAllowWhileIdle(type, triggerAtMillis, operation);
		} else {
			// Below API 23 there is no idle exemption, and from API 19 plain set may deliver later
			// than requested.
			am.set(type, triggerAtMillis, operation);
		}
	}

	/**
	 * Schedule an alarm to be delivered precisely at the stated time.
	 * @param am The AlarmManager object.
	 * @param type Alarm types.
	 * @param triggerAtTime Time the alarm should go off, in the time base of {@code type}.
	 * @param operation Action to perform when the alarm goes off.
	 */
	public static void setExact(AlarmManager am,
			int type, long triggerAtTime, PendingIntent operation) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			am.setExact(type, triggerAtTime, operation);
		} else {
			// Before API 19 plain set was already exact, so the timing matches setExact.
			am.set(type, triggerAtTime, operation);
		}
	}

	/**
	 * Schedule an alarm to be delivered precisely at the stated time and allowed to
	 * fire while the app is in a low-power state.
	 * @param am The AlarmManager object.
	 * @param type Alarm types.
	 * @param triggerAtMillis The exact triggerAtTime in
	 *            {@link #setExact(AlarmManager, int, long, PendingIntent)}.
	 * @param operation Action to perform when the alarm goes off.
	 */
	public static void setExactAndAllowWhileIdle(AlarmManager am,
			int type, long triggerAtMillis, PendingIntent operation) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			am.setExactAndAllowWhileIdle(type, triggerAtMillis, operation);
		} else {
			// Goes through setExact, so below API 19 this ends at plain set, with no idle
			// exemption before API 23.
			setExact(am, type, triggerAtMillis, operation);
		}
	}
}
