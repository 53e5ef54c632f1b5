package com.proxy.pgg.util;

/**
 * Constants shared across the app.
 */
public class Constant {

    /**
     * What a link that opens MainActivity asks for, told by its path.
     */
    public enum DeepLinkType {
        /** The sign-up link sent by SMS, with the PIN (p) and key (i) in its query. */
        REGISTER("/register"),
        /** Any other path: nothing to do. */
        NONE(null);

        private final String path;

        DeepLinkType(String path) {
            this.path = path;
        }

        /**
         * @return the type with this path, NONE for an unknown or null path
         */
        public static DeepLinkType getValueFromPath(String path) {
            for (DeepLinkType type : values()) {
                if (type.path != null && type.path.equals(path)) {
                    return type;
                }
            }
            return NONE;
        }
    }
}
