package com.calvenix.yanxun.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * A dialog without a title whose whole body is the view given to setCustomView (the update
 * dialog of HomeActivity).
 */
public class CustomDialog2 extends Dialog {

    public CustomDialog2(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setCustomView(View view) {
        setContentView(view);
    }
}
