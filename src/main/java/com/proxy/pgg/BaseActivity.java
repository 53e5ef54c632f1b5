package com.proxy.pgg;

import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.widget.Toast;

import com.github.johnpersano.supertoasts.SuperToast;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.proxy.pgg.util.LogUtil;

/**
 * Base of the app's activities: a log tag, Gson helpers and SuperToast messages, the twins of
 * BaseFragment's.
 */
public class BaseActivity extends FragmentActivity {

    protected String TAG = this.getClass().getSimpleName();

    /**
     * 將Json內容轉成對應的Object
     *
     * @param content JSON String內容
     * @param classOfT 要轉出的類別
     * @return 回傳對應的物件, null when the text is not valid JSON
     */
    protected <T> T covertObj(String content, Class<T> classOfT) {
        Gson gson = new Gson();

        T t = null;
        try {
            t = gson.fromJson(content, classOfT);
        } catch (JsonSyntaxException e) {
            LogUtil.e(e.getMessage(), e);
        }
        return t;
    }

    protected String covertJson(Object object) {
        Gson gson = new Gson();

        return gson.toJson(object);
    }

    protected void showToast(String s) {
        showToast(s, Toast.LENGTH_LONG, false);
    }

    protected void showToast(int id, int duration) {
        showToast(getString(id), duration, false);
    }

    /**
     * Shows s in the middle of the screen for about 2 s (LENGTH_SHORT) or 3.5 s (LENGTH_LONG).
     *
     * @param clearQueue true drops the toasts still shown or waiting, so s shows at once
     */
    protected void showToast(String s, int during, boolean clearQueue) {
        int timeLength = 3500;

        if (during == Toast.LENGTH_LONG) {
            timeLength = 3500;
        } else if (during == Toast.LENGTH_SHORT) {
            timeLength = 2000;
        }

        if (clearQueue) {
            SuperToast.cancelAllSuperToasts();
        }

        SuperToast superToast = new SuperToast(this, Const.DEFAULT_SUPER_TOAST_STYLE);
        superToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        superToast.setDuration(timeLength);
        superToast.setText(s);
        superToast.show();
    }

    /**
     * Tells whose scores are now being entered; a quick tap on another member replaces it.
     */
    protected void showSwitchUserToast(String s) {
        showToast(s, Toast.LENGTH_SHORT, true);
    }
}
