package com.proxy.pgg.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.airbnb.deeplinkdispatch.DeepLinkEntry;
import com.airbnb.deeplinkdispatch.DeepLinkResult;
import com.proxy.pgg.deeplink.AppDeepLinkModuleLoader;
import com.proxy.pgg.util.LogUtil;

import java.util.Map;

/**
 * Starts the activity registered in AppDeepLinkModuleLoader for the link in an activity's intent,
 * with the path and query parameters as extras plus DeepLink.IS_DEEP_LINK and DeepLink.URI.
 */
public class DeepLinkDelegate {

    private static final String TAG = DeepLinkDelegate.class.getSimpleName();

    private final AppDeepLinkModuleLoader loader;

    public DeepLinkDelegate(AppDeepLinkModuleLoader loader) {
        this.loader = loader;
    }

    public DeepLinkResult dispatchFrom(Activity activity) {
        Intent sourceIntent = activity.getIntent();
        Uri uri = sourceIntent.getData();
        if (uri == null) {
            return result(false, null, "No Uri in given activity's intent.");
        }
        String uriString = uri.toString();
        DeepLinkEntry entry = loader.parseUri(uriString);
        if (entry == null) {
            return result(false, uriString, "No registered entity to handle deep link: " + uriString);
        }

        Intent intent = new Intent(activity, entry.getActivityClass());
        intent.setAction(sourceIntent.getAction());
        intent.setData(uri);
        if (sourceIntent.getExtras() != null) {
            intent.putExtras(sourceIntent.getExtras());
        }
        for (Map.Entry<String, String> parameter : entry.getParameters(uriString).entrySet()) {
            intent.putExtra(parameter.getKey(), parameter.getValue());
        }
        for (String name : uri.getQueryParameterNames()) {
            intent.putExtra(name, uri.getQueryParameter(name));
        }
        intent.putExtra(DeepLink.IS_DEEP_LINK, true);
        intent.putExtra(DeepLink.URI, uriString);
        activity.startActivity(intent);
        return result(true, uriString, null);
    }

    private DeepLinkResult result(boolean successful, String uriString, String error) {
        if (!successful) {
            LogUtil.e(TAG, error);
        }
        return new DeepLinkResult(successful, uriString, error);
    }
}
