// Stand-in for Luban (top.zibin.luban), the image compressor, which is not served by any registry.
// It really compresses: on a background thread it decodes the image with an inSampleSize, scales it
// so its longest side fits the gear's limit (1280 px for gear 3, 1920 px otherwise), writes it as a
// JPEG into the cache dir and hands the new file to OnCompressListener.onSuccess on the main thread.
// A file that can't be decoded or written gets no callback (the listener has no error method).
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Luban {

    private static final String TAG = "Luban";
    private static final int THIRD_GEAR = 3;

    private final Context context;
    private File file;
    private int gear = THIRD_GEAR;
    private OnCompressListener listener;

    private Luban(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Luban get(Context context) {
        return new Luban(context);
    }

    public Luban load(File file) {
        this.file = file;
        return this;
    }

    public Luban putGear(int gear) {
        this.gear = gear;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        final File source = file;
        final OnCompressListener target = listener;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File result = compress(source);
                if (result != null && target != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            target.onSuccess(result);
                        }
                    });
                }
            }
        }, TAG).start();
    }

    private File compress(File source) {
        if (source == null || !source.isFile()) {
            Log.w(TAG, "no image file: " + source);
            return null;
        }
        int maxSide = gear == THIRD_GEAR ? 1280 : 1920;
        String path = source.getAbsolutePath();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        if (width <= 0 || height <= 0) {
            Log.w(TAG, "not an image: " + path);
            return null;
        }
        // Halve while the decoded image would still be at least twice the limit; the exact
        // scaling below does the rest.
        int sampleSize = 1;
        while (Math.max(width, height) / (sampleSize * 2) >= maxSide) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            Log.w(TAG, "can't decode: " + path);
            return null;
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest > maxSide) {
            float scale = (float) maxSide / longest;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        File out = new File(context.getCacheDir(), "luban_" + System.nanoTime() + ".jpg");
        OutputStream stream = null;
        try {
            stream = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
            return out;
        } catch (IOException e) {
            Log.w(TAG, "can't write " + out, e);
            return null;
        } finally {
            bitmap.recycle();
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
