package com.calvenix.yanxun.play.Alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Starts and stops a service that the AlarmManager starts again every few seconds.
 */
public class PollingAlarmHelper {

    /**
     * Schedules the service with the given action now and then every intervalSeconds. Calling it
     * again replaces the schedule, so only one alarm is kept per service and action.
     */
    public static void startPollingService(Context context, int intervalSeconds, Class<?> serviceClass,
                                           String action) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = buildPendingIntent(context, serviceClass, action);
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(),
                intervalSeconds * 1000L, pendingIntent);
    }

    /**
     * Cancels the alarm and stops the service if it is running.
     */
    public static void stopPollingService(Context context, Class<?> serviceClass, String action) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = buildPendingIntent(context, serviceClass, action);
        manager.cancel(pendingIntent);
        pendingIntent.cancel();
        context.stopService(new Intent(context, serviceClass).setAction(action));
    }

    private static PendingIntent buildPendingIntent(Context context, Class<?> serviceClass, String action) {
        Intent intent = new Intent(context, serviceClass);
        intent.setAction(action);
        return PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
