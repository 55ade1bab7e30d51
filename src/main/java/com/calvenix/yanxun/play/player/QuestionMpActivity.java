/*
 * Plays one course's videos in a DW ijk player on a SurfaceView, with course tabs below, and
 * reports watch progress to the server. onCreate builds the player and views and requests the
 * course; onNext prepares the first video, and onPrepared decides auto-start, the seek target and
 * whether progress is reported (isResume). One Timer runs a 600 ms network check and a 1 s tick
 * that posts to progressHandler only while prepared is true, a flag that switches, dialogs and
 * lifecycle callbacks clear and set. currentCcId names the current video, and resumePositions
 * keeps positions per ccId for the next prepare.
 */
package com.calvenix.yanxun.play.player;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bokecc.sdk.mobile.exception.DreamwinException;
import com.bokecc.sdk.mobile.play.DWIjkMediaPlayer;
import com.bokecc.sdk.mobile.play.OnDreamWinErrorListener;
import com.bokecc.sdk.mobile.util.HttpUtil;
import com.calvenix.yanxun.R;
import com.calvenix.yanxun.config.RmyhApplication;
import com.calvenix.yanxun.model.bean.CourseInfo;
import com.calvenix.yanxun.model.bean.EventBusMsgInfo;
import com.calvenix.yanxun.model.bean.TopResponse;
import com.calvenix.yanxun.play.Alarm.PollingAlarmHelper;
import com.calvenix.yanxun.play.Alarm.PollingService;
import com.calvenix.yanxun.play.adapter.CoursePagerAdapter;
import com.calvenix.yanxun.play.adapter.QuestionNaireAdapter;
import com.calvenix.yanxun.play.util.PlayerUtils;
import com.calvenix.yanxun.play.util.TimeFormatter;
import com.calvenix.yanxun.play.view.DefinitionPopup;
import com.calvenix.yanxun.play.view.PlaylistPopup;
import com.calvenix.yanxun.play.view.ScreenSizePopup;
import com.calvenix.yanxun.play.view.VerticalSeekBar;
import com.calvenix.yanxun.ui.activity.BaseActivity;
import com.calvenix.yanxun.util.Constants;
import com.calvenix.yanxun.util.NetworkUtils;
import com.calvenix.yanxun.util.RetrofitClient;
import com.calvenix.yanxun.util.SpUtils;
import com.calvenix.yanxun.util.StatusBarUtil;
import com.calvenix.yanxun.util.ToastUtils;
import com.calvenix.yanxun.view.CustomDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The activity is its own listener for the accelerometer, the surface and every player callback.
 * One instance therefore owns the player, its surface and the timers, and releases all of them in
 * onDestroy.
 */
