/*
 * Shows one answer attachment by downloading it to external storage and loading the saved copy in
 * a WebView. onCreate checks a stored storage-permission flag, sets up the WebView, reads the
 * attachment from the intent and starts the download. The request is a POST carrying the saved
 * token, sent with OkHttp's enqueue from a new thread. The response callback writes the body under
 * the "yanxun" folder using the attachment's real name, then posts to the UI thread to load that
 * file. The call is kept in a field so onDestroy can cancel it.
 */
package com.calvenix.yanxun.ui.activity.question;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.calvenix.yanxun.R;
import com.calvenix.yanxun.util.Constants;
import com.calvenix.yanxun.util.IoUtil;
import com.calvenix.yanxun.util.LocalFile;
import com.calvenix.yanxun.util.NetworkUtils;
import com.calvenix.yanxun.util.SpUtils;
import com.calvenix.yanxun.util.StatusBarUtil;
import com.calvenix.yanxun.util.ToastUtils;
import com.calvenix.yanxun.config.RmyhApplication;
import com.calvenix.yanxun.model.bean.AnswerAdjunctInfo;
import com.calvenix.yanxun.ui.activity.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.FormBody;

public class QuesFileDocActivity extends BaseActivity {

    @InjectView(R.id.commom_iv_back)
    ImageView commomIvBack;
    @InjectView(R.id.commom_iv_title)
    TextView commomIvTitle;
    @InjectView(R.id.activity_filedoc)
    WebView activityFiledoc;
    @InjectView(R.id.loading)
    ProgressBar loading;
    @InjectView(R.id.textview)
    TextView textview;
    /**
     * Set from the intent in onCreate and read again by the response callback for the file name.
     */
    private AnswerAdjunctInfo answerInfo;
    /**
     * The folder created in onCreate; the download rebuilds the same path with a trailing slash.
     */
    private String savePath;
    /**
     * Assigned on the worker thread and stays null until it runs.
     */
    private Call call;
    private boolean downloading = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activtiy_filedoc);
        StatusBarUtil.setDefault(this);
        ButterKnife.inject(this);
        // Without the flag the activity finishes before any WebView setup or download, and the
        // return keeps the rest of onCreate from running.
        if (!SpUtils.getBoolean(this, "storagb", false)) {
            ToastUtils.showToast("您没有授予SD卡权限，请重新登录根据提示授予！！");
            finish();
            return;
        }
        WebSettings webSettings = activityFiledoc.getSettings();
        // Wide viewport together with overview mode fits the page to the screen width.
        webSettings.setUseWideViewPort(true);
        // 是否支持手势的多点触控操作，默认true
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLoadWithOverviewMode(true);
        // Text is drawn at 160 percent of normal size.
        webSettings.setTextZoom(160);
        // The spinner is shown while a page loads and hidden when it finishes.
        activityFiledoc.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loading.setVisibility(View.GONE);
            }
        });
        // The "url" extra holds the whole AnswerAdjunctInfo, not a string; if it is absent the
        // next line throws a NullPointerException.
        answerInfo = (AnswerAdjunctInfo) getIntent().getSerializableExtra("url");
        commomIvTitle.setText(answerInfo.getRealname());
        String url = answerInfo.getUrl();
        savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yanxun";
        File file = new File(savePath);
        if (!file.exists()) {
            // The mkdirs result is not checked; if the folder is missing, opening the output file
            // fails later and is reported through onFailure.
            file.mkdirs();
        }
        downloadFile(url);
    }

    private void downloadFile(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both timeouts are five seconds; the read timeout applies to each read, so a
                // large file still streams as long as data keeps arriving.
                OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS).readTimeout(5, TimeUnit.SECONDS);
                // With no saved token the empty string is still sent as the "token" field.
                String token = SpUtils.getString(RmyhApplication.getContext(), Constants.KEY_TOKEN, "");
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("token", token);
                FormBody body = builder.build();
                Request request = new Request.Builder().post(body).url(url).build();
                OkHttpClient client = httpBuilder.build();
                // Stored before enqueue so that onDestroy can cancel the in-flight request.
                call = client.newCall(request);
                call.enqueue(new Callback() {
                    // Written by onResponse and read by the UI runnable; null means there is
                    // nothing to show.
                    private File file;

                    @Override
                    public void onFailure(Call call, final IOException e) {
                        // A failure whose text contains "closed" shows no toast; any other failure
                        // is reported on the UI thread.
                        if (e.toString().contains("closed")) {
                            call.cancel();
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // With a network available the exception's own message is
                                    // shown, otherwise a fixed network message.
                                    if (NetworkUtils.isNetworkAvailable(QuesFileDocActivity.this)) {
                                        ToastUtils.showToast(e.getMessage());
                                    } else {
                                        ToastUtils.showToast("网络不可用，请检查网络！");
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        ResponseBody body = response.body();
                        InputStream is = null;
                        FileOutputStream fos = null;
                        try {
                            // An error status carries an error page, not the attachment.
                            if (!response.isSuccessful()) {
                                // For example a 404 becomes an IOException with the text "404 Not
                                // Found" and takes the catch path.
                                throw new IOException(response.code() + " " + response.message());
                            }
                            is = body.byteStream();
                            String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yanxun/";
                            // Throws if the real name would resolve outside the folder, so such a
                            // name is never written.
                            file = resolveInDir(dir, answerInfo.getRealname());
                            fos = new FileOutputStream(file);
                            // Copies in 8 KiB chunks until read returns -1 at the end of the body.
                            byte[] buf = new byte[8 * 1024];
                            int len = 0;
                            while ((len = is.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                            }
                            // Closed here on success; the finally block closes again quietly,
                            // which covers the paths where this line is never reached.
                            is.close();
                            fos.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A part-written file is not shown; the failure is reported like a
                            // failed request.
                            file = null;
                            // The failure goes through the same handler as a failed request, so
                            // the same toast rules apply, including silence for texts containing
                            // "closed".
                            onFailure(call, e instanceof IOException ? (IOException) e : new IOException(e));
                        } finally {
                            IoUtil.closeQuietly(fos);
                            // The body is closed on every path, which releases the connection.
                            IoUtil.closeQuietly(body);
                        }
                        // Posted on success and failure alike; the null check inside decides
                        // whether anything loads.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Null when the download, the name or the write failed. In that
                                // case nothing is loaded.
                                if (file == null) {
                                    return;
                                }
                                LocalFile localFile = new LocalFile(file.getAbsolutePath());
                                // The WebView opens the saved copy through a file URL built from
                                // its path, which raises the spinner via onPageStarted.
                                activityFiledoc.loadUrl("file:///" + localFile.path);
                            }
                        });
                    }
                });
            }
        }).start();
    }

    /**
     * Canonicalizes both the folder and folder plus name, then requires the result to lie strictly
     * inside the folder. For example, dir "/sdcard/yanxun/" with name "../a.pdf" resolves to
     * "/sdcard/a.pdf", which does not start with "/sdcard/yanxun/", so it throws. An empty name
     * resolves to the folder itself and is rejected too, and a null name makes the File
     * constructor throw a NullPointerException. The File returned is the plain, non-canonical one.
     */
    private static File resolveInDir(String dir, String name) throws IOException {
        File base = new File(dir).getCanonicalFile();
        File target = new File(base, name).getCanonicalFile();
        if (!target.getPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("Invalid file name: " + name);
        }
        return new File(dir, name);
    }

    @OnClick(R.id.commom_iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (call != null) {
            // Cancelling stops a download that is still running once the activity is gone.
            call.cancel();
        }
    }
}
