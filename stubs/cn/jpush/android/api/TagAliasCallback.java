// Stand-in for JPush's TagAliasCallback (cn.jpush.android.api), which is not served by any registry:
// the answer to JPushInterface.setAliasAndTags (code 0 = set).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
