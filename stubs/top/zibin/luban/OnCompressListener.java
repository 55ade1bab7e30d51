// Stand-in for Luban's OnCompressListener (top.zibin.luban), which is not served by any registry.
// The app's callers implement only onSuccess, so that is all it holds: it receives the compressed
// file on the main thread.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onSuccess(File file);
}
