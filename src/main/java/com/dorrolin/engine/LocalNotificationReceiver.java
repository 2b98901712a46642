/*
 * Handles the alarm broadcasts from LocalNotification. It posts a notification only when the alarm
 * arrives within ten minutes after its scheduled time of day, so stale deliveries are dropped.
 * Tapping the notification opens the activity named in the className extra.
 */
package com.dorrolin.engine;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.dorrolin.areal.base.R;

import java.util.Calendar;

public class LocalNotificationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		long timeStamp = intent.getLongExtra("time", 0);

		boolean isDaily = intent.getBooleanExtra("isDaily", false);

		Calendar calendar = Calendar.getInstance();
		calendar.setFirstDayOfWeek(Calendar.SUNDAY);
		int nowWeekDay = calendar.get(Calendar.DAY_OF_WEEK);
		int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
		int nowMinute = calendar.get(Calendar.MINUTE);

		// Reuses the calendar to read the scheduled time; timeStamp is in seconds.
		calendar.setTimeInMillis(timeStamp * 1000);
		int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);

		// Minutes between now and the scheduled time of day, counted across midnight. The date is
		// ignored.
		int timeDiff = (nowHour * 60 + nowMinute - (hour * 60 + minute) + 1440) % 1440;

		// 如果是每日推送则判断如果小于10分钟也能进去
		if ((!isDaily && nowWeekDay == weekDay && (timeDiff >= 0 && timeDiff <= 10))
				|| (isDaily && (timeDiff >= 0 && timeDiff <= 10))) {
			// Example: for an 11:30 alarm, arriving at 11:35 gives 5 and is shown, while 11:25
			// gives (685 - 690 + 1440) % 1440 = 1435 and is dropped.
			Intent notiIntent = new Intent();
			if(intent.getExtras().getString("className") != null){
				notiIntent.setClassName(context.getPackageName(),intent.getExtras().getString("className"));

				PendingIntent pi = PendingIntent.getActivity(context, 0,
						notiIntent, PendingIntent.FLAG_CANCEL_CURRENT);
				NotificationManager manager = (NotificationManager) context
						.getSystemService(GameApp.NOTIFICATION_SERVICE);
				NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
				builder.setSmallIcon(R.mipmap.ic_arealnoti);
				builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_arealnoti));
				builder.setContentText(intent.getExtras().getString("msg"));
				builder.setAutoCancel(true);
				builder.setContentIntent(pi);
				builder.setPriority(NotificationCompat.PRIORITY_HIGH);
				// Uses the fixed id 0, so each new notification replaces the previous one.
				manager.notify(0, builder.build());
			}else{
				Log.e("localnotification", "class name is null");
			}

		}
	}
}