public class QuestionMpActivity extends BaseActivity implements SensorEventListener,
        SurfaceHolder.Callback, OnDreamWinErrorListener, IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnPreparedListener, IMediaPlayer.OnVideoSizeChangedListener {
    /**
     * Only dismissed in onDestroy. The dialogs built by progressHandler are local variables and
     * are not stored here.
     */
    private Dialog dialog;
    /**
     * Index into screenSizeLabels; 1 picks the 100% fit. buildVideoLayoutParams stores each index
     * it receives here, so updateVideoLayout reuses the last choice after a rotation or a change
     * of video size.
     */
    private int screenSizeMode = 1;
    private int unusedCounter = 0;
    /**
     * Position of the chosen entry in definitionNames. It is handed to each new DefinitionPopup,
     * so the menu opens on the last choice.
     */
    private int definitionIndex = 0;
    /**
     * Definition code passed to setDefaultDefinition before each prepare. A menu choice replaces
     * it with the code mapped from the chosen name, so the choice carries over to later videos
     * too.
     */
    private int defaultDefinition = DWIjkMediaPlayer.NORMAL_DEFINITION;
    private boolean autoPlay = true;

    private String pendingCcId;
    /**
     * Null until a definition switch or onPause records whether the player was playing. onPrepared
     * auto-starts when it is null or true.
     */
    private Boolean resumePlay;
    private boolean pausedUnprepared = false;
    private boolean surfaceGone = false;

    /**
     * Intent extras read in onCreate: the course id, the source sent on to the server and used to
     * pick the pager mode, and the trial flag, where "1" means trial. userId holds the stored
     * token and goes with every request.
     */
    private String courseId;
    private String fromSource;
    private String trySeeFlag;
    private String userId;

    /**
     * Name of the current video, set in onPrepared and written to preferences in onStop.
     */
    private String videoTitle = "";

    private SensorManager sensorManager;
    /**
     * Running sum of scroll distances since the last onDown, along whichever axis the gesture
     * locked onto.
     */
    private float scrollOffset;
    /**
     * Last position in ms read by a progress tick or kept by surfaceDestroyed. The final report in
     * onDestroy sends this value instead of asking the player.
     */
    private int currentMs;
    /**
     * Resume position computed in onPrepared for any video after the first.
     */
    private int seekTargetMs;
    ConnectivityManager connectivityManager;
    /**
     * True from onPrepared until the next switch, definition change or periodic dialog. The
     * progress tick, touch gestures, volume-key handling and onCompletion all check it.
     */
    private boolean prepared;
    private WindowManager windowManager;
    /**
     * Position taken before a definition switch and stored in resumePositions. playVideoAt resets
     * it to 0 on every switch.
     */
    int lastPosition;
    /**
     * Null until the first network check. That first check therefore always shows a toast or
     * dialog for whichever state it finds.
     */
    private NetworkStatus networkStatus;
    /**
     * Cleared when the network is lost and set again once it returns. Seeking from the seek bar
     * needs it, or limitedPreview.
     */
    private boolean seekEnabled = true;

    /**
     * Shared by networkTask and progressTask, so both run on the same background thread. It is
     * cancelled and cleared in onDestroy.
     */
    private Timer timer = new Timer();
    private DWIjkMediaPlayer player;
    private SurfaceHolder surfaceHolder;
    private ProgressBar bufferProgressBar;
    private TextView currentTimeText;
    private TextView totalTimeText;

    private TextView definitionText;
    private DefinitionPopup definitionPopup;
    private String[] definitionNames;

    private LinearLayout topLayout;
    private LinearLayout volumeLayout;
    private LinearLayout bottomLayout;

    ImageView topMenuButton;
    ImageView downloadButton;
    ImageView lockButton;
    TextView changeVideoText;

    private ImageView backPlayListButton;
    private ImageView fullscreenButton;
    ImageView videoBackButton;
    ImageView videoNextButton;

    private AudioManager audioManager;
    private VerticalSeekBar volumeSeekBar;
    private int currentVolume;
    private int maxVolume;

    ImageView centerPlayButton;
    ImageView playButton;

    private SeekBar progressSeekBar;
    private TextView videoNameText;
    private TextView errorText;

    PlaylistPopup playlistPopup;
    private SurfaceView surfaceView;
    private GestureDetector gestureDetector;

    private RmyhApplication app;

    private RelativeLayout belowInfoLayout;
    ScreenSizePopup screenSizePopup;
    private RelativeLayout playLayout;

    /**
     * Receives player error codes from onError. Its handleMessage does nothing beyond the base
     * class.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    private ViewPager viewPager;
    private CoursePagerAdapter pagerAdapter;
    /**
     * ccIds in videoList order. getCurrentIndex maps currentCcId back to an index by searching
     * this list.
     */
    private List<String> ccIdList;
    /**
     * ccId of the video being prepared or played. It stays empty until a course with videos
     * arrives, and until then getCurrentIndex falls back to 0.
     */
    private String currentCcId = "";

    // 5秒后隐藏控制栏
    private Runnable hideControlsTask = new Runnable() {
        public void run() {
            setControlsVisible(View.GONE, false);
        }
    };

    /**
     * Created in initProgressHandler on the main thread. It handles the timer's progress ticks and
     * also runs and cancels hideControlsTask.
     */
    private Handler progressHandler;

    private CourseInfo courseInfo;
    public List<CourseInfo.Video> videoList;

    /**
     * Position in ms per ccId. It is written when leaving a video (0 if the video was already
     * finished), on a definition switch and on the reloading player error. onPrepared seeks to it
     * before falling back to the server study time.
     */
    private Map<String, Integer> resumePositions = new HashMap<>();
    private BroadcastReceiver pauseReceiver;
    /**
     * Set once a loaded course has at least one video. The previous, next and playlist controls do
     * nothing until then.
     */
    private boolean hasVideo = false;

    /**
     * Index 0 has no percent sign and fills the whole area. The others scale a fitted size by
     * their percent in buildVideoLayoutParams.
     */
    private final String[] screenSizeLabels = {"满屏", "100%", "75%", "50%"};

    /**
     * Maps each definition name to its code. It is replaced from the player in each onPrepared.
     */
    private Map<String, Integer> definitionMap = new HashMap<>();
    private TimerTask progressTask;
    private TimerTask networkTask;
    private TabLayout tabLayout;

    /**
     * While true, the definition menu, sensor rotation and most controls are left out, back always
     * finishes, and seeking skips the seekEnabled check.
     */
    private boolean limitedPreview;

    /**
     * Last connection kind seen by checkNetwork. A toast or dialog appears only when it changes.
     */
    enum NetworkStatus {
        WIFI, MOBILEWEB, NETLESS
    }

    /**
     * The order matters here. The player and its listeners exist before initViews, and
     * progressHandler exists before the course request, whose callbacks start timers that post to
     * it. The trial flag chooses between the course-library request and the regular course
     * request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (RmyhApplication) this.getApplication();
        // Resets the application's DRM server before this player is set up. initPlayer then points
        // the player at the server's port.
        app.getDrmServer().reset();
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.new_media_play);
        StatusBarUtil.setColor(this, R.color.black);
        // Turns off the SDK's HTTP request logging for this screen.
        HttpUtil.LOG_LEVEL = HttpUtil.HttpLogLevel.CLOSE;
        // onReceive runs on the main thread, so it can't run before onCreate has assigned player.
        // When the "com.calvenix.brouad" action arrives, it pauses playback and, for recorded videos,
        // reports the position.
        pauseReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (player.isPlaying()) {
                    player.pause();
                    centerPlayButton.setVisibility(View.VISIBLE);
                    playButton.setImageResource(R.drawable.smallbegin_ic);
                    PlayerUtils.onPaused(QuestionMpActivity.this);
                    if (isResume) {
                        postStudyRecordIfReady("1", String.valueOf(player.getCurrentPosition()));
                    }
                }
            }
        };

        //添加Intent过滤器
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.calvenix.brouad");
        //注册Receiver
        registerReceiver(pauseReceiver, filter);

        // These system services come from the application context. The sensor listener is
        // registered in onResume, and the connectivity manager is read on the timer thread.
        sensorManager = (SensorManager) RmyhApplication.getInstance()
                .getSystemService(Context.SENSOR_SERVICE);
        windowManager = (WindowManager) RmyhApplication.getInstance()
                .getSystemService(Context.WINDOW_SERVICE);
        connectivityManager = (ConnectivityManager) RmyhApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        gestureDetector = new GestureDetector(QuestionMpActivity.this,
                new PlayerGestureListener());
        prepared = false;
        player = new DWIjkMediaPlayer();
        initPlayer();

        Intent intent = getIntent();
        courseId = intent.getStringExtra("courseid");
        fromSource = intent.getStringExtra("from");
        trySeeFlag = intent.getStringExtra("isTrySee");
        // A missing trial flag is treated as "0", a regular course.
        if (TextUtils.isEmpty(trySeeFlag)) {
            trySeeFlag = "0";
        }

        userId = SpUtils.getString(this, Constants.KEY_TOKEN, "");
        initViews();
        initProgressHandler();

        if ("1".equals(trySeeFlag)) {
            loadTrialCourse();
        } else {
            loadCourse();
        }

    }

    /**
     * Fetches the course in trial mode. A status other than "200" becomes an error carrying the
     * server's info text. Any error toasts that text when a network is available and then finishes
     * the activity.
     */
    private void loadTrialCourse() {
        RetrofitClient.getInstance().getApiService().fetchCourseLibInfo(userId, courseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).flatMap(new Func1<TopResponse<CourseInfo>, Observable<CourseInfo>>() {
            @Override
            public Observable<CourseInfo> call(TopResponse<CourseInfo> response) {
                if ("200".equals(response.getStatus())) {
                    return Observable.just(response.getData());
                } else {
                    return Observable.error(new Throwable(response.getInfo()));
                }
            }
        }).subscribe(new Subscriber<CourseInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (NetworkUtils.isNetworkAvailable(RmyhApplication.getInstance())) {
                    ToastUtils.showToast(e.getMessage());
                }
                QuestionMpActivity.this.finish();
            }

            @Override
            public void onNext(CourseInfo course) {
                // The network monitor starts on the first result. Its first run, on the timer
                // thread, also schedules the progress ticks.
                startNetworkMonitor();
                if (course != null) {
                    courseInfo = course;
                    pagerAdapter.setCourseInfo(course);
                    videoList = course.getVideo();
                    ccIdList = new ArrayList<>();
                    // An empty list only hides the spinner and shows a message. No video is
                    // prepared.
                    if (videoList.size() != 0) {
                        for (int i = 0; i < videoList.size(); i++) {
                            ccIdList.add(videoList.get(i).getCcId());
                        }
                        // The first video is always the one prepared first. showResumeBanner may
                        // then offer a later unfinished one, and onPrepared seeks this one to its
                        // stored position.
                        currentCcId = videoList.get(0).getCcId();
                        hasVideo = true;
                        player.setDefaultDefinition(defaultDefinition);
                        player.setVideoPlayInfo(currentCcId, "YOUR_CC_USER_ID", "YOUR_CC_API_KEY", QuestionMpActivity.this);
                        player.prepareAsync();
                        showResumeBanner();
                    } else {
                        bufferProgressBar.setVisibility(View.GONE);
                        ToastUtils.showLong("您没有课程需要学习？");
                    }


                }
            }
        });
    }

    /**
     * Same flow as loadTrialCourse, but through fetchCourseInfo with the source. An empty video
     * list likewise only hides the spinner and toasts.
     */
    private void loadCourse() {
        RetrofitClient.getInstance().getApiService().fetchCourseInfo(userId, courseId, fromSource)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).flatMap(new Func1<TopResponse<CourseInfo>, Observable<CourseInfo>>() {
            @Override
            public Observable<CourseInfo> call(TopResponse<CourseInfo> response) {
                if ("200".equals(response.getStatus())) {
                    return Observable.just(response.getData());
                } else {
                    return Observable.error(new Throwable(response.getInfo()));
                }
            }
        }).subscribe(new Subscriber<CourseInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (NetworkUtils.isNetworkAvailable(RmyhApplication.getInstance())) {
                    ToastUtils.showToast(e.getMessage());
                }
                QuestionMpActivity.this.finish();
            }

            @Override
            public void onNext(CourseInfo course) {
                //开启网络监听
                startNetworkMonitor();
                if (course != null) {
                    courseInfo = course;
                    pagerAdapter.setCourseInfo(course);
                    videoList = course.getVideo();
                    ccIdList = new ArrayList<>();
                    if (videoList.size() != 0) {
                        for (int i = 0; i < videoList.size(); i++) {
                            ccIdList.add(videoList.get(i).getCcId());
                        }
                        currentCcId = videoList.get(0).getCcId();
                        hasVideo = true;
                        player.setDefaultDefinition(defaultDefinition);
                        player.setVideoPlayInfo(currentCcId, "YOUR_CC_USER_ID", "YOUR_CC_API_KEY", QuestionMpActivity.this);
                        player.prepareAsync();
                        showResumeBanner();
                    } else {
                        bufferProgressBar.setVisibility(View.GONE);
                        ToastUtils.showLong("您没有课程需要学习?");
                    }

                }
            }
        });
    }

    /**
     * Video that a tap on the banner switches to. It is set by showResumeBanner and stays null
     * until that finds one.
     */
    private String nextCcId;

    /**
     * Compares study time and length in whole seconds, parsed from the server strings. If the
     * first video is finished, the banner shows the first later video that is not; study times
     * "300.0" and "12.5" against lengths 300 and 300 pick the second. If all are finished, nothing
     * changes. If the first is unfinished, the banner is hidden and nextCcId points at it. In
     * every case the banner hides itself 10 s after this call.
     */
    private void showResumeBanner() {
        final View ll = findViewById(R.id.ll);
        final TextView tv = (TextView) findViewById(R.id.banner_tv_desc);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                ll.setVisibility(View.GONE);
            }
        }, 10000);
        if (videoList != null) {
            if (((int) Double.parseDouble(videoList.get(0).getStudyTime())) == ((int) Double.parseDouble(videoList.get(0).getLength()))) {
                for (int i = 1; i < videoList.size(); i++) {
                    if (((int) Double.parseDouble(videoList.get(i).getStudyTime())) != ((int) Double.parseDouble(videoList.get(i).getLength()))) {
                        nextCcId = videoList.get(i).getCcId();
                        ll.setVisibility(View.VISIBLE);
                        tv.setText(videoList.get(i).getName());
                        break;
                    }
                }
            } else {
                nextCcId = videoList.get(0).getCcId();
                ll.setVisibility(View.GONE);
                tv.setText(videoList.get(0).getName());
            }

        }

        // A tap switches to nextCcId without storing the position being left. onPrepared then
        // falls back to the new video's server study time unless one was saved earlier. The banner
        // stops taking taps after the first one.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll.setClickable(false);
                bufferProgressBar.setVisibility(View.VISIBLE);
                player.pause();
                player.stop();
                // Stops the progress ticks; onPrepared schedules them again for the new video.
                progressTask.cancel();
                player.reset();
                player.setDefaultDefinition(defaultDefinition);
                currentCcId = nextCcId;
                player.setVideoPlayInfo(currentCcId, "YOUR_CC_USER_ID", "YOUR_CC_API_KEY", QuestionMpActivity.this);
                // The DRM server is reset and its port set again before each new prepare, matching
                // playVideoAt.
                app.getDrmServer().reset();
                player.setDRMServerPort(app.getDrmServerPort());
                player.prepareAsync();
            }
        });
    }


    /**
     * Replaces any earlier network task with one that runs at once and then every 600 ms (6 * 100)
     * on the Timer thread.
     */
    private void startNetworkMonitor() {
        if (networkTask != null) {
            networkTask.cancel();
        }
        networkTask = new TimerTask() {
            public void run() {
                checkNetwork();
            }
        };
        timer.schedule(networkTask, 0, 6 * 100);
    }

    /**
     * Runs on the Timer thread, so every UI effect goes through runOnUiThread. Only a change of
     * state acts. Losing the network stops the progress ticks and seeking; gaining Wi-Fi toasts,
     * and gaining mobile data asks. Either gain restarts the ticks and re-enables seeking. For
     * example, Wi-Fi, Wi-Fi, none, mobile gives one toast, nothing, a no-network toast, then the
     * mobile-data dialog.
     */
    private void checkNetwork() {
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
            if (networkStatus == null || networkStatus != NetworkStatus.NETLESS) {
                networkStatus = NetworkStatus.NETLESS;
                showNetworkUnavailableToast();
                if (progressTask != null) {
                    progressTask.cancel();
                }
                seekEnabled = false;
            }
        } else {
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                if (networkStatus != null && networkStatus == NetworkStatus.WIFI) {
                    return;
                }
                networkStatus = NetworkStatus.WIFI;
                showWifiToast();
            } else {
                if (networkStatus != null && networkStatus == NetworkStatus.MOBILEWEB) {
                    return;
                }
                networkStatus = NetworkStatus.MOBILEWEB;
                showMobileDataDialog();
            }
            startProgressTimer();
            seekEnabled = true;
        }
    }

    private void showWifiToast() {
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(getApplicationContext(), "已切换至wifi", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * The negative button closes the activity. The positive one only dismisses the dialog and
     * leaves playback running.
     */
    private void showMobileDataDialog() {
        runOnUiThread(new Runnable() {
            public void run() {
                new AlertDialog.Builder(QuestionMpActivity.this).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                        QuestionMpActivity.this.finish();
                    }
                }).setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                }).setMessage("当前为移动网络，是否继续播放？").create().show();
            }
        });


    }

    private void showNetworkUnavailableToast() {
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(getApplicationContext(), "网络不可用，请检查网络！", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Cancels any earlier tick task and schedules a new one at once and then every 1000 ms. Ticks
     * post to progressHandler only while prepared is true, so ticking pauses during switches
     * without cancelling the task.
     */
    private void startProgressTimer() {
        if (progressTask != null) {
            progressTask.cancel();
        }
        progressTask = new TimerTask() {
            public void run() {
                if (prepared) {
                    progressHandler.sendEmptyMessage(0);
                }
            }
        };
        timer.schedule(progressTask, 0, 1000);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        tabLayout = (TabLayout) findViewById(R.id.meida_study_tablayout);
        viewPager = (ViewPager) findViewById(R.id.media_study_viewpager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);//如果显示不完就让其滑动
        tabLayout.setupWithViewPager(viewPager);
        // The pager adapter is built with 3 when fromSource is "3" and with 2 for any other value,
        // including null.
        if ("3".equals(fromSource)) {
            pagerAdapter = new CoursePagerAdapter(3, this);
        } else {
            pagerAdapter = new CoursePagerAdapter(2, this);
        }
        viewPager.setAdapter(pagerAdapter);

        belowInfoLayout = (RelativeLayout) findViewById(R.id.rl_below_info);
        playLayout = (RelativeLayout) findViewById(R.id.rl_play);
        errorText = (TextView) this.findViewById(R.id.error_tv);
        // The listener always consumes the touch. Gestures and the 5 s auto-hide act only once a
        // video is prepared.
        playLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (prepared) {
                    scheduleHideControls();
                    gestureDetector.onTouchEvent(motionEvent);
                }
                return true;
            }
        });
        playLayout.setClickable(true);
        playLayout.setLongClickable(true);
        playLayout.setFocusable(true);
        topMenuButton = (ImageView) findViewById(R.id.iv_top_menu);
        topMenuButton.setOnClickListener(controlClickListener);

        // The surface callbacks, implemented by this activity, attach the display and the
        // remaining player listeners once the surface exists.
        surfaceView = (SurfaceView) this.findViewById(R.id.playerSurfaceView);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);
        bufferProgressBar = (ProgressBar) this.findViewById(R.id.bufferProgressBar);
        centerPlayButton = (ImageView) this.findViewById(R.id.iv_center_play);
        centerPlayButton.setOnClickListener(controlClickListener);
        backPlayListButton = (ImageView) findViewById(R.id.backPlayList);
        videoNameText = (TextView) findViewById(R.id.videoIdText);
        downloadButton = (ImageView) findViewById(R.id.iv_download_play);
        downloadButton.setOnClickListener(controlClickListener);
        currentTimeText = (TextView) this.findViewById(R.id.playDuration);
        totalTimeText = (TextView) this.findViewById(R.id.videoDuration);
        currentTimeText.setText(TimeFormatter.formatTime(0));
        totalTimeText.setText(TimeFormatter.formatTime(0));
        videoBackButton = (ImageView) this.findViewById(R.id.iv_video_back);
        videoNextButton = (ImageView) this.findViewById(R.id.iv_video_next);
        playButton = (ImageView) this.findViewById(R.id.iv_play);
        videoBackButton.setOnClickListener(controlClickListener);
        videoNextButton.setOnClickListener(controlClickListener);
        playButton.setOnClickListener(controlClickListener);
        changeVideoText = (TextView) this.findViewById(R.id.tv_change_video);
        changeVideoText.setOnClickListener(controlClickListener);
        definitionText = (TextView) this.findViewById(R.id.tv_definition);
        // The volume bar works in the music stream's own steps, from 0 to the stream maximum,
        // starting at the current level.
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeSeekBar = (VerticalSeekBar) this.findViewById(R.id.volumeSeekBar);
        volumeSeekBar.setThumbOffset(2);
        volumeSeekBar.setMax(maxVolume);
        volumeSeekBar.setProgress(currentVolume);
        volumeSeekBar.setOnSeekBarChangeListener(volumeListener);
        progressSeekBar = (SeekBar) this.findViewById(R.id.skbProgress);
        progressSeekBar.setOnSeekBarChangeListener(progressListener);
        topLayout = (LinearLayout) this.findViewById(R.id.playerTopLayout);
        volumeLayout = (LinearLayout) this.findViewById(R.id.volumeLayout);
        bottomLayout = (LinearLayout) this.findViewById(R.id.playerBottomLayout);
        fullscreenButton = (ImageView) this.findViewById(R.id.iv_fullscreen);
        fullscreenButton.setOnClickListener(controlClickListener);
        backPlayListButton.setOnClickListener(controlClickListener);
        definitionText.setOnClickListener(controlClickListener);
        lockButton = (ImageView) findViewById(R.id.iv_lock);
        lockButton.setSelected(false);
        lockButton.setOnClickListener(controlClickListener);
    }

    /**
     * Created in onCreate, so the controls can use progressHandler before the course has loaded.
     * Ticks come only once a video is prepared. Each tick reads the position, applies the trial
     * limit and the periodic dialog, then moves the seek bar.
     */
    private void initProgressHandler() {
        progressHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (player != null) {
                    currentMs = (int) player.getCurrentPosition();
                    int duration = (int) player.getDuration();
                    // Trial mode with isMe "1": once playback passes 60 whole seconds, it is
                    // paused and a dialog whose only visible button finishes the activity is shown
                    // (61000 ms gives 61 > 60; 60999 gives 60 and does not). The isPlaying check
                    // keeps later ticks from stacking dialogs while paused.
                    if ("1".equals(trySeeFlag)) {
                        if ("1".equals(courseInfo.getIsMe())) {
                            if (player.isPlaying() && (currentMs / 1000) > 60) {
                                player.pause();
                                centerPlayButton.setVisibility(View.VISIBLE);
                                playButton.setImageResource(R.drawable.smallbegin_ic);
                                final CustomDialog dialog = new CustomDialog(QuestionMpActivity.this);
                                View layout = LayoutInflater.from(QuestionMpActivity.this).inflate(R.layout.dialog_play, null, false);
                                final TextView title = (TextView) layout.findViewById(R.id.dialog_play_title);
                                final Button confirm = (Button) layout.findViewById(R.id.dialog_play_confirm);
                                final Button canle = (Button) layout.findViewById(R.id.dialog_play_canle);
                                title.setText("此处为试看通道，请您去您项目中的课程列表继续观看视频。");
                                confirm.setText("取消");
                                confirm.setVisibility(View.GONE);
                                canle.setText("确定");
                                dialog.setCustomView(layout);
                                confirm.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                                canle.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                                dialog.setCancelable(false);
                                dialog.show();
                            }
                        } else {
                            // Trial mode for a course not marked public: the same 60 s limit opens
                            // a contact form. A submit that PlayerUtils.checkInput accepts closes
                            // the form, sends it through submitFeedback and leaves the video
                            // paused. The other button finishes the activity.
                            if (!"1".equals(courseInfo.getIsPublic())) {
                                if (player.isPlaying() && (currentMs / 1000) > 60) {
                                    player.pause();
                                    centerPlayButton.setVisibility(View.VISIBLE);
                                    playButton.setImageResource(R.drawable.smallbegin_ic);
                                    lastDialogPosition = currentMs;
                                    final CustomDialog dialog = new CustomDialog(QuestionMpActivity.this, R.style.DialogTheme);
                                    View layout = LayoutInflater.from(QuestionMpActivity.this).inflate(R.layout.dialog_commit_personage, null, false);
                                    final EditText name = (EditText) layout.findViewById(R.id.dialog_commit_name);
                                    final EditText phone = (EditText) layout.findViewById(R.id.dialog_commit_phone);
                                    final EditText content = (EditText) layout.findViewById(R.id.dialog_commit_content);
                                    final Button confirm = (Button) layout.findViewById(R.id.dialog_commit_confirm);
                                    final Button canle = (Button) layout.findViewById(R.id.dialog_commit_canle);
                                    dialog.setCustomView(layout);
                                    confirm.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            String stringName = name.getText().toString();
                                            String stringPhone = phone.getText().toString();
                                            String stringContent = content.getText().toString();
                                            if (PlayerUtils.checkInput(stringName, stringPhone, stringContent)) {
                                                dialog.dismiss();
                                                submitFeedback(stringName, stringPhone, stringContent);
                                            }

                                        }
                                    });
                                    canle.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            finish();
                                        }
                                    });
                                    dialog.setCancelable(false);
                                    dialog.show();
                                }
                            }
                        }
                    }
                    // Periodic pause for reported videos. It fires at whole seconds that are
                    // multiples of 601 after the first 2 s; any position from 601000 to 601999 ms
                    // gives 601. Playback is paused and prepared is cleared, so ticks stop posting
                    // until a button sets it again. lastDialogPosition keeps the same second from
                    // firing twice. The first button resumes; the second leaves the video paused.
                    if (isResume) {
                        if ((lastDialogPosition / 1000) != (currentMs / 1000)) {
                            if (currentMs > 2000) {
                                if ((currentMs / 1000) % 601 == 0) {
                                    prepared = false;
                                    lastDialogPosition = currentMs;
                                    togglePlayPause();
                                    final CustomDialog dialog = new CustomDialog(QuestionMpActivity.this);
                                    View layout = LayoutInflater.from(QuestionMpActivity.this).inflate(R.layout.dialog_play, null, false);
                                    final Button confirm = (Button) layout.findViewById(R.id.dialog_play_confirm);
                                    final Button canle = (Button) layout.findViewById(R.id.dialog_play_canle);
                                    dialog.setCustomView(layout);
                                    confirm.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            prepared = true;
                                            dialog.dismiss();
                                            togglePlayPause();
                                        }
                                    });
                                    canle.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            prepared = true;
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.setCancelable(false);
                                    dialog.show();
                                }
                            }
                        }
                    }
                    // The seek bar position scales by its max. A max of 100 at 30000 of 120000 ms
                    // gives 25. With no duration known yet, nothing is updated.
                    if (duration > 0) {
                        long pos = progressSeekBar.getMax() * currentMs / duration;
                        currentTimeText.setText(TimeFormatter.formatTime((int) player.getCurrentPosition()));
                        progressSeekBar.setProgress((int) pos);
                    }
                }
            }
        };
    }

    /**
     * Sends the trial contact form with the course name, or an empty name if missing. A failure
     * toasts the server info only when a network is available; success toasts a confirmation.
     */
    private void submitFeedback(String stringName, String stringPhone, String stringContent) {
        RetrofitClient.getInstance().getApiService().applyCourse(userId, courseInfo.getName() == null ? "" : courseInfo.getName(), courseId, stringName, stringPhone, stringContent)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).flatMap(new Func1<TopResponse<Object>, Observable<Object>>() {
            @Override
            public Observable<Object> call(TopResponse<Object> response) {
                if ("200".equals(response.getStatus())) {
                    return Observable.just(response.getData());
                } else {
                    return Observable.error(new Throwable(response.getInfo()));
                }
            }
        }).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (NetworkUtils.isNetworkAvailable(RmyhApplication.getInstance())) {
                    ToastUtils.showToast(e.getMessage());
                }
            }

            @Override
            public void onNext(Object object) {
                ToastUtils.showToast("提交成功，请保持通信正常，我们的老师会尽快联系您!");
            }
        });
    }


    // 初始化播放器
    private void initPlayer() {
        // Run once from onCreate on the new player. It registers the error, completion, size and
        // info listeners and the DRM port; the prepared and buffering listeners come from
        // surfaceCreated.
        prepared = false;
        player.reset();
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        app.getDrmServer().reset();
        player.setOnErrorListener(this);
        player.setOnCompletionListener(this);
        player.setOnVideoSizeChangedListener(this);
        player.setOnInfoListener(this);
        player.setDRMServerPort(app.getDrmServerPort());
    }

    /**
     * In portrait the area is the display width by 11/36 of its height, so a height of 1920 gives
     * 586. In landscape it is the whole display. Percent labels first fit the video in the area,
     * keeping its aspect: they shrink by the larger ratio or grow by the smaller, then scale by
     * the percent. A 1280x720 video on a 1920x1080 display grows by 1.5 to 1920x1080, and 75%
     * gives 1440x810. A video size of 0 is taken as 600 by 400.
     */
    private RelativeLayout.LayoutParams buildVideoLayoutParams(int index) {
        screenSizeMode = index;
        int screenWidth;
        int screenHeight;
        if (PlayerUtils.isPortrait()) {
            screenWidth = windowManager.getDefaultDisplay().getWidth();
            screenHeight = windowManager.getDefaultDisplay().getHeight() * 11 / 36;
        } else {
            screenWidth = windowManager.getDefaultDisplay().getWidth();
            screenHeight = windowManager.getDefaultDisplay().getHeight();
        }

        int width = 0, height = 0;
        String label = screenSizeLabels[index];
        if (label.indexOf("%") > 0) {
            int percent = TimeFormatter.toInt(label.substring(0,
                    label.indexOf("%")));
            int videoWidth = player.getVideoWidth();
            if (videoWidth == 0) {
                videoWidth = 600;
            }
            int videoHeight = player.getVideoHeight();
            if (videoHeight == 0) {
                videoHeight = 400;
            }
            if (videoWidth > screenWidth || videoHeight > screenHeight) {
                float heightRatio = (float) videoHeight / (float) screenHeight;
                float widthRatio = (float) videoWidth / (float) screenWidth;
                float ratio = Math.max(heightRatio, widthRatio);
                width = (int) Math.ceil((float) videoWidth / ratio);
                height = (int) Math.ceil((float) videoHeight / ratio);
            } else {
                float heightRatio = (float) screenHeight / (float) videoHeight;
                float widthRatio = (float) screenWidth / (float) videoWidth;
                float ratio = Math.min(heightRatio, widthRatio);
                width = (int) Math.ceil((float) videoWidth * ratio);
                height = (int) Math.ceil((float) videoHeight * ratio);
            }
            width = width * percent / 100;
            height = height * percent / 100;
        } else {
            width = screenWidth;
            height = screenHeight;
        }
        return new RelativeLayout.LayoutParams(width, height);
    }

    /**
     * Each new surface re-attaches the display and the prepared, buffering and SDK error
     * listeners. Any exception here is swallowed.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            surfaceHolder = holder;
            // 设置一些参数
            player.setOnDreamWinErrorListener(this);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnBufferingUpdateListener(this);
            player.setOnPreparedListener(this);
            player.setDisplay(holder);
            player.setScreenOnWhilePlaying(true);
        } catch (Exception e) {

        }
    }

    /**
     * Fixes the surface buffer to the size reported for the surface.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        holder.setFixedSize(width, height);
    }

    /**
     * Keeps currentMs only when a prepared player's position lies above 0 and at most its
     * duration, so an invalid reading does not overwrite it. It then pauses and, for reported
     * videos, reports the position with status "1".
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            if (prepared && player.getCurrentPosition() <= player.getDuration() && player.getCurrentPosition() > 0) {
                currentMs = (int) player.getCurrentPosition();
            }
            surfaceGone = true;
            player.pause();
            if (isResume) {
                postStudyRecordIfReady("1", String.valueOf(player.getCurrentPosition()));
            }
        }
    }

    /**
     * Same task as startProgressTimer. It is scheduled from onPrepared, so each prepared video
     * gets a fresh one-second tick.
     */
    private void restartProgressTimer() {
        if (progressTask != null) {
            progressTask.cancel();
        }
        progressTask = new TimerTask() {
            public void run() {
                if (prepared) {
                    progressHandler.sendEmptyMessage(0);
                }
            }
        };
        timer.schedule(progressTask, 0, 1000);

    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        restartProgressTimer();
        prepared = true;
        int index = getCurrentIndex();
        videoTitle = videoList.get(index).getName();
        videoNameText.setText(videoTitle);
        // Outside trial mode, a video whose study time and length differ in whole seconds is
        // reported (isResume) and keeps the polling service running; a finished one stops it. For
        // example, study "120.9" and length "121" truncate to 120 and 121, so that video is still
        // reported. Trial videos are never reported.
        if (!"1".equals(trySeeFlag)) {
            PollingAlarmHelper.startPollingService(QuestionMpActivity.this, 30, PollingService.class, "com.calvenix.service.PollingService");
            if (((int) Double.parseDouble(videoList.get(index).getStudyTime())) != ((int) Double.parseDouble(videoList.get(index).getLength()))) {
                isResume = true;
            } else {
                isResume = false;
                PollingAlarmHelper.stopPollingService(QuestionMpActivity.this, PollingService.class, "com.calvenix.service.PollingService");
            }
        } else {
            isResume = false;
        }
        // resumePlay is null until a definition switch or onPause records the play state, so a
        // plain prepare auto-starts. pausedUnprepared is set from onPause on an unprepared player
        // until onResume, so no prepare finishing in between auto-starts.
        boolean shouldAutoStart = !pausedUnprepared && (resumePlay == null || resumePlay);
        if (shouldAutoStart) {
            player.start();
            playButton.setImageResource(R.drawable.smallstop_ic);
            if (isResume) {
                startVideoPolling();
            }
            // Reports status "2" with the start position, before the seek below moves it.
            postPlayRecord("2", String.valueOf(player.getCurrentPosition()));
        }
        // First video: a reported one resumes at its saved position, else at its server study time
        // in ms ("125.5" seeks to 125500); an unreported one resumes at its saved position, else
        // 0. Later videos: a saved position takes priority over the study time, but only reported
        // ones seek there, and the rest restart at 0.
        if (currentCcId.equals(ccIdList.get(0))) {
            if (isResume) {
                if (resumePositions.containsKey(currentCcId)) {
                    player.seekTo(resumePositions.get(currentCcId).intValue());
                } else {
                    player.seekTo((int) (Double.parseDouble(videoList.get(0).getStudyTime()) * 1000));
                }
            } else {
                if (resumePositions.containsKey(currentCcId)) {
                    player.seekTo(resumePositions.get(currentCcId).intValue());
                } else {
                    player.seekTo(0);
                }
            }
        } else {
            int currentIndex = getCurrentIndex();

            if (resumePositions.containsKey(currentCcId)) {
                seekTargetMs = resumePositions.get(currentCcId);
            } else {
                seekTargetMs = (int) (Double.parseDouble(videoList.get(currentIndex).getStudyTime()) * 1000);
            }

            if (isResume) {
                player.seekTo(seekTargetMs);
            } else {
                player.seekTo(0);
            }
        }
        pagerAdapter.setCurrentVideo(getCurrentIndex());
        // The definitions are read from the player after each prepare, and the menu is rebuilt
        // from them.
        definitionMap = player.getDefinitions();
        if (!limitedPreview) {
            setupDefinitionMenu();
        }
        bufferProgressBar.setVisibility(View.GONE);
        // Recomputes the layout now that the video size is known, then shows the total time.
        updateVideoLayout();
        totalTimeText.setText(TimeFormatter.formatTime((int) player.getDuration()));

    }

    /**
     * Formats ms as seconds with three decimals (83042 gives "83.042", 5 gives "0.005") and sends
     * it with the status for the current video. The reply is ignored. onCompletion uses it with
     * status "3".
     */
    private void postStudyRecord(String status, String currentPosition) {
        String watchTime = Integer.parseInt(currentPosition) / 1000 + "." + String.format("%03d", Integer.parseInt(currentPosition) % 1000);
        int currentVideo = getCurrentIndex();
        RetrofitClient.getInstance().getApiService().reportVideoView(userId, status, watchTime, courseInfo.getTcourseId(), videoList.get(currentVideo).getVideoId(), fromSource, courseInfo.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).flatMap(new Func1<TopResponse<Object>, Observable<Object>>() {
            @Override
            public Observable<Object> call(TopResponse<Object> response) {
                if ("200".equals(response.getStatus())) {
                    return Observable.just(response.getData());
                } else {
                    return Observable.error(new Throwable(response.getInfo()));
                }
            }
        }).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object object) {
            }
        });
    }

    /**
     * Same report, but skipped while the course or its video list is not loaded. It is the variant
     * used with status "1" from the pause, surface, switch, error and lifecycle paths.
     */
    private void postStudyRecordIfReady(String status, String currentPosition) {
        String watchTime = Integer.parseInt(currentPosition) / 1000 + "." + String.format("%03d", Integer.parseInt(currentPosition) % 1000);
        int currentVideo = getCurrentIndex();
        if (courseInfo == null || videoList == null) {
            return;
        }
        RetrofitClient.getInstance().getApiService().reportVideoView(userId, status, watchTime, courseInfo.getTcourseId(), videoList.get(currentVideo).getVideoId(), fromSource, courseInfo.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).flatMap(new Func1<TopResponse<Object>, Observable<Object>>() {
            @Override
            public Observable<Object> call(TopResponse<Object> response) {
                if ("200".equals(response.getStatus())) {
                    return Observable.just(response.getData());
                } else {
                    return Observable.error(new Throwable(response.getInfo()));
                }
            }
        }).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object object) {
            }
        });
    }

    /**
     * Same request, used by onPrepared with status "2" when playback auto-starts.
     */
    private void postPlayRecord(String status, String currentPosition) {
        String watchTime = Integer.parseInt(currentPosition) / 1000 + "." + String.format("%03d", Integer.parseInt(currentPosition) % 1000);
        int currentVideo = getCurrentIndex();
        RetrofitClient.getInstance().getApiService().reportVideoView(userId, status, watchTime, courseInfo.getTcourseId(), videoList.get(currentVideo).getVideoId(), fromSource, courseInfo.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).flatMap(new Func1<TopResponse<Object>, Observable<Object>>() {
            @Override
            public Observable<Object> call(TopResponse<Object> response) {
                if ("200".equals(response.getStatus())) {
                    return Observable.just(response.getData());
                } else {
                    return Observable.error(new Throwable(response.getInfo()));
                }
            }
        }).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object object) {
            }
        });
    }

    /**
     * Writes the current video id into the static PollingService.currentVideoId, which the polling
     * service shares, and tells the server through setVideo. It is called whenever a reported
     * video starts playing.
     */
    private void startVideoPolling() {
        int currentVideo = getCurrentIndex();
        String videoId = PollingService.currentVideoId = videoList.get(currentVideo).getVideoId();
        RetrofitClient.getInstance().getApiService().setVideo(userId, videoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).flatMap(new Func1<TopResponse<Object>, Observable<Object>>() {
            @Override
            public Observable<Object> call(TopResponse<Object> response) {
                if ("200".equals(response.getStatus())) {
                    return Observable.just(response.getData());
                } else {
                    return Observable.error(new Throwable(response.getInfo()));
                }
            }
        }).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object object) {
            }
        });
    }

    /**
     * Reapplies the last screen size choice, centred, from the current display size and video
     * size.
     */
    private void updateVideoLayout() {
        RelativeLayout.LayoutParams lp = buildVideoLayoutParams(screenSizeMode);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        surfaceView.setLayoutParams(lp);
    }

    // 初始画质选择菜单
    private void setupDefinitionMenu() {
        definitionPopup = new DefinitionPopup(this, R.drawable.popdown,
                definitionIndex, getResources().getDimensionPixelSize(
                R.dimen.popmenu_height));
        definitionNames = new String[0];
        definitionNames = definitionMap.keySet().toArray(definitionNames);
        definitionPopup.setItems(definitionNames);
        definitionPopup
                .setOnItemSelectListener(new DefinitionPopup.OnDefinitionSelectListener() {
                    // Keeps a prepared player's position and play state so the re-prepared video
                    // seeks back and resumes as it was. It then loads the current video again with
                    // the newly chosen default definition.
                    public void onDefinitionSelected(int index) {
                        try {
                            if (prepared) {
                                lastPosition = (int) player.getCurrentPosition();
                                if (player.isPlaying()) {
                                    resumePlay = true;
                                } else {
                                    resumePlay = false;
                                }
                            }
                            prepared = false;
                            setControlsVisible(View.GONE, false);
                            bufferProgressBar.setVisibility(View.VISIBLE);

                            definitionIndex = index;
                            defaultDefinition = definitionMap
                                    .get(definitionNames[index]);
                            // Saving lastPosition under the current ccId is what makes onPrepared
                            // seek back after the switch. lastPosition is refreshed only when
                            // prepared; otherwise the earlier value is stored, which is 0 after
                            // any video change.
                            resumePositions.put(currentCcId, lastPosition);
                            playVideoAt(getCurrentIndex(), false);
                            surfaceView.setVisibility(View.INVISIBLE);
                            surfaceView.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            Log.e("player error", e.getMessage() + "");
                        }

                    }
                });

    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        // The buffered percent is set as the secondary progress without scaling.
        progressSeekBar.setSecondaryProgress(percent);

    }

    // 按当前旋转方向锁定横屏
    private void lockOrientationToRotation() {
        // Only the 90 and 270 rotations set a landscape request. Other rotations leave the
        // requested orientation as it was.
        int rotation = windowManager.getDefaultDisplay().getRotation();
        if (rotation == Surface.ROTATION_90) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (rotation == Surface.ROTATION_270) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        }
    }

    /**
     * 播放下一个
     */
    private void playNext(boolean isPlay) {
        // Saves the position being left, using 0 for a finished video, and reports it for reported
        // videos. It then wraps from the last video to the first: index 2 of 3 goes to 0.
        if (((int) Double.parseDouble(videoList.get(getCurrentIndex()).getStudyTime())) == ((int) Double.parseDouble(videoList.get(getCurrentIndex()).getLength()))) {
            resumePositions.put(currentCcId, 0);
        } else {
            resumePositions.put(currentCcId, (int) player.getCurrentPosition());
        }
        if (isResume) {
            postStudyRecordIfReady("1", String.valueOf(player.getCurrentPosition()));
        }
        int index = getCurrentIndex();
        int videoCount = videoList.size();
        if (index == (videoCount - 1)) {
            index = 0;
        } else {
            index++;
        }
        playVideoAt(index, isPlay);
    }


    /**
     * 播放上一个
     */
    private void playPrevious() {
        // Same bookkeeping as playNext, wrapping the other way: index 0 of 3 goes to 2.
        if (((int) Double.parseDouble(videoList.get(getCurrentIndex()).getStudyTime())) == ((int) Double.parseDouble(videoList.get(getCurrentIndex()).getLength()))) {
            resumePositions.put(currentCcId, 0);
        } else {
            resumePositions.put(currentCcId, (int) player.getCurrentPosition());
        }
        if (isResume) {
            postStudyRecordIfReady("1", String.valueOf(player.getCurrentPosition()));
        }
        int index = getCurrentIndex();
        int videoCount = videoList.size();
        if (index == 0) {
            index = videoCount - 1;
        } else {
            index--;
        }
        playVideoAt(index, false);
    }


    /**
     * 显示列表
     */
    private void showPlaylist() {
        // The popup is built on first use with the surface's current height and then reused.
        if (playlistPopup == null) {
            initPlaylist();
        }
        playlistPopup.setSelection(getCurrentIndex()).show(playLayout);
    }

    private int getCurrentIndex() {
        // Linear search of ccIdList. It returns 0 when videoList is not loaded or currentCcId is
        // not listed.
        if (videoList != null) {
            for (int i = 0; i < ccIdList.size(); i++) {
                if (ccIdList.get(i).equals(currentCcId)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * 初始化列表
     */
    private void initPlaylist() {
        playlistPopup = new PlaylistPopup(this, surfaceView.getHeight(), videoList);
        playlistPopup
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
                        // Picking a video from the list switches without saving the position being
                        // left.
                        playVideoAt(index, false);
                        playlistPopup.setSelection(index).refresh();
                    }
                });
    }

    /**
     * 播放位置的视频
     *
     * @param index 视频在列表中的位置
     */
    private void playVideoAt(int index, boolean isNext) {
        // Clears prepared first, so ticks, gestures and onCompletion ignore the old video, and
        // stops the ticks. It then fully resets the player before giving it the new ccId, the
        // default definition and the saved surface holder. onPrepared finishes the switch.
        prepared = false;
        setControlsVisible(View.GONE, false);
        bufferProgressBar.setVisibility(View.VISIBLE);
        centerPlayButton.setVisibility(View.GONE);
        lastPosition = 0;
        currentMs = 0;
        progressTask.cancel();
        currentCcId = videoList.get(index).getCcId();
        pagerAdapter.setCurrentVideo(index);
        if (playlistPopup != null) {
            playlistPopup.setSelection(getCurrentIndex()).refresh();
        }
        player.pause();
        player.stop();
        player.reset();
        player.setDefaultDefinition(defaultDefinition);
        player.setVideoPlayInfo(currentCcId, "YOUR_CC_USER_ID", "YOUR_CC_API_KEY", this);
        player.setDisplay(surfaceHolder);
        app.getDrmServer().reset();
        player.prepareAsync();
    }


    /**
     * 显示屏幕尺寸选择菜单
     */
    private void showScreenSizeMenu() {
        if (screenSizePopup == null) {
            initScreenSizeMenu();
        }
        screenSizePopup.show(playLayout);
    }

    /**
     * 初始化屏幕尺寸选择菜单
     */
    private void initScreenSizeMenu() {
        // Radio ids map to screenSizeLabels indices 0 to 3, and an unknown id falls back to 0. The
        // choice is toasted and, through buildVideoLayoutParams, becomes the stored size used on
        // later relayouts.
        screenSizePopup = new ScreenSizePopup(this, surfaceView.getHeight());
        screenSizePopup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        int index = 0;
                        switch (checkedId) {
                            case R.id.rb_screensize_full:
                                index = 0;
                                break;
                            case R.id.rb_screensize_100:
                                index = 1;
                                break;
                            case R.id.rb_screensize_75:
                                index = 2;
                                break;
                            case R.id.rb_screensize_50:
                                index = 3;
                                break;
                        }
                        Toast.makeText(getApplicationContext(),
                                screenSizeLabels[index],
                                Toast.LENGTH_SHORT).show();

                        RelativeLayout.LayoutParams lp = buildVideoLayoutParams(index);
                        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                        surfaceView.setLayoutParams(lp);
                    }
                });
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Volume keys keep the volume bar in step with the system music volume and show the
        // controls once prepared. The event is always passed on, so the system still handles the
        // key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN
                || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
            int volumeValue = audioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC);
            if (currentVolume != volumeValue) {
                currentVolume = volumeValue;
                volumeSeekBar.setProgress(currentVolume);
            }
            if (prepared) {
                setControlsVisible(View.VISIBLE, true);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Holds the auto-hide flag last passed to setControlsVisible. Taps and gestures read it as
     * whether the controls are showing.
     */
    private boolean controlsVisible = false;

    /**
     * 设置控制栏的显隐
     *
     * @param visibility 控件的可见性
     * @param visible 是否在5秒后自动隐藏
     */
    private void setControlsVisible(int visibility, boolean visible) {
        // With no player or no known duration, the call does nothing, not even cancelling the hide
        // timer.
        if (player == null || player.getDuration() <= 0) {
            return;
        }
        progressHandler.removeCallbacks(hideControlsTask);
        controlsVisible = visible;
        if (definitionPopup != null && visibility == View.GONE) {
            definitionPopup.hide();
        }
        if (visible) {
            // 5秒后隐藏视频控制栏
            progressHandler.postDelayed(hideControlsTask, 5000);
        }
        // Portrait shows only the fullscreen button along with the bars. Every other control stays
        // hidden, whatever visibility was asked for.
        if (PlayerUtils.isPortrait()) {
            fullscreenButton.setVisibility(visibility);
            lockButton.setVisibility(View.GONE);
            volumeLayout.setVisibility(View.GONE);
            definitionText.setVisibility(View.GONE);
            changeVideoText.setVisibility(View.GONE);
            topMenuButton.setVisibility(View.GONE);
            videoBackButton.setVisibility(View.GONE);
            videoNextButton.setVisibility(View.GONE);

        } else {
            fullscreenButton.setVisibility(View.GONE);
            // In landscape the lock button follows visibility, but while it is selected every
            // other control is forced hidden.
            lockButton.setVisibility(visibility);
            if (lockButton.isSelected()) {
                visibility = View.GONE;
            }
            volumeLayout.setVisibility(visibility);
            definitionText.setVisibility(visibility);
            changeVideoText.setVisibility(visibility);
            topMenuButton.setVisibility(visibility);
            videoBackButton.setVisibility(visibility);
            videoNextButton.setVisibility(visibility);
        }

        // Applied after the orientation rules, so these controls stay hidden in both orientations.
        if (limitedPreview) {
            downloadButton.setVisibility(View.GONE);
            topMenuButton.setVisibility(View.GONE);
            videoBackButton.setVisibility(View.GONE);
            videoNextButton.setVisibility(View.GONE);
            changeVideoText.setVisibility(View.GONE);
            definitionText.setVisibility(View.GONE);
            fullscreenButton.setVisibility(View.INVISIBLE);
        }
        topLayout.setVisibility(visibility);
        bottomLayout.setVisibility(visibility);

    }


    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // Reports the position first for reported videos. For what -38 with extra -1004, the
        // position is saved and the same video is prepared again, so onPrepared seeks back. Other
        // codes go to messageHandler. Returning true tells the player the error was handled.
        if (isResume) {
            postStudyRecordIfReady("1", String.valueOf(player.getCurrentPosition()));
        }
        if (what == -38 && extra == -1004) {
            progressTask.cancel();
            resumePositions.put(currentCcId, (int) player.getCurrentPosition());
            playVideoAt(getCurrentIndex(), false);
        } else {
            Message m = new Message();
            m.what = what;
            if (messageHandler != null) messageHandler.sendMessage(m);
        }
        return true;
    }


    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height,
                                   int sarNumber, int sarDenom) {
        // Recomputes the layout whenever the player reports a new video size.
        updateVideoLayout();
    }


    // 控制层点击事件
    View.OnClickListener controlClickListener = new View.OnClickListener() {
        // Every click restarts the 5 s auto-hide. Back in landscape rotates to portrait instead of
        // finishing. The video controls wait for a course with videos, the definitions for the
        // first prepared video.
        public void onClick(View view) {
            scheduleHideControls();
            switch (view.getId()) {
                case R.id.backPlayList:
                    if (PlayerUtils.isPortrait() || limitedPreview) {
                        finish();
                    } else {
                        QuestionMpActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    break;
                case R.id.iv_download_play:
                    ToastUtils.showToast("手机端暂不支持下载功能");
                    break;
                case R.id.iv_center_play:
                case R.id.iv_play:
                    togglePlayPause();
                    break;
                case R.id.iv_top_menu:
                    setControlsVisible(View.GONE, false);
                    showScreenSizeMenu();
                    break;
                case R.id.iv_video_back:
                    if (hasVideo) playPrevious();
                    break;
                case R.id.iv_video_next:
                    if (hasVideo) playNext(false);
                    break;
                case R.id.iv_fullscreen:
                    if (PlayerUtils.isPortrait()) {
                        QuestionMpActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        QuestionMpActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    break;
                case R.id.tv_definition:
                    if (definitionPopup != null) definitionPopup.show(view);
                    break;
                case R.id.tv_change_video:
                    setControlsVisible(View.GONE, false);
                    if (hasVideo) showPlaylist();
                    break;
                case R.id.iv_lock:
                    // Locking pins landscape to the current rotation and hides the bars but keeps
                    // the lock button shown. Unlocking shows the controls with auto-hide.
                    if (lockButton.isSelected()) {
                        lockButton.setSelected(false);
                        setControlsVisible(View.VISIBLE, true);
                        ToastUtils.showToast("已解开屏幕");
                    } else {
                        lockButton.setSelected(true);
                        lockOrientationToRotation();
                        setControlsVisible(View.GONE, true);
                        lockButton.setVisibility(View.VISIBLE);
                        ToastUtils.showToast("已锁定屏幕");
                    }
                    break;
            }
        }
    };
    /**
     * 是否显示暂停提示性视频的对话框标识   ==>上一次暂停时的进度值
     */
    private int lastDialogPosition = 0;
    SeekBar.OnSeekBarChangeListener progressListener = new SeekBar.OnSeekBarChangeListener() {
        // seekTarget follows every progress change while seeking is enabled, including changes set
        // by the progress ticks and by scrubbing. Progress 25 of max 100 on a 120000 ms video
        // gives 30000.
        int seekTarget = 0;

        // For reported videos, a touch listener that consumes every touch is installed and no seek
        // happens, so the drag is cut off. For other videos, the drag seeks to seekTarget,
        // provided seeking is enabled, and the 5 s hide is posted again.
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (isResume) {
                seekBar.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return true;
                    }
                });
            } else {
                seekBar.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return false;
                    }
                });
                if (seekEnabled || limitedPreview) {
                    player.seekTo(seekTarget);
                    progressHandler.postDelayed(hideControlsTask, 5000);
                }
            }
        }

        // Makes the same listener choice at drag start. The auto-hide is cancelled only for
        // unreported videos.
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (isResume) {
                seekBar.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return true;
                    }
                });
            } else {
                seekBar.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return false;
                    }
                });
                progressHandler.removeCallbacks(hideControlsTask);
            }
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (seekEnabled || limitedPreview) {
                seekTarget = (int) ((progress * (player.getDuration())) / seekBar.getMax());
            }
        }
    };
    /**
     * Set in onPrepared. It decides whether positions are reported, whether seeking is blocked and
     * whether the periodic pause dialog runs.
     */
    private boolean isResume;

    /**
     * Writes each progress change to the music stream with no flags, so no system volume panel
     * appears. This includes changes set by gestures and by the key sync.
     */
    SeekBar.OnSeekBarChangeListener volumeListener = new SeekBar.OnSeekBarChangeListener() {
        // 触发操作，拖动
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            currentVolume = progress;
            volumeSeekBar.setProgress(progress);
        }

        // 表示进度条刚开始拖动，开始拖动时候触发的操作
        public void onStartTrackingTouch(SeekBar seekBar) {
            progressHandler.removeCallbacks(hideControlsTask);

        }

        // 停止拖动时候
        public void onStopTrackingTouch(SeekBar seekBar) {
            progressHandler.postDelayed(hideControlsTask, 5000);

        }
    };

    /**
     * Restarts the 5 s hide countdown. Removing the pending task first leaves a single hide
     * pending.
     */
    private void scheduleHideControls() {
        progressHandler.removeCallbacks(hideControlsTask);
        progressHandler.postDelayed(hideControlsTask, 5000);
    }

    /**
     * Pausing reports the position for reported videos and shows the centre play button. Starting
     * seeks to the current position right after start and, for reported videos, tells the server
     * which video is playing.
     */
    private void togglePlayPause() {
        if (player.isPlaying()) {
            player.pause();
            if (isResume) {
                postStudyRecordIfReady("1", String.valueOf(player.getCurrentPosition()));
            }
            centerPlayButton.setVisibility(View.VISIBLE);
            playButton.setImageResource(R.drawable.smallbegin_ic);
        } else {
            player.start();
            player.seekTo(player.getCurrentPosition());
            if (isResume) {
                startVideoPolling();
            }
            centerPlayButton.setVisibility(View.GONE);
            playButton.setImageResource(R.drawable.smallstop_ic);
        }
    }


    /**
     * Gestures reach this listener only while prepared. With the lock on, double tap and scroll do
     * nothing, while a single tap still toggles the controls.
     */
    private class PlayerGestureListener extends
            GestureDetector.SimpleOnGestureListener {

        private Boolean scrollHorizontal;
        private float scrollStartPosition;
        private float scrollStartVolume;

        @Override
        public boolean onDoubleTap(MotionEvent arg0) {
            boolean result = true;
            if (!lockButton.isSelected()) {
                if (!controlsVisible) {
                    setControlsVisible(View.VISIBLE, true);
                }
                togglePlayPause();
                result = super.onDoubleTap(arg0);
            }
            return result;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent arg0) {
            return super.onDoubleTapEvent(arg0);
        }

        @Override
        public boolean onDown(MotionEvent arg0) {
            // Each gesture starts from the current position and volume, with no axis chosen yet.
            scrollOffset = 0;
            scrollHorizontal = null;
            scrollStartPosition = player.getCurrentPosition();
            scrollStartVolume = currentVolume;
            return super.onDown(arg0);
        }

        @Override
        public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
                               float arg3) {
            return super.onFling(arg0, arg1, arg2, arg3);
        }

        @Override
        public void onLongPress(MotionEvent arg0) {
            super.onLongPress(arg0);
        }


        @Override
        public boolean onScroll(MotionEvent downEvent, MotionEvent currentEvent,
                                float distanceX, float distanceY) {
            // The first scroll event of a gesture fixes its axis. Horizontal scrubbing is skipped
            // for reported videos; vertical scrolling always changes the volume.
            boolean result = true;
            if (!lockButton.isSelected()) {
                if (scrollHorizontal == null) {
                    if (Math.abs(distanceX) > Math.abs(distanceY)) {
                        scrollHorizontal = true;
                    } else {
                        scrollHorizontal = false;
                    }
                }
                if (scrollHorizontal) {
                    if (!isResume) {
                        scrollPlayProgress(distanceX);
                    }
                } else {
                    adjustVoiceSize(distanceY);
                }
                result = super.onScroll(downEvent, currentEvent, distanceX, distanceY);
            }
            return result;
        }


        @Override
        public void onShowPress(MotionEvent arg0) {
            super.onShowPress(arg0);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent arg0) {
            if (controlsVisible) {
                setControlsVisible(View.GONE, false);
            } else {
                setControlsVisible(View.VISIBLE, true);
            }
            return super.onSingleTapConfirmed(arg0);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent arg0) {
            return super.onSingleTapUp(arg0);
        }

        /**
         * distanceX is positive when the finger moves left, so the offset is subtracted and
         * dragging right moves forward. Three quarters of the display width spans the whole video:
         * a width of 1920 gives 1440 px, so a 144 px drag right on 600000 ms adds 60000 ms. The
         * result is clamped to 0 through the duration and seeked at once.
         */
        private void scrollPlayProgress(float distanceX) {
            if (controlsVisible == false) {
                setControlsVisible(View.VISIBLE, true);
            }
            scrollOffset += distanceX;
            float duration = player.getDuration();
            float viewWidth = windowManager.getDefaultDisplay().getWidth() * 0.75f;
            float currentPosition = scrollStartPosition - (scrollOffset * duration) / viewWidth;
            if (currentPosition < 0) {
                currentPosition = 0;
            } else if (currentPosition > duration) {
                currentPosition = duration;
            }
            player.seekTo((int) currentPosition);

            currentTimeText
                    .setText(TimeFormatter.formatTime((int) currentPosition));
            int progress = (int) (currentPosition
                    * progressSeekBar.getMax() / duration);
            progressSeekBar.setProgress(progress);
        }

        // 上下滑动调整音量
        private void adjustVoiceSize(float distanceY) {
            // distanceY is positive when the finger moves up, so swiping up raises the volume.
            // Three quarters of the display height spans the full range: a height of 1920 gives
            // 1440 px, and a 480 px swipe up with max 15 adds 5. Setting the bar applies the
            // volume through volumeListener.
            if (controlsVisible == false) {
                setControlsVisible(View.VISIBLE, true);
            }
            scrollOffset += distanceY;
            float viewHeight = windowManager.getDefaultDisplay().getHeight() * 0.75f;
            currentVolume = (int) (scrollStartVolume + (scrollOffset
                    * maxVolume) / viewHeight);
            if (currentVolume < 0) {
                currentVolume = 0;
            } else if (currentVolume > maxVolume) {
                currentVolume = maxVolume;
            }
            volumeSeekBar.setProgress(currentVolume);
        }
    }

    /**
     * Whole seconds since the epoch at the last rotation unlock.
     */
    private long lastRotateTime = 0;

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Unless locked, a jump of more than 2 on any axis since the last reading (in whole m/s²,
        // such as x going from 9 to 0) hands orientation back to the sensor. The whole-second
        // stamps must differ by at least 2 between unlocks.
        if (event.sensor != null && !lockButton.isSelected()) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                int x = (int) event.values[0];
                int y = (int) event.values[1];
                int z = (int) event.values[2];
                calendar = Calendar.getInstance();
                long stamp = calendar.getTimeInMillis() / 1000;
                int second = calendar.get(Calendar.SECOND);
                int sensorValue = PlayerUtils.maxOf(Math.abs(lastSensorX - x), Math.abs(lastSensorY - y), Math.abs(lastSensorZ - z));
                if (sensorValue > 2 && stamp - lastRotateTime > 1) {
                    lastRotateTime = stamp;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
                lastSensorX = x;
                lastSensorY = y;
                lastSensorZ = z;
            }
        }
    }

    private Calendar calendar;
    private int lastSensorX;
    private int lastSensorY;
    private int lastSensorZ;

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Hiding and then showing the controls reapplies the per-orientation visibility rules, and
        // the lock is cleared on every change. Portrait leaves fullscreen, shows the info pane and
        // closes the popups; landscape goes fullscreen and hides the pane. The layout is then
        // recomputed for the new display size.
        super.onConfigurationChanged(newConfig);
        if (prepared) {
            setControlsVisible(View.GONE, false);
            setControlsVisible(View.VISIBLE, true);
        }
        lockButton.setSelected(false);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            belowInfoLayout.setVisibility(View.VISIBLE);
            fullscreenButton.setImageResource(R.drawable.fullscreen_close);
            if (playlistPopup != null) {
                playlistPopup.hide();
            }
            if (screenSizePopup != null) {
                screenSizePopup.hide();
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            belowInfoLayout.setVisibility(View.GONE);
            fullscreenButton.setImageResource(R.drawable.fullscreen_open);
        }
        updateVideoLayout();
    }


    @Override
    public void onBackPressed() {
        // In landscape, back only requests portrait; the activity finishes from portrait.
        if (PlayerUtils.isPortrait() || limitedPreview) {
            super.onBackPressed();
        } else {
            QuestionMpActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    @Override
    protected void onStart() {
        // The guard avoids registering twice, which EventBus rejects with an exception.
        super.onStart();
        // 注册事件
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Registered here and unregistered in onStop. A video whose prepare onPause abandoned is
     * prepared again.
     */
    @Override
    public void onResume() {
        if (!limitedPreview) {
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        }
        if (pausedUnprepared) {
            pausedUnprepared = false;
            if (hasVideo) {
                playVideoAt(getCurrentIndex(), false);
            }
        }
        super.onResume();
    }


    /**
     * A prepared player (also one held by the periodic pause dialog) records whether it was
     * playing, so onPrepared can decide about auto-start, and is then paused. An unprepared player
     * is stopped and reset, which abandons the pending prepare, and pausedUnprepared then blocks
     * auto-start until onResume prepares the video again.
     */
    @Override
    public void onPause() {
        if (prepared || player.getDuration() > 0) {
            if (player.isPlaying()) {
                resumePlay = true;
                prepared = true;
            } else {
                resumePlay = false;
            }
            player.pause();
            centerPlayButton.setVisibility(View.VISIBLE);
            playButton.setImageResource(R.drawable.smallbegin_ic);
        } else {
            pausedUnprepared = true;
            if (player != null) {
                player.pause();
                player.stop();
                player.reset();
            }
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Stops sensor updates, pins a landscape orientation to the current rotation, and stores
        // the course id, the source and the video title in preferences.
        sensorManager.unregisterListener(this);
        lockOrientationToRotation();
        SpUtils.putString(this, "videocourseid", courseId);
        SpUtils.putString(this, "videofrom", fromSource);
        SpUtils.putString(this, "title", videoTitle);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The timers stop first, so no tick runs against objects released below. The final report
        // uses currentMs from the last tick or from surfaceDestroyed and is sent before the player
        // is released.
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (networkTask != null) {
            networkTask.cancel();
            networkTask = null;
        }
        if (surfaceView != null) {
            surfaceView.getHolder().getSurface().release();
            surfaceView = null;
        }
        // The polling service is stopped only when the last prepared video was a reported one;
        // onPrepared already stopped it for finished videos.
        if (isResume) {
            PollingAlarmHelper.stopPollingService(QuestionMpActivity.this, PollingService.class, "com.calvenix.service.PollingService");
        }
        unregisterReceiver(pauseReceiver);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (isResume) {
            postStudyRecordIfReady("1", String.valueOf(currentMs));
        }
        resumePositions.clear();
        resumePositions = null;
        connectivityManager = null;
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
            progressHandler = null;
        }
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
        // The DRM stream is disconnected after the player has been released.
        app.getDrmServer().disconnectCurrentStream();
        if (dialog != null) {
            dialog.dismiss();
        }
        if (!limitedPreview) {
            if (networkTask != null) {
                networkTask.cancel();
            }
        }
        super.onDestroy();
    }

    /**
     * The message carries a position in videoList. The current position is saved before
     * switching; a finished video is saved as 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBusMsg(EventBusMsgInfo msgInfo) {
        if (isResume) {
            postStudyRecordIfReady("1", String.valueOf(player.getCurrentPosition()));
        }
        ToastUtils.showToast("切换中，请稍候……");
        if (((int) Double.parseDouble(videoList.get(getCurrentIndex()).getStudyTime())) == ((int) Double.parseDouble(videoList.get(getCurrentIndex()).getLength()))) {
            resumePositions.put(currentCcId, 0);
        } else {
            resumePositions.put(currentCcId, (int) player.getCurrentPosition());
        }
        playVideoAt(msgInfo.getPosition(), false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 sets the questionnaire question at the adapter's selected position to
        // status "2" and refreshes the list. Other codes are ignored.
        switch (resultCode) {
            case 1:
                QuestionNaireAdapter adapter = pagerAdapter.questionAdapter;
                CourseInfo.Question question = adapter.getCourseInfo().getQuestion().get(adapter.selectedPosition);
                question.setStatus("2");
                adapter.refresh();
                break;
        }
    }

    @Override
    public void onPlayError(final DreamwinException exception) {
        // SDK playback errors are shown as a toast through runOnUiThread.
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(QuestionMpActivity.this.getApplicationContext(), exception.getMessage(),
                        Toast.LENGTH_SHORT).show();
            }
        });

    }


    @Override
    public void onCompletion(IMediaPlayer mp) {
        // Ignored unless prepared. A video that ends within 2 whole seconds of its duration (for
        // example 600 against 598) is reported with status "3" and marked in the pager. Either way
        // the next video follows, wrapping after the last.
        if (prepared) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (Math.abs((player.getDuration() / 1000) - (player.getCurrentPosition() / 1000)) <= 2) {
                        if (isResume) {
                            postStudyRecord("3", String.valueOf(player.getCurrentPosition()));
                            pagerAdapter.setStudyPosition(getCurrentIndex());
                        }
                    }
                    ToastUtils.showToast("切换中，请稍候……");
                    currentMs = 0;
                    lastPosition = 0;
                    playNext(true);
                }
            });
        }
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // The spinner appears at buffering start only while playing and hides at buffering end.
        // Returning false leaves both events unhandled for the player.
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (player.isPlaying()) {
                    bufferProgressBar.setVisibility(View.VISIBLE);
                }
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                bufferProgressBar.setVisibility(View.GONE);
                break;
        }
        return false;
    }

}
