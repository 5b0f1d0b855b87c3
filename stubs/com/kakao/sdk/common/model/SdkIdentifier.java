// Stand-in for the Kakao SDK (not served by any registry here): only the members this app calls.
package com.kakao.sdk.common.model;

/** SDK identifier; MainApplication constructs it with no arguments and hands it to ApplicationContextInfo. */
public class SdkIdentifier {

    public SdkIdentifier() {
    }
}
