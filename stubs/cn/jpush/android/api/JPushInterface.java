// Stand-in for JPush's JPushInterface (cn.jpush.android.api), a push service that is not served by
// any registry and is not rebuilt here. setAliasAndTags registers nothing with a push server: it
// answers the callback with code 0 (success) and the given alias and tags on the main looper.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, alias, tags);
            }
        });
    }
}
