/*
 * Screen for composing and posting an entry with a title, a body and, unless the from extra is
 * "3", a grid of attached images. onCreate reads threadId and from off the launching intent, sets
 * up the image grid, and wires clear icons that follow each field's text and focus. Pressing the
 * select icon validates both fields, builds a map of text bodies and image files, and posts it
 * through the API service, finishing when the status is "200". Picked images arrive through
 * onNewIntent and camera captures through onActivityResult; both are staged in the imagePaths
 * field and handed to the adapter.
 */
package com.calvenix.yanxun.ui.activity.question;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.calvenix.yanxun.util.Constants;
import com.calvenix.yanxun.util.NetworkUtils;
import com.calvenix.yanxun.util.RetrofitClient;
import com.calvenix.yanxun.util.SpUtils;
import com.calvenix.yanxun.util.StatusBarUtil;
import com.calvenix.yanxun.util.ToastUtils;
import com.calvenix.yanxun.model.bean.TopResponse;
import com.calvenix.yanxun.ui.activity.BaseActivity;
import com.calvenix.yanxun.ui.adapter.question.QuesAnswerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.functions.Func1;
import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import android.support.v7.app.AlertDialog;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class QuesAnswerActivity extends BaseActivity implements View.OnFocusChangeListener {


    @InjectView(R.id.commom_iv_back)
    ImageView commomIvBack;
    @InjectView(R.id.commom_iv_title)
    TextView commomIvTitle;
    @InjectView(R.id.commom_iv_select)
    ImageView commomTvSelect;

    @InjectView(R.id.quescommit_title)
    EditText quescommitTitle;
    @InjectView(R.id.quescommit_title_clear)
    ImageView quescommitTitleClear;
    @InjectView(R.id.quescommit_content)
    EditText quescommitContent;
    @InjectView(R.id.quescommit_content_clear)
    ImageView quescommitContentClear;

    @InjectView(R.id.quescommit_rv_image)
    RecyclerView quescommitRvImage;

    /**
     * Read once in onCreate from the intent extras and sent unchanged as the threadId and from
     * parts.
     */
    private String threadId;
    private String fromSource;
    /**
     * Stays null when from is "3", so the submit path checks it before collecting images.
     */
    public QuesAnswerAdapter imageAdapter;
    /**
     * Staging list shared by onNewIntent and the compression callback: it is filled, passed to
     * addImages, then cleared, so it is empty between handoffs.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    private ProgressBar loadingProgress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quesanswer);
        StatusBarUtil.setStatusBar(this);
        ButterKnife.inject(this);
        // The progress bar is looked up directly rather than injected; it is shown during
        // submission and hidden again on every outcome.
        loadingProgress = (ProgressBar) findViewById(R.id.loading_login);
        commomIvTitle.setText("我要提问");

        commomTvSelect.setVisibility(View.VISIBLE);
        commomTvSelect.setImageResource(R.mipmap.btnissue);

        Intent intent = getIntent();
        threadId = intent.getStringExtra("threadId");
        fromSource = intent.getStringExtra("from");
        //from 不为 "3" 时，显示图片的添加
        if (!"3".equals(fromSource)){
            quescommitRvImage.setLayoutManager(new GridLayoutManager(this, 4));
            imageAdapter = new QuesAnswerAdapter(this,"2","2");
            quescommitRvImage.setAdapter(imageAdapter);
        }

        quescommitTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so a field holding only whitespace such as "  " counts as
                // empty and hides its clear icon.
                if (!TextUtils.isEmpty(quescommitTitle.getText().toString().trim())) {
                    quescommitTitleClear.setVisibility(View.VISIBLE);
                } else {
                    quescommitTitleClear.setVisibility(View.GONE);
                }
            }
        });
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

        // The activity itself handles focus changes, so a field's clear icon is hidden when that
        // field loses focus.
        quescommitTitle.setOnFocusChangeListener(this);
        quescommitContent.setOnFocusChangeListener(this);

    }

    @OnClick({R.id.commom_iv_back, R.id.commom_iv_select, R.id.quescommit_title_clear, R.id.quescommit_content_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.quescommit_title_clear:
                quescommitTitle.setText("");
                break;
            case R.id.quescommit_content_clear:
                quescommitContent.setText("");
                break;
            case R.id.commom_iv_back:
                showDiscardDialog();
                break;
            case R.id.commom_iv_select:
                // The button is disabled and the spinner shown before validation, so every path
                // below must undo both: checkInput does so on failure, and the subscriber's
                // onError or onNext does so after the request.
                loadingProgress.setVisibility(View.VISIBLE);
                commomTvSelect.setClickable(false);
                String title = quescommitTitle.getText().toString().trim();
                String content = quescommitContent.getText().toString().trim();
                if (checkInput(title, content)) {
                    //call the api
                    String tokenStr = SpUtils.getString(QuesAnswerActivity.this, Constants.KEY_TOKEN, "");
                    Map<String, RequestBody> map = new HashMap<>();
                    map.put("token", createTextBody(tokenStr));
                    map.put("threadId", createTextBody(threadId));
                    map.put("from",createTextBody(fromSource));
                    // The server receives HTML-style text, so "a b\nc" is sent as
                    // "a&nbsp;b<br/>c". Only the space character and \n are converted; tabs and \r
                    // pass through.
                    map.put("title", createTextBody(title.replaceAll("\\ ","&nbsp;").replaceAll("\n","<br/>")));
                    map.put("content", createTextBody(content.replaceAll("\\ ","&nbsp;").replaceAll("\n","<br/>")));
                    // This local list shadows the imagePaths field; the adapter's list holds the
                    // images actually shown in the grid.
                    ArrayList<String> imagePaths;
                    if (imageAdapter != null) {
                        imagePaths = imageAdapter.getImagePaths();
                        if (imagePaths.size() > 0) {
                            String imagePath;
                            for (int i = 0; i < imagePaths.size(); i++) {
                                imagePath = imagePaths.get(i);
                                File file = new File(imagePath);
                                RequestBody imageBody = RequestBody.create(MediaType.parse("image/png"), file);
                                // Each image becomes a part whose key embeds a filename. For
                                // example, index 0 with /sdcard/a.photo.jpg splits on dots to "a"
                                // and gives the key image0";filename="a.png. The body is always
                                // declared as image/png whatever the source format, and the index
                                // keeps keys distinct even when base names repeat.
                                String[] split = file.getName().split("\\.");
                                map.put("image" + i + "\";filename=\"" + split[0] + ".png", imageBody);
                            }
                        }
                    }

                    // subscribeOn runs the request on the io scheduler. observeOn moves everything
                    // after it to the main thread, including the status check and the subscriber,
                    // and the view updates in onError and onNext need that thread.
                    RetrofitClient.getInstance().getApiService().addAnswer(map)

                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .flatMap(new Func1<TopResponse<Object>, Observable<Object>>() {
                                @Override
                                public Observable<Object> call(TopResponse<Object> response) {
                                    // Any status other than "200" becomes an error carrying the
                                    // server's info text, so it reaches onError instead of onNext.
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
                                    // With a network available, the error's own message is shown;
                                    // without one, a fixed offline message replaces it.
                                    if (NetworkUtils.isNetworkAvailable(QuesAnswerActivity.this)) {
                                        ToastUtils.showToast(e.getMessage());
                                    } else {
                                        ToastUtils.showToast("网络不可用，请检查网络！");
                                    }
                                }

                                @Override
                                public void onNext(Object o) {
                                    commomTvSelect.setClickable(true);
                                    loadingProgress.setVisibility(View.GONE);
                                    ToastUtils.showToast("发表答疑成功");
                                    finish();
                                }
                            });
                }
                break;
        }
    }

    /**
     * Returns false at the first empty field, checking the title before the content. It restores
     * the button and spinner itself because onViewClicked proceeds only on true.
     */
    private boolean checkInput(String title, String content) {
        if (TextUtils.isEmpty(title)) {
            loadingProgress.setVisibility(View.GONE);
            commomTvSelect.setClickable(true);
            ToastUtils.showToast("标题不能为空");
            return false;
        }

        if (TextUtils.isEmpty(content)) {
            loadingProgress.setVisibility(View.GONE);
            commomTvSelect.setClickable(true);
            ToastUtils.showToast("答疑内容不能为空");
            return false;
        }

        return true;
    }

    /**
     * Wraps a string as a text/plain body for the request map.
     */
    public RequestBody createTextBody(String content) {
        return RequestBody.create(MediaType.parse("text/plain"), content);
    }

    /**
     * Asks before leaving the screen: confirming finishes the activity, and cancelling only
     * dismisses the dialog and keeps the entered text.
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
        switch (v.getId()) {
            case R.id.quescommit_title:
                // Unlike the text watchers, this check does not trim, so a field holding only
                // spaces shows its icon when focused. Losing focus always hides the icon.
                if (!TextUtils.isEmpty(quescommitTitle.getText().toString()) && hasFocus) {
                    quescommitTitleClear.setVisibility(View.VISIBLE);
                } else {
                    quescommitTitleClear.setVisibility(View.GONE);
                }
                break;
            case R.id.quescommit_content:
                if (!TextUtils.isEmpty(quescommitContent.getText().toString()) && hasFocus) {
                    quescommitContentClear.setVisibility(View.VISIBLE);
                } else {
                    quescommitContentClear.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 压缩图片后加入列表
        if (requestCode == 0) {
            File file = imageAdapter.pickDialog.captureFile;
            if (file != null && file.length() > 0) {
                // Compression finishes asynchronously. Only the compressed file's path is added,
                // and the staging list is cleared right after the handoff.
                Luban.get(this).load(file).putGear(3).setCompressListener(new OnCompressListener() {
                    @Override
                    public void onSuccess(File file) {
                        imagePaths.add(file.getAbsolutePath());
                        imageAdapter.addImages(imagePaths);
                        imagePaths.clear();
                    }
                }).launch();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The staging list is cleared first, so the duplicate check and the cap of 9 apply only to
        // this incoming batch. For example, 12 distinct paths add the first 9, then show the limit
        // toast and stop; a path repeated within the list is added once.
        imagePaths.clear();
        if (intent.getIntExtra("code", -1) == 100) {
            List<String> list = intent.getStringArrayListExtra("paths");
            boolean newImage = false;
            for (String path : list) {
                if (!imagePaths.contains(path)) {
                    if (imagePaths.size() == 9) {
                        ToastUtils.showToast("最多可添加9张图片。");
                        break;
                    }
                    imagePaths.add(path);
                    newImage = true;
                }
            }
            // addImages is called only when at least one new path was staged.
            if (newImage) {
                imageAdapter.addImages(imagePaths);
                imagePaths.clear();
            }
            return;
        }
    }

    @Override
    public void onBackPressed() {
        // Overrides the default back behaviour without calling super, so the system back press
        // leaves only through the dialog's confirm button, the same as the back icon.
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
    protected void onDestroy() {
        super.onDestroy();
    }
}
