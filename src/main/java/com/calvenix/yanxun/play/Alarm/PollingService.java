package com.calvenix.yanxun.play.Alarm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.calvenix.yanxun.model.bean.TopResponse;
import com.calvenix.yanxun.util.Constants;
import com.calvenix.yanxun.util.RetrofitClient;
import com.calvenix.yanxun.util.SpUtils;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Started by PollingAlarmHelper's alarm while a recorded video plays. Each start asks the server
 * (videoCheck/check) whether this login still holds the video named by currentVideoId; when the
 * answer's data is "stop", another device has taken it over and the player is told to pause with
 * the "com.calvenix.brouad" broadcast.
 */
public class PollingService extends Service {

    private static final String ACTION_PAUSE = "com.calvenix.brouad";
    private static final String ANSWER_STOP = "stop";

    /**
     * Server id of the video being watched; the player sets it before each start.
     */
    public static String currentVideoId;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        String token = SpUtils.getString(this, Constants.KEY_TOKEN, "");
        String videoId = currentVideoId;
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(videoId)) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        RetrofitClient.getInstance().getApiService().checkVideo(token, videoId)
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<TopResponse<Object>>() {
                    @Override
                    public void onCompleted() {
                        stopSelf(startId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // No answer this time; the next alarm asks again.
                        stopSelf(startId);
                    }

                    @Override
                    public void onNext(TopResponse<Object> response) {
                        if ("200".equals(response.getStatus())
                                && ANSWER_STOP.equals(String.valueOf(response.getData()))) {
                            Intent pause = new Intent(ACTION_PAUSE);
                            pause.setPackage(getPackageName());
                            sendBroadcast(pause);
                        }
                    }
                });
        return START_NOT_STICKY;
    }
}
