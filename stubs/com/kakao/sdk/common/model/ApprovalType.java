// Stand-in for the Kakao SDK (not served by any registry here): only the members this app calls.
package com.kakao.sdk.common.model;

/** Approval setting; MainApplication only constructs it with no arguments. */
public class ApprovalType {

    public ApprovalType() {
    }
}
