/*
 * Builds the folder list of the image picker. queryAlbums scans MediaStore once in onCreate, and
 * AlbumAdapter renders a fixed "latest" row followed by one row per folder. Because of that extra
 * row, every position after 0 maps to albums index position − 1. Tapping a row brings the existing
 * PhotoWallActivity forward with a new intent. Cancel and back both end in leavePicker, which
 * picks the composer from sourceType. That value is refreshed by onNewIntent each time the wall
 * brings this screen back.
 */
package com.calvenix.yanxun.ui.activity.photo;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calvenix.yanxun.R;
import com.calvenix.yanxun.ui.activity.BaseActivity;
import com.calvenix.yanxun.ui.activity.question.QuesAnswerActivity;
import com.calvenix.yanxun.ui.activity.question.QuesCommitActivity;
import com.calvenix.yanxun.util.DensityUtil;
import com.calvenix.yanxun.util.StatusBarUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The album (folder) list of the image picker. The first row is "latest images"; the others are
 * the folders holding jpg/jpeg/png images, newest folder first. A row answers PhotoWallActivity,
 * brought back to front, with code 200 (latest) or code 100 plus "folderPath". PhotoWallActivity
 * sends "s" (which composer picked) and, the first time only, "latest_count" and
 * "latest_first_img". Back leaves the picker: the composer chosen by "s" is brought back with
 * code 101 (nothing picked).
 */
public class PhotoAlbumActivity extends BaseActivity {

