// Stand-in for the CC (bokecc) video SDK's DWIjkMediaPlayer, which is not served by any registry.
// The real player fetches the video named by its CC id and decodes it onto the surface; this
// stand-in decodes nothing. It keeps a real timeline instead: prepareAsync() reports onPrepared on
// the main looper, the position advances with SystemClock.uptimeMillis() while playing (so a test's
// clock drives it), seekTo() moves it, and onCompletion fires when it reaches the end. As a
// streamed video can't play on without a network, the position holds while the device has none
// (as the ConnectivityManager of the Context given to setVideoPlayInfo reports it, checked every
// NETWORK_CHECK_MS while playing) and moves on when the network is back. Every video
// is VIDEO_DURATION_MS long and VIDEO_WIDTH x VIDEO_HEIGHT; the definitions are two fixed entries.
// Listeners survive reset(); release() drops them.
package com.bokecc.sdk.mobile.play;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import com.bokecc.sdk.mobile.exception.DreamwinException;
import com.bokecc.sdk.mobile.util.HttpUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class DWIjkMediaPlayer implements IMediaPlayer {

    private static final String TAG = "DWIjkMediaPlayer";

    public static final int NORMAL_DEFINITION = 10;
    private static final int HIGH_DEFINITION = 20;

    /** Length of every video of the stand-in: 20 minutes. */
    private static final long VIDEO_DURATION_MS = 20 * 60 * 1000L;
    private static final int VIDEO_WIDTH = 1280;
    private static final int VIDEO_HEIGHT = 720;
    /** How often the network is checked while playing. */
    private static final long NETWORK_CHECK_MS = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnDreamWinErrorListener onDreamWinErrorListener;

    private Context context;
    private String videoId;
    private int definition = NORMAL_DEFINITION;
    private int drmServerPort;

    private boolean prepared;
    private boolean playing;
    /** Position when the timeline was last anchored (start, pause, seek). */
    private long basePosition;
    /** uptimeMillis at that anchor while playing. */
    private long baseUptime;
    /** No network while playing: the position holds at basePosition. */
    private boolean offline;

    private final Runnable prepareTask = new Runnable() {
        @Override
        public void run() {
            prepared = true;
            basePosition = 0;
            log("prepared " + videoId + " definition " + definition);
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(DWIjkMediaPlayer.this);
            }
            // Nothing is streamed, so the whole video counts as buffered.
            if (onBufferingUpdateListener != null) {
                onBufferingUpdateListener.onBufferingUpdate(DWIjkMediaPlayer.this, 100);
            }
            if (onVideoSizeChangedListener != null) {
                onVideoSizeChangedListener.onVideoSizeChanged(DWIjkMediaPlayer.this,
                        VIDEO_WIDTH, VIDEO_HEIGHT, 1, 1);
            }
        }
    };

    private final Runnable completionTask = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            if (getCurrentPosition() < getDuration()) {
                scheduleCompletion();
                return;
            }
            basePosition = getDuration();
            playing = false;
            log("completed " + videoId);
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(DWIjkMediaPlayer.this);
            }
        }
    };

    /** Re-anchors the timeline whenever the network goes or comes back. */
    private final Runnable networkCheck = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            boolean noNetwork = !networkAvailable();
            if (noNetwork != offline) {
                basePosition = getCurrentPosition();
                baseUptime = SystemClock.uptimeMillis();
                offline = noNetwork;
                log((offline ? "network lost at " : "network back at ") + basePosition);
            }
            handler.postDelayed(this, NETWORK_CHECK_MS);
        }
    };

    public void setVideoPlayInfo(String videoId, String userId, String apiKey, Context context) {
        this.videoId = videoId;
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void setDRMServerPort(int port) {
        drmServerPort = port;
    }

    public void setDefaultDefinition(int definition) {
        this.definition = definition;
    }

    /** Definition names mapped to the values setDefaultDefinition takes. */
    public Map<String, Integer> getDefinitions() {
        Map<String, Integer> definitions = new LinkedHashMap<>();
        definitions.put("标清", NORMAL_DEFINITION);
        definitions.put("高清", HIGH_DEFINITION);
        return definitions;
    }

    public void prepareAsync() {
        handler.removeCallbacks(prepareTask);
        if (TextUtils.isEmpty(videoId)) {
            final DreamwinException error = new DreamwinException("无效的视频ID");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onDreamWinErrorListener != null) {
                        onDreamWinErrorListener.onPlayError(error);
                    }
                }
            });
            return;
        }
        log("prepare " + videoId + " via port " + drmServerPort);
        handler.post(prepareTask);
    }

    public void start() {
        if (!prepared || playing) {
            return;
        }
        if (basePosition >= getDuration()) {
            basePosition = 0;
        }
        baseUptime = SystemClock.uptimeMillis();
        offline = !networkAvailable();
        playing = true;
        scheduleCompletion();
        handler.removeCallbacks(networkCheck);
        handler.postDelayed(networkCheck, NETWORK_CHECK_MS);
    }

    public void pause() {
        if (!playing) {
            return;
        }
        basePosition = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(completionTask);
        handler.removeCallbacks(networkCheck);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void seekTo(long msec) {
        if (!prepared) {
            return;
        }
        basePosition = Math.max(0, Math.min(msec, getDuration()));
        if (playing) {
            baseUptime = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
    }

    public long getCurrentPosition() {
        if (!prepared) {
            return 0;
        }
        if (!playing || offline) {
            return basePosition;
        }
        long position = basePosition + (SystemClock.uptimeMillis() - baseUptime);
        return Math.min(position, getDuration());
    }

    public long getDuration() {
        return prepared ? VIDEO_DURATION_MS : 0;
    }

    public int getVideoWidth() {
        return prepared ? VIDEO_WIDTH : 0;
    }

    public int getVideoHeight() {
        return prepared ? VIDEO_HEIGHT : 0;
    }

    public void stop() {
        handler.removeCallbacks(prepareTask);
        handler.removeCallbacks(completionTask);
        handler.removeCallbacks(networkCheck);
        playing = false;
        prepared = false;
        basePosition = 0;
    }

    /** Back to the idle state; the listeners stay set. */
    public void reset() {
        stop();
        videoId = null;
    }

    public void release() {
        reset();
        onPreparedListener = null;
        onCompletionListener = null;
        onBufferingUpdateListener = null;
        onVideoSizeChangedListener = null;
        onErrorListener = null;
        onInfoListener = null;
        onDreamWinErrorListener = null;
    }

    public void setDisplay(SurfaceHolder holder) {
    }

    public void setAudioStreamType(int streamType) {
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnDreamWinErrorListener(OnDreamWinErrorListener listener) {
        onDreamWinErrorListener = listener;
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completionTask);
        handler.postDelayed(completionTask, getDuration() - getCurrentPosition());
    }

    /** As the app's NetworkUtils checks it; without a Context the network counts as there. */
    private boolean networkAvailable() {
        if (context == null) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    private void log(String message) {
        if (HttpUtil.LOG_LEVEL != HttpUtil.HttpLogLevel.CLOSE) {
            Log.d(TAG, message);
        }
    }
}
