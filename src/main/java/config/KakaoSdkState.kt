/*
 * Process-wide holder for SDK settings; every field keeps its null or false default until startup
 * code assigns it.
 */
package config

import com.kakao.sdk.common.model.ApplicationContextInfo
import com.kakao.sdk.common.model.ApprovalType
import com.kakao.sdk.common.model.ServerHosts

/**
 * Kakao SDK settings the application sets up at start (hosts, logging, approval type and the
 * app's context info).
 */
object KakaoSdkState {

    @JvmField
    var hosts: ServerHosts? = null

    @JvmField
    var loggingEnabled: Boolean = false

    @JvmField
    var approvalType: ApprovalType? = null

    @JvmField
    var applicationContextInfo: ApplicationContextInfo? = null
}
