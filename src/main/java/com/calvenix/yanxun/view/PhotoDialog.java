package com.calvenix.yanxun.view;

import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;

/**
 * Asks where a new avatar comes from, for a fragment that receives the result: "拍照" starts the
 * camera with REQUEST_CAMERA (0) writing into photoFile; "从相册选择" opens the picker with
 * REQUEST_ALBUM (1), asking it to write the chosen (cropped) picture into pictureFile; "取消"
 * closes the dialog. The fragment reads the file in onActivityResult.
 */
public class PhotoDialog extends Dialog {

    private static final int REQUEST_CAMERA = 0;
    private static final int REQUEST_ALBUM = 1;

    /** File the camera writes into; set when the camera is started. */
    public File photoFile;
    /** File the picker writes the chosen picture into; set when the picker is started. */
    public File pictureFile;

    private final Fragment fragment;

    public PhotoDialog(Fragment fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(button("拍照", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                photoFile = PhotoPickDialog.newImageFile("photo_");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        PhotoPickDialog.outputUri(getContext(), photoFile, intent));
                PhotoDialog.this.fragment.startActivityForResult(intent, REQUEST_CAMERA);
            }
        }));
        layout.addView(button("从相册选择", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                pictureFile = PhotoPickDialog.newImageFile("picture_");
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.putExtra("crop", "true");
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        PhotoPickDialog.outputUri(getContext(), pictureFile, intent));
                PhotoDialog.this.fragment.startActivityForResult(intent, REQUEST_ALBUM);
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
}
