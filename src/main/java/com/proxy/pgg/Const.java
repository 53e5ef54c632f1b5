package com.proxy.pgg;

import com.github.johnpersano.supertoasts.util.Style;

/**
 * App-wide constants.
 */
public class Const {

    /** Look of every SuperToast the app shows. */
    public static final Style DEFAULT_SUPER_TOAST_STYLE = Style.getStyle(Style.GRAY);
}
