/*
 * Schedules local notifications through AlarmManager and delivers them to
 * LocalNotificationReceiver. Each alarm is identified by a string key used as the broadcast
 * intent's action, and it carries the message, the target time in seconds and the activity class
 * to open. Init or initLocalNotification must run first to fill the shared static context,
 * AlarmManager and clock snapshot. initLocalNotification also schedules a daily 11:30 reminder.
 * The add methods schedule directly, or post the work to the activity's UI thread when
 * isBootCompleted is false.
 */
package com.dorrolin.engine;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dorrolin.areal.base.R;

import java.util.Calendar;

public class LocalNotification {
	private static Context context;
	private static AlarmManager am;
	/**
	 * Weekday (Sunday = 1 to Saturday = 7), hour and minute captured at init;
	 * makeTargetTimeStampByInit offsets from these rather than from a fresh clock reading.
	 */
	private static int nowWeekDay;
	private static int nowHour;
	private static int nowMinute;
	private static String ACTIVITY_FILENAME = "artres/cfg/knight.gsp.message.cnotification.xml";
	private static String SYSTEM_FILENAME = "artres/cfg/system.cnotification.xml";
	private static Activity activity;
	/**
	 * Set true by initLocalNotification; Init resets it to false afterwards, so later adds go
	 * through activity.runOnUiThread, which needs activity to be set.
	 */
	private static Boolean isBootCompleted = false;
	private static String activityName = null;

	public static void Init(GameApp theActivity) {
		activity = theActivity;

		am = (AlarmManager) theActivity
				.getSystemService(GameApp.ALARM_SERVICE);
		context = theActivity.getApplicationContext();
		Calendar calendar = Calendar.getInstance();
		calendar.setFirstDayOfWeek(Calendar.SUNDAY);
		nowWeekDay = calendar.get(Calendar.DAY_OF_WEEK);
		nowHour = calendar.get(Calendar.HOUR_OF_DAY);
		nowMinute = calendar.get(Calendar.MINUTE);
		initLocalNotification(context);
		// Must come after initLocalNotification, because that call sets the flag to true.
		isBootCompleted = false;
	}

	public static void initLocalNotification(Context theContext) {
		// Passed to the receiver as the class that a tap on the notification launches.
		activityName = theContext.getPackageName()+".MyGame";
		isBootCompleted = true;
		am = (AlarmManager) theContext.getSystemService(GameApp.ALARM_SERVICE);
		context = theContext;
		Calendar calendar = Calendar.getInstance();
		calendar.setFirstDayOfWeek(Calendar.SUNDAY);
		nowWeekDay = calendar.get(Calendar.DAY_OF_WEEK);
		nowHour = calendar.get(Calendar.HOUR_OF_DAY);
		nowMinute = calendar.get(Calendar.MINUTE);
		
		// Weekday 0 means the next 11:30, today or tomorrow; the key suffix keeps this alarm apart
		// from others.
		long timeStamp = makeTargetTimeStampByInit(0, 11, 30);
		addLocalNotificationDaily(ACTIVITY_FILENAME + "01130", timeStamp, theContext.getString(R.string.local_notification_common));
	}

	public static void addLocalNotification(String key, long timeStamp,
			String alertBody, NotificationTypeEnum notificationType) {
		// Cancels any alarm already under this key, so adding it again replaces it instead of
		// duplicating it.
		clearNotification(key);
		Intent intent = new Intent(context, LocalNotificationReceiver.class);
		intent.putExtra("msg", alertBody);
		intent.putExtra("time", timeStamp);
		intent.putExtra("className",activityName);
		// Receiver and request code 0 are the same for every alarm, so the action is what tells
		// their PendingIntents apart and lets clearNotification find them.
		intent.setAction(key);
		long interval;
		switch (notificationType) {
		case once:
			interval = 0;
			break;
		case daily:
			interval = AlarmManager.INTERVAL_DAY;
			// Only daily alarms carry this flag; without it the receiver also requires the weekday
			// to match.
			intent.putExtra("isDaily", true);
			break;
		case weekly:
			interval = AlarmManager.INTERVAL_DAY * 7;
			break;
		default:
			interval = 0;
			break;
		}
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		// timeStamp is in seconds and AlarmManager expects milliseconds, hence the factor of 1000.
		am.setRepeating(AlarmManager.RTC_WAKEUP, 1000 * timeStamp, interval, pi);

	}

