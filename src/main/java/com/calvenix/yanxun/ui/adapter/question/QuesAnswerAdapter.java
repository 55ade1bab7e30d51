/*
 * Shows up to nine picked image paths as thumbnail rows, with an add tile after them, and lets the
 * user remove a picture or open a photo picker. Images come in through addImages, which caps the
 * list at nine. Each bound row decodes its file scaled down to about screen size. The path list is
 * shared by the item count, the binding and the delete handlers, so rows are rebound from it after
 * every change. Callers read the chosen paths back through getImagePaths and reach the last opened
 * picker through pickDialog.
 */
package com.calvenix.yanxun.ui.adapter.question;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calvenix.yanxun.R;
import com.calvenix.yanxun.ui.adapter.BaseViewHolder;
import com.calvenix.yanxun.util.ToastUtils;
import com.calvenix.yanxun.util.display.BitmapSizeConfig;
import com.calvenix.yanxun.util.screen.ScreenUtil;
import com.calvenix.yanxun.view.PhotoPickDialog;

import java.util.ArrayList;

public class QuesAnswerAdapter extends RecyclerView.Adapter {

    /**
     * Ordered picked paths: row i shows entry i, and row size() is the add tile while fewer than
     * nine are held.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    private Activity activity;
    private BitmapSizeConfig bitmapSizeConfig;
    private String dialogTitle;
    private String extra;
    /**
     * Set only when the add tile is tapped, so it stays null until then and afterwards holds the
     * latest dialog.
     */
    public PhotoPickDialog pickDialog;
    public QuesAnswerAdapter(Activity activity, String dialogTitle, String extra) {
        this.activity = activity;
        // ScreenUtil is set up with the activity before its screen width and height are read, both
        // for this config and later in loadScaledBitmap.
        ScreenUtil.init(activity);
        bitmapSizeConfig = new BitmapSizeConfig(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight());
        this.dialogTitle = dialogTitle;
        this.extra = extra;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.quesanswer_item, parent, false));
    }

    public void bindViewHolder(BaseViewHolder holder, int position) {
        ((ViewHolder) holder).bindPosition(position);
    }



    @Override
    public int getItemCount() {
        // With nine paths no add tile is shown; with four paths, five rows are counted, and the
        // fifth is the add tile.
        if (imagePaths.size() ==9) {
            return 9;
        } else {
            // 未满九张时多出一项作为添加按钮
            return imagePaths == null ? 0 : imagePaths.size() + 1;
        }
    }

    /**
     * Copies entries in order until nine are held, then shows one toast and drops the rest; e.g.
     * with seven held and four given, two are added, the third triggers the toast and the fourth
     * is never read.
     */
    public void addImages(ArrayList<String> imagePaths) {
        for (int i = 0; i < imagePaths.size(); i++) {
            if (this.imagePaths.size() >= 9) {
                ToastUtils.showToast("最多只能上传九张图片");
                break;
            } else {
                this.imagePaths.add(imagePaths.get(i));
            }
        }
       // Rebinds all rows even when nothing was added.
       notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so changes the caller makes to it change what the rows show
     * at the next bind.
     */
    public ArrayList<String> getImagePaths() {
        return this.imagePaths;
    }

    /**
     * 对加载进来的图片进行缩放
     */
    public Bitmap loadScaledBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass decodes only the header to learn the pixel size, without allocating the
        // bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int w = options.outWidth;
        int h = options.outHeight;
        options.inSampleSize = 1;
        // A square image takes the height branch. The factor is the integer ratio of the compared
        // side to the screen side; e.g. a 3000×2000 image on a 1080-wide screen gives 3000/1080 =
        // 2, while anything up to 2159 pixels wide stays at 1.
        if (w > h) {//以宽为基准缩放
            if (w > ScreenUtil.getScreenWidth()) {
                options.inSampleSize = options.inSampleSize * (w / ScreenUtil.getScreenWidth());
            }

        } else {//以高为准缩放
            if (h > ScreenUtil.getScreenHeight()) {
                options.inSampleSize = options.inSampleSize * (h / ScreenUtil.getScreenHeight());
            }
        }
        // The second pass decodes the pixels at the chosen sample size.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Holder for either a picture row or the add tile; the same holder may be rebound as either
     * kind, so each branch sets the click state and delete visibility it needs.
     */
    class ViewHolder extends BaseViewHolder {
        @InjectView(R.id.quesanswer_iv)
        ImageView quesanswerIv;
        @InjectView(R.id.quesanswer_del)
        ImageView del;

        private int position;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        public void bindPosition(int position) {
            this.position = position;
            String path = "";
            // The path is also kept as the view's tag; when bound as the add tile, the holder
            // keeps whatever tag it had before.
            if (position < imagePaths.size()) {
                path = imagePaths.get(position);
                quesanswerIv.setTag(path);
            }
            if (position == imagePaths.size()) {
                if (imagePaths.size() < 9) {
                    quesanswerIv.setClickable(true);
                    quesanswerIv.setImageResource(R.mipmap.btnadd);
                    del.setVisibility(View.GONE);
                    quesanswerIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The picker gets the current count, read at tap time.
                            pickDialog = new PhotoPickDialog(activity, dialogTitle,imagePaths.size());
                            pickDialog.show();
                        }
                    });
                } else {
                    quesanswerIv.setVisibility(View.GONE);
                }
            } else {
                del.setVisibility(View.VISIBLE);
                quesanswerIv.setClickable(false);
                // The listener captures the position bound here, which is why the rows from the
                // removed one onward are rebound below.
                del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (imagePaths.size() > 0) {
                            // Animates the row removal before the entry is dropped; the range
                            // change that follows rebinds the later rows so their captured
                            // positions and the add tile match the shorter list.
                            QuesAnswerAdapter.this.notifyItemRemoved(ViewHolder.this.getAdapterPosition());
                            imagePaths.remove(position);
                            if (imagePaths.size() == 9) {
                                QuesAnswerAdapter.this.notifyItemRangeChanged(position, imagePaths.size());
                            } else {
                                QuesAnswerAdapter.this.notifyItemRangeChanged(position, imagePaths.size() + 1);
                            }
                        }
                    }
                });

                // Decodes the file at each bind, on the thread that binds rows, scaled by
                // loadScaledBitmap.
                Bitmap bit = loadScaledBitmap(path);
                String tag = (String) quesanswerIv.getTag();
                quesanswerIv.setImageBitmap(bit);
            }

        }


    }
}
