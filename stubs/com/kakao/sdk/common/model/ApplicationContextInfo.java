// Stand-in for the Kakao SDK (not served by any registry here): only the members this app calls.
package com.kakao.sdk.common.model;

import android.content.Context;

/** Holds the context, the custom scheme string ("kakao" + app key) and the SDK identifier it is given. */
public class ApplicationContextInfo {
    private final Context context;
    private final String customScheme;
    private final SdkIdentifier sdkIdentifier;

    public ApplicationContextInfo(Context context, String customScheme, SdkIdentifier sdkIdentifier) {
        this.context = context;
        this.customScheme = customScheme;
        this.sdkIdentifier = sdkIdentifier;
    }

    public Context getContext() {
        return context;
    }

    public String getCustomScheme() {
        return customScheme;
    }

    public SdkIdentifier getSdkIdentifier() {
        return sdkIdentifier;
    }
}