    /**
     * The "s" extra. "1" routes leavePicker to QuesCommitActivity; any other value, including
     * null, routes it to QuesAnswerActivity.
     */
    private String sourceType;
    /**
     * Defaults to 0 when the extra is absent. That happens on every launch after the first, which
     * is why onNewIntent leaves these two fields alone.
     */
    private int latestCount;
    private String latestFirstImage;
    /**
     * The initial empty list is replaced by queryAlbums in onCreate, before the adapter can read
     * it.
     */
    private List<Album> albums = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_album);
        StatusBarUtil.setColor(this, R.color.white);
        StatusBarUtil.init(this);
        Intent intent = getIntent();
        sourceType = intent.getStringExtra("s");
        latestCount = intent.getIntExtra("latest_count", 0);
        latestFirstImage = intent.getStringExtra("latest_first_img");

        TextView titleView = (TextView) findViewById(R.id.topbar_title_tv);
        titleView.setText(R.string.photo_album);
        Button leftBtn = (Button) findViewById(R.id.topbar_left_btn);
        leftBtn.setText(R.string.sa_cancel);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leavePicker();
            }
        });

        // The query runs on the main thread before the list is shown, so the adapter always sees
        // the complete album list.
        albums = queryAlbums();
        ListView listView = (ListView) findViewById(R.id.photo_album_list);
        listView.setAdapter(new AlbumAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(PhotoAlbumActivity.this, PhotoWallActivity.class);
                // REORDER_TO_FRONT reuses the running PhotoWallActivity instance instead of
                // stacking a new one, so the wall receives this intent through onNewIntent.
                i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                if (position == 0) {
                    i.putExtra("code", 200);
                } else {
                    i.putExtra("code", 100);
                    // Row 1 maps to albums.get(0), matching the shift in AlbumAdapter.
                    i.putExtra("folderPath", albums.get(position - 1).path);
                }
                startActivity(i);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Brought back by PhotoWallActivity with "s" only; the latest-images row keeps its values.
        sourceType = intent.getStringExtra("s");
    }

    @Override
    public void onBackPressed() {
        leavePicker();
    }

    private void leavePicker() {
        // FLAG_ACTIVITY_CLEAR_TOP closes the activities above the chosen composer if it is already
        // in the task, so the picker screens are removed together. This screen also finishes
        // itself.
        Intent target = new Intent(this, "1".equals(sourceType) ? QuesCommitActivity.class : QuesAnswerActivity.class);
        target.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        target.putExtra("code", 101);
        startActivity(target);
        finish();
    }

    /**
     * Groups the MediaStore jpg/jpeg/png images by folder, newest first, so each folder's first
     * image is its newest.
     */
    private List<Album> queryAlbums() {
        // LinkedHashMap keeps first-insertion order. Since the rows arrive newest first, folders
        // are ordered by their newest image. For example, rows a/1.jpg, b/2.jpg, a/3.jpg give [a
        // (count 2, first 1.jpg), b (count 1)].
        Map<String, Album> byPath = new LinkedHashMap<>();
        Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = this.getContentResolver();
        Cursor cursor = contentResolver.query(imageUri,
                new String[]{MediaStore.Images.Media.DATA},
                MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpg", "image/jpeg", "image/png"},
                MediaStore.Images.Media.DATE_MODIFIED + " desc");
        // query may return null, for example when the provider is unavailable. In that case the
        // result is an empty list and only the latest row is shown.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                File parent = path == null ? null : new File(path).getParentFile();
                // Rows with a null path, or a path with no parent directory, are skipped and
                // counted nowhere.
                if (parent == null) {
                    continue;
                }
                Album album = byPath.get(parent.getAbsolutePath());
                if (album == null) {
                    album = new Album(parent.getAbsolutePath(), path);
                    byPath.put(album.path, album);
                }
                // The count also covers the image that created the album, so a folder with one
                // image shows (1).
                album.count++;
            }
            cursor.close();
        }
        return new ArrayList<>(byPath.values());
    }

    /**
     * A folder entry: path is the key in byPath, firstImage is the newest image seen, and count
     * grows once per image row.
     */
    private static class Album {
        final String path;
        final String firstImage;
        int count;

        Album(String path, String firstImage) {
            this.path = path;
            this.firstImage = firstImage;
        }
    }

    /**
     * Rows built in code: a thumbnail of the folder's newest image and "name (count)".
     */
    private class AlbumAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The extra slot is the latest-images row at position 0.
            return albums.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // Position 0 has no Album, so callers of getItem must handle null.
            return position == 0 ? null : albums.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is always one built below, so the cast holds. The children are found
            // by index, which depends on the thumbnail being added before the name.
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                int pad = DensityUtil.dip2px(PhotoAlbumActivity.this, 8);
                int size = DensityUtil.dip2px(PhotoAlbumActivity.this, 60);
                row = new LinearLayout(PhotoAlbumActivity.this);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(pad, pad, pad, pad);
                ImageView thumb = new ImageView(PhotoAlbumActivity.this);
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The fixed square layout width is reused as the target size passed to
                // loadThumbnail.
                row.addView(thumb, new LinearLayout.LayoutParams(size, size));
                TextView name = new TextView(PhotoAlbumActivity.this);
                name.setTextSize(16);
                name.setPadding(pad, 0, 0, 0);
                row.addView(name);
            }
            ImageView thumb = (ImageView) row.getChildAt(0);
            TextView name = (TextView) row.getChildAt(1);
            String image;
            if (position == 0) {
                image = latestFirstImage;
                name.setText(getString(R.string.latest_image) + " (" + latestCount + ")");
            } else {
                Album album = albums.get(position - 1);
                image = album.firstImage;
                name.setText(new File(album.path).getName() + " (" + album.count + ")");
            }
            // A null path, such as a missing "latest_first_img" extra, clears the thumbnail
            // instead of decoding.
            thumb.setImageBitmap(image == null ? null : loadThumbnail(image, thumb.getLayoutParams().width));
            return row;
        }
    }

    /**
     * Decodes the file twice. The first pass reads only its bounds. The second decodes with the
     * largest power-of-two sample that keeps both sides at least size.
     */
    private static android.graphics.Bitmap loadThumbnail(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // For example, a 4000×3000 image with size 180 steps through samples 2, 4, 8 and 16
        // (250×187), then stops because 125 is less than 180. If the bounds come back zero or
        // negative, sample stays 1.
        while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
