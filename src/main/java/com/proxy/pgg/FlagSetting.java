/*
 * Compile-time boolean switches for logging, Mint reporting, activity and fragment state logs, and
 * URL testing, read across the app.
 */
package com.proxy.pgg;

public class FlagSetting {
    public final static boolean LOG_ON = false;
    public final static boolean LOG_DETAIL_ON = false;

    // Mint
    public final static boolean MINT_ON = true;

    // ActivityStateLog
    public final static boolean ACTIVITY_STATE_LOG_FLAG = true;

    // FragmentStateLog
    public final static boolean FRAGMENT_STATE_LOG_FLAG = true;

    public final static boolean URL_TESTING = false;
}
