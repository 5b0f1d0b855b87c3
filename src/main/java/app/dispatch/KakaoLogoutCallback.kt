/*
 * Kinds 4, 5, 6 and 8 only log the Kakao sign-out under the owning activity's tag, while kind 7
 * also zeroes a selection count, clears the saved Kakao photo flag and account, then refreshes
 * settings; kind 1 formats one element of a collection, and any other kid throws.
 */
package app.dispatch

import android.content.Context
import android.util.Log
import model.SelectionStore
import fenralix.app.PaperItemClickListener
import fenralix.app.PaperItemLongClickListener
import fenralix.app.SNSSettingDismissListener
import fenralix.app.WebAppBridge
import fenralix.app.WebAppBridge2

// One function object shared by several callbacks; kid selects which body runs on target.
class KakaoLogoutCallback(val target: Any, val kid: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when(kid) {
            // The identity check keeps a collection that contains itself from recursing through
            // toString, and a null element gives the string "null".
            1 -> with(this.target as AbstractCollection<*>) { if (p1 === this) "(this Collection)" else p1.toString() }
            4 -> with(this.target as PaperItemClickListener) { kotlin.run{Log.d(this.activity.logTag, "Kakao:Sign Out Success")};null }
            5 -> with(this.target as PaperItemLongClickListener) { kotlin.run{Log.d(this.activity.logTag, "Kakao:Sign Out Success")};null }
            6 -> with(this.target as WebAppBridge) { kotlin.run{Log.d(this.activity.logTag, "Kakao:Sign Out Success")};null }
            7 -> with(this.target as SNSSettingDismissListener) {
                kotlin.run {
                    val thiz = this.activity;
                    Log.d(thiz.logTag, "Kakao:Sign Out Success")
                    // elementAt throws if groups holds fewer than two entries.
                    SelectionStore.groups.elementAt(1).count = 0
                    val editor = thiz.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit()
                    editor.putBoolean("selphotofromkakao", false)
                    editor.putString("account_kakao", "")
                    // commit writes synchronously, so the cleared values are already stored when
                    // refreshSettings runs.
                    editor.commit()
                    thiz.refreshSettings()
                    null
                }
            }
            8 -> with(this.target as WebAppBridge2) { kotlin.run{Log.d(this.activity.logTag, "Kakao:Sign Out Success")};null }
            // Kinds 0, 2, 3 and 9 on are library cases (OkHttp, Firebase, kotlinx.serialization) kept in
            // KakaoLogoutCallbackLibraryCases; none of them is created with this class.
            else -> throw IllegalArgumentException("KakaoLogoutCallback: no case for kid $kid")
        }
    }
}
