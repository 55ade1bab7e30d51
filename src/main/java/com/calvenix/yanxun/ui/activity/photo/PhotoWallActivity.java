/*
 * Image picker grid that starts with up to 100 of the newest JPEG/PNG images from MediaStore, can
 * switch to the images of one folder, and sends the checked paths to a question or answer screen.
 * The album button and the back key both call openAlbum, which brings PhotoAlbumActivity to the
 * front. That activity returns through onNewIntent with code 100 and a folderPath, or with code
 * 200 for the latest images. loadFolder then refills imagePaths in place; this is the same list
 * object that was given to the adapter. showingLatest and folderPath record what is on screen, so
 * picking the current view again does not reload it.
 */
package com.calvenix.yanxun.ui.activity.photo;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvenix.yanxun.R;
import com.calvenix.yanxun.util.image.ImageFileUtil;
import com.calvenix.yanxun.util.StatusBarUtil;
import com.calvenix.yanxun.ui.activity.BaseActivity;
import com.calvenix.yanxun.ui.activity.question.QuesAnswerActivity;
import com.calvenix.yanxun.ui.activity.question.QuesCommitActivity;
import com.calvenix.yanxun.ui.adapter.photo.PhotoGridAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class PhotoWallActivity extends BaseActivity {

    private TextView titleView;

    private GridView gridView;
    private ArrayList<String> imagePaths;
    private PhotoGridAdapter gridAdapter;
    private ProgressBar loadingBar;

    /**
     * Null until the first folder is picked; onNewIntent compares new picks against it.
     */
    private String folderPath = null;

    /**
     * True while the grid shows the latest images. sendLatestInfo stays true until openAlbum first
     * runs, so the latest-image summary goes to the album screen only once.
     */
    private boolean showingLatest = true;
    private boolean sendLatestInfo = true;
    private String sourceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_wall);
        StatusBarUtil.setColor(this, R.color.white);
        StatusBarUtil.init(this);
        Intent intent = getIntent();
        // A value of "1" sends the result to the question screen; any other value, including a
        // missing one, sends it to the answer screen.
        sourceType = intent.getStringExtra("s");

        // Passed unchanged to the adapter.
        String num = intent.getStringExtra("num");

        titleView = (TextView) findViewById(R.id.topbar_title_tv);
        loadingBar = (ProgressBar) findViewById(R.id.loading_login);
        titleView.setText(R.string.latest_image);

        Button leftBtn = (Button) findViewById(R.id.topbar_left_btn);
        Button rightBtn = (Button) findViewById(R.id.topbar_right_btn);

        leftBtn.setText(R.string.photo_album);
        leftBtn.setVisibility(View.VISIBLE);
        rightBtn.setText(R.string.main_confirm);
        rightBtn.setVisibility(View.VISIBLE);

        gridView = (GridView) findViewById(R.id.photo_wall_grid);

        // Fills the grid at most 100 entries long, newest first.
        imagePaths = this.queryLatestImages(100);
        gridAdapter = new PhotoGridAdapter(this, imagePaths, num);
        gridView.setAdapter(gridAdapter);

        rightBtn.setOnClickListener(new View.OnClickListener() {

            private Intent target;

            @Override
            public void onClick(View v) {
                // This screen finishes right after starting the target, and onDestroy hides the
                // bar again.
                loadingBar.setVisibility(View.VISIBLE);

                ArrayList<String> checkedPaths = PhotoWallActivity.this.getCheckedPaths();

                if ("1".equals(sourceType)) {//提问
                    target = new Intent(PhotoWallActivity.this, QuesCommitActivity.class);
                } else {//回答问题
                    target = new Intent(PhotoWallActivity.this, QuesAnswerActivity.class);
                }
                // If the target activity is already on the stack, the activities above it, this
                // one included, are cleared so the target comes back to the top.
                target.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // getCheckedPaths returns null when nothing is checked. So code 100 means at least
                // one path is included, and code 101 means the "paths" extra is null.
                target.putExtra("code", checkedPaths != null ? 100 : 101);
                target.putStringArrayListExtra("paths", checkedPaths);

                PhotoWallActivity.this.startActivity(target);
                PhotoWallActivity.this.finish();
            }
        });

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoWallActivity.this.openAlbum();
            }
        });
    }

    private void openAlbum() {
        Intent i = new Intent(PhotoWallActivity.this, PhotoAlbumActivity.class);
        i.putExtra("s", sourceType);
        // Reuses an album activity already on the stack instead of stacking a new one.
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // The flag is cleared even when the list is empty and nothing was put into the intent.
        if (sendLatestInfo) {
            if (imagePaths != null && imagePaths.size() > 0) {
                i.putExtra("latest_count", imagePaths.size());
                i.putExtra("latest_first_img", imagePaths.get(0));
            }
            sendLatestInfo = false;
        }
        this.startActivity(i);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        boolean result;
        // Back opens the album screen instead of finishing, so the picker is left through that
        // screen or the confirm button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.openAlbum();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * The list and the selection are cleared and the adapter is notified before new paths are
     * added, so selections made on the old list are not applied to the new positions. Code 100
     * needs a non-null folderPath. Any code other than 100 or 200 leaves the grid empty.
     */
    private void loadFolder(int code, String folderPath) {
        imagePaths.clear();
        gridAdapter.clearSelection();
        gridAdapter.notifyDataSetChanged();

        if (code == 100) {  // 加载相册
            // The title is the last path segment; for example, "/sdcard/DCIM/Camera" gives
            // "Camera".
            String folder = folderPath.substring(folderPath.lastIndexOf(File.separator) + 1);
            titleView.setText(folder);
            imagePaths.addAll(this.listImages(folderPath));
        } else if (code == 200) {   // 加载最新图片
            titleView.setText(R.string.latest_image);
            imagePaths.addAll(this.queryLatestImages(100));
        }
        gridAdapter.notifyDataSetChanged();
        // Scrolls back to the top only when there is something to show.
        if (imagePaths.size() > 0) {
            gridView.smoothScrollToPosition(0);
        }
    }

    private ArrayList<String> listImages(String folderPath) {
        File folder = new File(folderPath);
        String [] files = folder.list();
        // Returns an empty list when the folder is missing, unreadable or empty.
        if (null == files || files.length == 0) return new ArrayList<String>();

        ArrayList<String> paths = new ArrayList<String>();
        // 加入顺序倒置
        for(int i = files.length - 1; i >= 0; --i){
            String f = files[i];
            if (ImageFileUtil.isImageFile(f)) {
                paths.add(folderPath + File.separator + f);
            }
        }

        return paths;
    }


    /**
     * 查询最新的图片
     *
     * @param maxCount 图片列表的最大容量
     * @return 图片路径列表，没有图片时为空列表
     */
    private ArrayList<String> queryLatestImages(int maxCount) {
        Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = this.getContentResolver();

        // 只查询jpg和png的图片
        Cursor cursor = contentResolver.query(imageUri,
                new String [] {MediaStore.Images.Media.DATA},
                MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String []{"image/jpg", "image/jpeg", "image/png"},
                MediaStore.Images.Media.DATE_MODIFIED);

        ArrayList<String> latestImagePaths = new ArrayList<String>();
        if (cursor != null) {
            // 从最新的图片开始读取.
            // 当cursor中没有数据时，cursor.moveToLast()将返回false
            if (cursor.moveToLast()) {
                latestImagePaths = new ArrayList<String>();

                while (true) {
                    // 获取图片的路径
                    String path = cursor.getString(0);

                    latestImagePaths.add(path);
                    // Stops when maxCount paths are collected or no earlier row exists. For
                    // example, with maxCount 100 and 30 matching rows, 30 paths are returned,
                    // newest first.
                    if (latestImagePaths.size() >= maxCount || !cursor.moveToPrevious()) {
                        break;
                    }
                }
            }
            // Whenever the query returned a cursor, it is closed here, whether or not it had rows.
            cursor.close();
        }

        return latestImagePaths;
    }

    /**
     * The selection map's keys are positions in imagePaths. HashMap iteration order is
     * unspecified, so the paths may not follow grid order. Returns null, not an empty list, when
     * nothing is checked.
     */
    private ArrayList<String> getCheckedPaths() {
        ArrayList<String> result;
        HashMap<Integer, ?> checkStateMap = gridAdapter.getSelectionMap();
        if (checkStateMap.size() == 0) {
            result = null;
        } else {
            result = new ArrayList<String>();
            for (Integer position : checkStateMap.keySet()) {
                result.add(imagePaths.get(position));
            }
        }
        return result;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing code gives -1, which matches neither branch, so the grid is left as it is.
        int code = intent.getIntExtra("code", -1);

        if (code == 100) {  // 相册
            String newFolder = intent.getStringExtra("folderPath");
            // Reloads when the grid still shows the latest images, even if it is the same folder
            // as before, or when a different non-null folder was picked. If a folder is already
            // shown and no folderPath arrives, nothing changes.
            if (this.showingLatest
                    || (newFolder != null && !newFolder.equals(folderPath))) {
                folderPath = newFolder;
                this.loadFolder(100, folderPath);
                this.showingLatest = false;
            }
        } else if (code == 200) {   // 加载最新图片
            // Reloads the latest images only when a folder is currently shown.
            if (this.showingLatest == false){
                this.loadFolder(200, null);
                this.showingLatest = true;
            }
        }
    }

    @Override
    protected void onDestroy() {
        loadingBar.setVisibility(View.GONE);
        super.onDestroy();
    }
}
