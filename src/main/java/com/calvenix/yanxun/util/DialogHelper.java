/*
 * Shows one- or two-button alert dialogs and routes the button presses to a single DialogCallback.
 * setCallback must run before any button is pressed, because each click handler calls the stored
 * callback directly and a null one throws.
 */
package com.calvenix.yanxun.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class DialogHelper {
    /**
     * This callback is shared by every dialog this helper shows, and it is read at click time, so
     * replacing it also redirects clicks from dialogs already on screen.
     */
    DialogCallback callback;

    public void showConfirmDialog(Activity activity, String title, String msg, String positiveText, boolean canceledOnTouchOutside) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Only a positive button exists here, so onNegative is never called from this
                // dialog.
                callback.onPositive(dialogInterface);
            }
        });
        // The flag goes to setCancelable, and false keeps both back presses and outside touches
        // from dismissing the dialog, so only a button closes it.
        builder.setCancelable(canceledOnTouchOutside);
        builder.show();
    }

    public void showTwoButtonDialog(Activity activity, String title, String msg, String positiveText, String negativeText, boolean canceledOnTouchOutside) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                callback.onPositive(dialogInterface);
            }
        });
        builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                callback.onNegative(dialogInterface);
            }
        });
        builder.setCancelable(canceledOnTouchOutside);
        builder.show();
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    public interface DialogCallback {
        void onPositive(DialogInterface dialog);

        void onNegative(DialogInterface dialog);
    }
}
