/*
 * Empty class with no members, fields or behavior of its own.
 */
package com.proxy.pgg.deeplink;

public class AppDeepLinkModule {}
