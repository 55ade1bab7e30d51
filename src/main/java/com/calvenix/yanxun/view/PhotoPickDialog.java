package com.calvenix.yanxun.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.calvenix.yanxun.ui.activity.photo.PhotoWallActivity;

import java.io.File;

/**
 * Asks where a picture for a question or answer comes from. "拍照" starts the camera with
 * startActivityForResult(…, REQUEST_CAMERA) writing into captureFile, which the activity reads in
 * onActivityResult; "从相册选择" opens PhotoWallActivity with the source ("s": "1" question, else
 * answer) and the number of pictures already picked ("num"); "取消" closes the dialog.
 */
public class PhotoPickDialog extends Dialog {

    private static final int REQUEST_CAMERA = 0;

    /** File the camera writes the photo into; set when the camera is started. */
    public File captureFile;

    private final Activity activity;
    private final String source;
    private final int pickedCount;

    /**
     * @param source      "1" when picking for a question, anything else for an answer
     * @param pickedCount number of pictures already picked
     */
    public PhotoPickDialog(Activity activity, String source, int pickedCount) {
        super(activity);
        this.activity = activity;
        this.source = source;
        this.pickedCount = pickedCount;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(button("拍照", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                takePhoto();
            }
        }));
        layout.addView(button("从相册选择", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                openPhotoWall();
            }
        }));
        layout.addView(button("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        setContentView(layout);
    }

    private Button button(String text, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return button;
    }

    private void takePhoto() {
        captureFile = newImageFile("capture_");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri(activity, captureFile, intent));
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * A new file name in the app's folder "yanxun/" of external storage.
     */
    static File newImageFile(String prefix) {
        File dir = new File(Environment.getExternalStorageDirectory(), "yanxun");
        dir.mkdirs();
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }

    /**
     * The Uri another app writes the file through: from Android 7 the app's FileProvider
     * (authority "<package>.fileprovider"), with write permission granted on the intent.
     */
    static Uri outputUri(Context context, File file, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    private void openPhotoWall() {
        Intent intent = new Intent(activity, PhotoWallActivity.class);
        intent.putExtra("s", source);
        intent.putExtra("num", String.valueOf(pickedCount));
        activity.startActivity(intent);
    }
}
