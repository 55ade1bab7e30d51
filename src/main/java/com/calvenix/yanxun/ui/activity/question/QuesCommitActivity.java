/*
 * onCreate sets up the title, the publish icon and the text watcher, and builds the image grid and
 * adapter unless "from" is "3". Pressing publish validates the trimmed text and builds a multipart
 * map: token, did, from, HTML-escaped content, and one part per adapter image. It posts the map
 * and, on status "200", sets RESULT_OK and finishes. imagePaths is only a scratch list: it is
 * filled, passed to imageAdapter.addImages, and cleared, so it is empty between calls. The top-bar
 * back button and the hardware back button both go through the discard dialog.
 */
package com.calvenix.yanxun.ui.activity.question;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.calvenix.yanxun.R;
import com.calvenix.yanxun.model.bean.TopResponse;
import com.calvenix.yanxun.ui.activity.BaseActivity;
import com.calvenix.yanxun.ui.adapter.question.QuesAnswerAdapter;
import com.calvenix.yanxun.util.Constants;
import com.calvenix.yanxun.util.NetworkUtils;
import com.calvenix.yanxun.util.RetrofitClient;
import com.calvenix.yanxun.util.SpUtils;
import com.calvenix.yanxun.util.StatusBarUtil;
import com.calvenix.yanxun.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Composer for a reply to one post ("did", with the post's "from"), built like
 * QuesAnswerActivity: text plus, unless "from" is "3", up to 9 images. Gallery images come back
 * from PhotoWallActivity through onNewIntent (launchMode singleTop), camera images through
 * onActivityResult. On success the result is RESULT_OK, so the post detail reloads its replies.
 */
public class QuesCommitActivity extends BaseActivity implements View.OnFocusChangeListener {

    @InjectView(R.id.commom_iv_back)
    ImageView commomIvBack;
    @InjectView(R.id.commom_iv_title)
    TextView commomIvTitle;
    @InjectView(R.id.commom_iv_select)
    ImageView commomTvSelect;
    @InjectView(R.id.quescommit_content)
    EditText quescommitContent;
    @InjectView(R.id.quescommit_content_clear)
    ImageView quescommitContentClear;
    @InjectView(R.id.quescommit_rv_image)
    RecyclerView quescommitRvImage;

    /**
     * Sent unchanged as the "did" form field.
     */
    private String did;
    private String fromSource;
    /**
     * Null when "from" is "3". Every use below checks for null first, so that mode skips both
     * images and camera results.
     */
    public QuesAnswerAdapter imageAdapter;
    private ArrayList<String> imagePaths = new ArrayList<>();
    private ProgressBar loadingProgress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ques_commit);
        StatusBarUtil.setStatusBar(this);
        ButterKnife.inject(this);
        loadingProgress = (ProgressBar) findViewById(R.id.loading_login);
        commomIvTitle.setText("我要评论");

        commomTvSelect.setVisibility(View.VISIBLE);
        commomTvSelect.setImageResource(R.mipmap.btnissue);

        Intent intent = getIntent();
        did = intent.getStringExtra("did");
        fromSource = intent.getStringExtra("from");
        // from "3" takes no images.
        if (!"3".equals(fromSource)) {
            quescommitRvImage.setLayoutManager(new GridLayoutManager(this, 4));
            // "1" routes the gallery's confirm back to this screen.
            imageAdapter = new QuesAnswerAdapter(this, "1", "1");
            quescommitRvImage.setAdapter(imageAdapter);
        }

        quescommitContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(quescommitContent.getText().toString().trim())) {
                    quescommitContentClear.setVisibility(View.VISIBLE);
                } else {
                    quescommitContentClear.setVisibility(View.GONE);
                }
            }
        });
        quescommitContent.setOnFocusChangeListener(this);
    }

    @OnClick({R.id.commom_iv_back, R.id.commom_iv_select, R.id.quescommit_content_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.quescommit_content_clear:
                quescommitContent.setText("");
                break;
            case R.id.commom_iv_back:
                showDiscardDialog();
                break;
            case R.id.commom_iv_select:
                // The button is disabled before validation to block double submits. Every path
                // out, whether empty text, error or success, enables it again and hides the
                // progress bar.
                loadingProgress.setVisibility(View.VISIBLE);
                commomTvSelect.setClickable(false);
                String content = quescommitContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    loadingProgress.setVisibility(View.GONE);
                    commomTvSelect.setClickable(true);
                    ToastUtils.showToast("评论内容不能为空");
                    break;
                }
                String tokenStr = SpUtils.getString(QuesCommitActivity.this, Constants.KEY_TOKEN, "");
                Map<String, RequestBody> map = new HashMap<>();
                map.put("token", createTextBody(tokenStr));
                map.put("did", createTextBody(did));
                map.put("from", createTextBody(fromSource));
                // The regex "\\ " matches a single space. For example, "a b\nc" is sent as
                // "a&nbsp;b<br/>c".
                map.put("content", createTextBody(content.replaceAll("\\ ", "&nbsp;").replaceAll("\n", "<br/>")));
                if (imageAdapter != null) {
                    ArrayList<String> paths = imageAdapter.getImagePaths();
                    for (int i = 0; i < paths.size(); i++) {
                        File file = new File(paths.get(i));
                        // Every image is sent as image/png whatever its extension. The key keeps
                        // the name before the first dot: photo.jpg at index 0 becomes
                        // image0";filename="photo.png, whose quote closes the part name so the
                        // header gains a filename.
                        RequestBody body = RequestBody.create(MediaType.parse("image/png"), file);
                        String[] split = file.getName().split("\\.");
                        // Same part naming as QuesAnswerActivity: the key carries the file name.
                        map.put("image" + i + "\";filename=\"" + split[0] + ".png", body);
                    }
                }
                // As in the credit screen, observeOn comes before flatMap, so the status check and
                // every callback run on the main thread, where the views are touched.
                RetrofitClient.getInstance().getApiService().addAnswerReview(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap(new Func1<TopResponse<Object>, Observable<Object>>() {
                            @Override
                            public Observable<Object> call(TopResponse<Object> response) {
                                if ("200".equals(response.getStatus())) {
                                    return Observable.just(response.getData());
                                } else {
                                    return Observable.error(new Throwable(response.getInfo()));
                                }
                            }
                        })
                        .subscribe(new Subscriber<Object>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                commomTvSelect.setClickable(true);
                                loadingProgress.setVisibility(View.GONE);
                                if (NetworkUtils.isNetworkAvailable(QuesCommitActivity.this)) {
                                    ToastUtils.showToast(e.getMessage());
                                } else {
                                    ToastUtils.showToast("网络不可用，请检查网络！");
                                }
                            }

                            @Override
                            public void onNext(Object o) {
                                commomTvSelect.setClickable(true);
                                loadingProgress.setVisibility(View.GONE);
                                ToastUtils.showToast("发表评论成功");
                                // The result is set before finish so the calling post detail
                                // receives RESULT_OK.
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                break;
        }
    }

    public RequestBody createTextBody(String content) {
        return RequestBody.create(MediaType.parse("text/plain"), content);
    }

    /**
     * Confirming finishes without a result, which discards the text and any picked images. "再看看"
     * only closes the dialog.
     */
    private void showDiscardDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("您确定要放弃本次编辑？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setNegativeButton("再看看", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Tests the untrimmed text, while afterTextChanged trims. Whitespace-only text therefore
        // shows the clear icon on focus until the next edit.
        if (!TextUtils.isEmpty(quescommitContent.getText().toString()) && hasFocus) {
            quescommitContentClear.setVisibility(View.VISIBLE);
        } else {
            quescommitContentClear.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera shot: compressed, then added to the grid.
        if (requestCode == 0 && imageAdapter != null && imageAdapter.pickDialog != null) {
            File file = imageAdapter.pickDialog.captureFile;
            // An empty or missing capture file (File.length() returns 0 for a missing file) adds
            // nothing.
            if (file != null && file.length() > 0) {
                Luban.get(this).load(file).putGear(3).setCompressListener(new OnCompressListener() {
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The compressed file goes in as a single-item batch through the shared
                        // scratch list, which is cleared again right away.
                        imagePaths.add(file.getAbsolutePath());
                        imageAdapter.addImages(imagePaths);
                        imagePaths.clear();
                    }

                    public void onError(Throwable e) {
                    }
                }).launch();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Gallery pick from PhotoWallActivity: code 100 with "paths"; 101 means nothing chosen.
        imagePaths.clear();
        if (intent.getIntExtra("code", -1) == 100 && imageAdapter != null) {
            List<String> list = intent.getStringArrayListExtra("paths");
            for (String path : list) {
                if (!imagePaths.contains(path)) {
                    // The limit of 9 counts only this batch. For example, 12 distinct paths keep
                    // the first 9, show the toast once, and drop the rest. Duplicates within the
                    // batch are skipped before the count.
                    if (imagePaths.size() == 9) {
                        ToastUtils.showToast("最多可添加9张图片。");
                        break;
                    }
                    imagePaths.add(path);
                }
            }
            if (!imagePaths.isEmpty()) {
                imageAdapter.addImages(imagePaths);
                imagePaths.clear();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Hardware back asks for confirmation just as the top-bar back button does, instead of
        // closing directly.
        showDiscardDialog();
    }
}
