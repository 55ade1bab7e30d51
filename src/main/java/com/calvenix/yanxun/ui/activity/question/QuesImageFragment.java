/*
 * Shows one answer image, preferring a copy already saved on external storage. A background thread
 * tries to decode the file under its name; if that gives no bitmap it downloads the image with a
 * POST carrying the saved token. The body is written to disk, then decoded again from disk at a
 * size scaled to the screen. UI updates go through the attached activity, which onAttach sets and
 * onDetach clears, so results arriving after detach are dropped. onDestroy cancels any download
 * still in flight.
 */
package com.calvenix.yanxun.ui.activity.question;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.calvenix.yanxun.R;
import com.calvenix.yanxun.config.RmyhApplication;
import com.calvenix.yanxun.util.Constants;
import com.calvenix.yanxun.util.IoUtil;
import com.calvenix.yanxun.util.NetworkUtils;
import com.calvenix.yanxun.util.SpUtils;
import com.calvenix.yanxun.util.ToastUtils;
import com.calvenix.yanxun.util.screen.ScreenUtil;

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

import uk.co.senab.photoview.PhotoView;

public class QuesImageFragment extends Fragment {
    public View view;
    ProgressBar progressBar;
    /**
     * Set in onAttach and null after onDetach; every UI post checks it first.
     */
    QuesImageActivity activity;
    String url;
    String fileName;
    /**
     * Kept in a field so onDestroy can cancel it.
     */
    Call call;
    OkHttpClient.Builder httpBuilder;
    private PipelineDraweeControllerBuilder controllerBuilder;

    /**
     * The URL and name are stored in the arguments under "url" and "name", which survive the
     * fragment being recreated.
     */
    public static QuesImageFragment newInstance(String url, String fileName) {
        Bundle args = new Bundle();
        QuesImageFragment f = new QuesImageFragment();
        args.putString("url", url);
        args.putString("name", fileName);
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = LayoutInflater.from(RmyhApplication.getContext()).inflate(R.layout.ques_ima_photoview, container, false);
        Bundle args = getArguments();
        // Without arguments, url and fileName stay null.
        if (args != null) {
            url = args.getString("url");
            fileName = args.getString("name");
        }
        // onAttach runs before onCreateView, so activity is already set here.
        ScreenUtil.init(activity);
        final PhotoView photoView = (PhotoView) view.findViewById(R.id.activity_iv_see);
        progressBar = (ProgressBar) view.findViewById(R.id.loading);
        progressBar.setVisibility(View.VISIBLE);
        controllerBuilder = Fresco.newDraweeControllerBuilder();
        final String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yanxun/";
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null bitmap, for a missing or undecodable file, is what sends the code down
                // the download path.
                Bitmap bitmap = decodeSampledBitmap(path + fileName);
                if (bitmap != null) {
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                photoView.setImageBitmap(bitmap);
                                progressBar.setVisibility(View.GONE);
                            }
                        });
                    }
                } else {
                    httpBuilder = new OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS).readTimeout(5, TimeUnit.SECONDS);
                    String token = SpUtils.getString(RmyhApplication.getContext(), Constants.KEY_TOKEN, "");
                    FormBody.Builder builder = new FormBody.Builder();
                    builder.add("token", token);
                    FormBody body = builder.build();
                    Request request = new Request.Builder().post(body).url(url).build();
                    OkHttpClient client = httpBuilder.build();
                    // Kept in a field so onDestroy can cancel it.
                    call = client.newCall(request);
                    call.enqueue(new Callback() {
                        private File file;

                        @Override
                        public void onFailure(Call call, final IOException e) {
                            // Same rule as the file viewer: failures whose text contains "closed"
                            // show no toast.
                            if (e.toString().contains("closed")) {
                                call.cancel();
                            } else {
                                if (activity != null) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (NetworkUtils.isNetworkAvailable(activity)) {
                                                ToastUtils.showToast(e.getMessage());
                                            } else {
                                                ToastUtils.showToast("网络不可用，请检查网络！");
                                            }
                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            ResponseBody body = response.body();
                            InputStream is = null;
                            FileOutputStream fos = null;
                            try {
                                // An error status carries an error page, not the image.
                                if (!response.isSuccessful()) {
                                    // For example a 500 becomes "500 Internal Server Error" and
                                    // takes the catch path.
                                    throw new IOException(response.code() + " " + response.message());
                                }
                                is = body.byteStream();
                                String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yanxun/";
                                // Throws for names that would land outside the folder, so nothing
                                // is written for them.
                                file = resolveInDir(dir, fileName);
                                fos = new FileOutputStream(file);
                                byte[] buf = new byte[8 * 1024];
                                int len = 0;
                                while ((len = is.read(buf)) != -1) {
                                    fos.write(buf, 0, len);
                                }
                                is.close();
                                fos.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A part-written file would be taken for the cached image later.
                                if (file != null) {
                                    file.delete();
                                }
                            } finally {
                                IoUtil.closeQuietly(fos);
                                // The body is closed on every path, which releases the connection.
                                IoUtil.closeQuietly(body);
                            }
                            // Decodes from disk even if the download failed. A null bitmap clears
                            // the view.
                            final Bitmap bitmap = decodeSampledBitmap(path + fileName);
                            // After a detach no UI update is posted.
                            if (activity != null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar.setVisibility(View.GONE);
                                        photoView.setImageBitmap(bitmap);
                                    }
                                });
                            }
                        }
                    });
                }
            }
        }).start();
        return view;
    }

    /**
     * Writes the bitmap as JPEG at quality 80 under fileName in the same folder, then recycles it,
     * so the caller cannot draw bm afterwards. Errors, including a rejected name, are printed and
     * nothing is written.
     */
    public void saveBitmap(Bitmap bm) {
        try {
            String imaDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yanxun/";
            File file = resolveInDir(imaDir, fileName);
            FileOutputStream out = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
            bm.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same check as in the file viewer: the name must resolve strictly inside the folder, or an
     * IOException is thrown. Empty names are rejected and a null name throws a
     * NullPointerException.
     */
    private static File resolveInDir(String dir, String name) throws IOException {
        File base = new File(dir).getCanonicalFile();
        File target = new File(base, name).getCanonicalFile();
        if (!target.getPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("Invalid file name: " + name);
        }
        return new File(dir, name);
    }

    /**
     * Reads only the image bounds first, then decodes with a sample size of the longer side
     * divided by the matching screen side. For example, 4000x3000 on a screen 1080 wide gives 4000
     * / 1080 = 3; BitmapFactory rounds that down to a power of two, so it decodes at 2000x1500.
     * Square images use the height branch. For a missing file, outWidth and outHeight are -1, no
     * sampling is set, and the second decode returns null.
     */
    public Bitmap decodeSampledBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; //设置成了true,不占用内存，只获取bitmap宽高
        BitmapFactory.decodeFile(path, options);
        int w = options.outWidth;
        int h = options.outHeight;
        options.inSampleSize = 1;
        if (w > h) {
            if (w > ScreenUtil.getScreenWidth()) {
                // Integer division: a side less than twice the screen side gives a factor of 1, so
                // no scaling.
                options.inSampleSize = options.inSampleSize * (w / ScreenUtil.getScreenWidth());
            }
        } else {
            if (h > ScreenUtil.getScreenHeight()) {
                options.inSampleSize *= (h / ScreenUtil.getScreenHeight());
            }
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.activity = (QuesImageActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels an unfinished download when the fragment is destroyed.
        if (call != null) {
            call.cancel();
        }
    }
}
