package com.proxy.pgg.deeplink;

import com.airbnb.deeplinkdispatch.DeepLinkSpec;

@DeepLinkSpec(prefix = "pggt://com.proxy.pgg")
public @interface PGGDeepLinkScheme {
    /**
     * Each path is appended to that prefix.
     */
    String[] value();
}