	public static void addLocalNotificationOnce(final String key,final long timeStamp,
			final String alertBody) {
		if (isBootCompleted) {
			addLocalNotification(key, timeStamp,
					alertBody, NotificationTypeEnum.once);
		} else {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {						
					addLocalNotification(key, timeStamp,
							alertBody, NotificationTypeEnum.once);
				}
			});
		}
	}

	public static void addLocalNotificationDaily(final String key,final long timeStamp,
			final String alertBody) {
		if (isBootCompleted) {
			addLocalNotification(key, timeStamp,
					alertBody, NotificationTypeEnum.daily);
		} else {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					addLocalNotification(key, timeStamp,
							alertBody, NotificationTypeEnum.daily);
				}
			});
		}
	}

	/**
	 * Repeats every seven days; lacking isDaily, the receiver shows it only on the scheduled
	 * weekday.
	 */
	public static void addLocalNotificationWeekly(final String key,final long timeStamp,
			final String alertBody) {
		if (isBootCompleted) {
			addLocalNotification(key, timeStamp,
					alertBody, NotificationTypeEnum.weekly);
		} else {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					addLocalNotification(key, timeStamp,
							alertBody, NotificationTypeEnum.weekly);
				}
			});
		}
	}

	public static void clearNotification(String key) {
		Intent intent = new Intent(context, LocalNotificationReceiver.class);
		intent.setAction(key);
		// FLAG_NO_CREATE yields null when no matching alarm intent exists, and then nothing is
		// cancelled.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_NO_CREATE);
		if (pi != null) {
			am.cancel(pi);
		}
	}

	public static void clearAllNotification() {

	}

	// ///辅助函数
	private static long makeTargetTimeStampByInit(int targetWeekDay,
			int targetHour, int targetMinute) {
		// 计算目标点的时间戳
		// 先计算是否以后就是下一个周期了，是的话直接变成下一个周期的那一点
		if (targetWeekDay == 0) {
			// Compares times as minutes since midnight. Example: at Saturday (7) 12:00 with a
			// target of 11:30, 690 < 720, so the target moves to Sunday (1).
			if (targetHour * 60 + targetMinute >= nowHour * 60 + nowMinute) {
				targetWeekDay = nowWeekDay;
			} else {
				if (nowWeekDay == 7) {
					targetWeekDay = 1;
				} else {
					targetWeekDay = nowWeekDay + 1;
				}
			}
		}

		// 计算周度的差量，精确到天
		int weekDayDiff;
		if (targetWeekDay > nowWeekDay) {
			weekDayDiff = targetWeekDay - nowWeekDay;
		} else if (targetWeekDay == nowWeekDay && targetHour * 60 + targetMinute >= nowHour * 60 + nowMinute) {
			weekDayDiff = 0;
		} else {
			// Wraps around the week; continuing the example, 1 + 7 - 7 gives 1 day.
			weekDayDiff = targetWeekDay + 7 - nowWeekDay;
		}

		// Returns epoch seconds: now plus the day, hour and minute offsets. Example: now + 86400 +
		// (11-12)*3600 + 30*60 = now + 84600, the next 11:30, with the current seconds kept.
		return (long)(Math.floor(System.currentTimeMillis() / 1000) + weekDayDiff * 60 * 60 * 24 + (targetHour - nowHour) * 60 * 60 + (targetMinute - nowMinute) * 60);
	}

	private enum NotificationTypeEnum {
		once, daily, weekly,
	}
}
