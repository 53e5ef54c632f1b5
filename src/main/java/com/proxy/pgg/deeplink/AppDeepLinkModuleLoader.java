/*
 * Maps incoming deep link URIs to the activity that handles them. A fixed registry lists four pggt
 * routes, each opening MainActivity, and parseUri returns the first entry whose pattern matches.
 */
package com.proxy.pgg.deeplink;

import com.airbnb.deeplinkdispatch.DeepLinkEntry;
import com.airbnb.deeplinkdispatch.Parser;
import com.proxy.pgg.main.MainActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class AppDeepLinkModuleLoader implements Parser {

    /**
     * Order counts because parseUri stops at the first match. A {param} segment is a placeholder
     * that matches one path segment of the URI.
     */
    public static final List<DeepLinkEntry> REGISTRY =
        Collections.unmodifiableList(Arrays.asList(
                new DeepLinkEntry("pggt://com.proxy.pgg/shop/", DeepLinkEntry.Type.CLASS, MainActivity.class, null),
                new DeepLinkEntry("pggt://com.proxy.pgg/jump/", DeepLinkEntry.Type.CLASS, MainActivity.class, null),
                new DeepLinkEntry("pggt://com.proxy.pgg/room/{param}", DeepLinkEntry.Type.CLASS, MainActivity.class, null),
                new DeepLinkEntry("pggt://com.proxy.pgg/page/{param}", DeepLinkEntry.Type.CLASS, MainActivity.class, null)
        ));

    @Override
    public DeepLinkEntry parseUri(String uri) {
        for (DeepLinkEntry entry : REGISTRY) {
            if (entry.matches(uri)) {
                return entry;
            }
        }
        // A null return tells the caller that no route matched.
        return null;
    }
}
