/*
 * Holds permission name strings as constants, so code can name the message and provider
 * permissions without repeating the literals.
 */
package com.proxy.pgg;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.proxy.pgg.permission.C2D_MESSAGE";
        public static final String READ_PROVIDER = "com.proxy.pggc.provider.READ_PROVIDER";
        public static final String WRITE_PROVIDER = "com.proxy.pggc.provider.WRITE_PROVIDER";
    }
}
