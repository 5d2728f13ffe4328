package com.selladex.assemble.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.selladex.assemble.global.ApplicationGlobal;

/**
 * Short toasts on the Application's context, so any caller can show one without a screen.
 */
public class ToastUtil {

    public static void show(String msg) {
        Toast.makeText(ApplicationGlobal.getApplication(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showCenter(String msg) {
        Toast toast = Toast.makeText(ApplicationGlobal.getApplication(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
