package app.dispatch

import android.content.Context
import android.util.Log
import base.BaseActivity
import builders.buildSerialDescriptor
import com.google.firebase.datastorage.JavaDataStorage
import common.BaseActivity2
import descriptors.ContextualKind
import descriptors.EnumDescriptor
import descriptors.SerialDescriptorBuilder
import internals.ObjectDescriptor
import internals.StringSerializer
import internals.TripleSerializer
import model.SelectionStore
import okhttp3.internal.cache.DiskLruCache
import fenralix.app.PaperItemClickListener
import fenralix.app.PaperItemLongClickListener
import fenralix.app.SNSSettingDismissListener
import fenralix.app.WebAppBridge
import fenralix.app.WebAppBridge2
import serializers.PolymorphicBase
import serializers.PolymorphicSerializer

// One function object shared by several callbacks; kid selects which body runs on target.
class KakaoLogoutCallback(val target: Any, val kid: Int) : Function1<Any?, Any?> {
    /**
     * Each branch casts target, and p1 where used, to its own type, so a kid that doesn't match
     * the target throws ClassCastException.
     */
    override fun invoke(p1: Any?): Any? {
        return when(kid) {
            0 -> with(this.target as DiskLruCache) { this.hasJournalErrors = true }
            // A collection that contains itself prints a marker instead of recursing into its own
            // toString.
            1 -> with(this.target as AbstractCollection<*>) { if (p1 === this) "(this Collection)" else p1.toString() }
            2 -> with(this.target as BaseActivity2) { this.processOpType(p1 as Int) }
            3 -> with(this.target as JavaDataStorage) { this.getAppDir(p1 as Context) }
            4 -> with(this.target as PaperItemClickListener) { kotlin.run{Log.d(this.activity.logTag, "Kakao:Sign Out Success")};null }
            5 -> with(this.target as PaperItemLongClickListener) { kotlin.run{Log.d(this.activity.logTag, "Kakao:Sign Out Success")};null }
            6 -> with(this.target as WebAppBridge) { kotlin.run{Log.d(this.activity.logTag, "Kakao:Sign Out Success")};null }
            7 -> with(this.target as SNSSettingDismissListener) {
                kotlin.run {
                    val thiz = this.activity;
                    Log.d(thiz.logTag, "Kakao:Sign Out Success")
                    // Resets the second selection group; elementAt(1) throws if fewer than two
                    // groups exist.
                    SelectionStore.groups.elementAt(1).count = 0
                    // Sign-out clears the stored Kakao account and turns off photo selection from
                    // Kakao.
                    val editor = thiz.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit()
                    editor.putBoolean("selphotofromkakao", false)
                    editor.putString("account_kakao", "")
                    // commit writes synchronously, so the values are stored before refreshSettings
                    // runs.
                    editor.commit()
                    thiz.refreshSettings()
                    null
                }
            }
            8 -> with(this.target as WebAppBridge2) { kotlin.run{Log.d(this.activity.logTag, "Kakao:Sign Out Success")};null }
            9 -> with(this.target as PolymorphicBase) {
                (p1 as SerialDescriptorBuilder).annotations = emptyList()
            }
            10 -> with(this.target as PolymorphicSerializer) {
                kotlin.run {
                    val thiz = p1 as SerialDescriptorBuilder;
                    thiz.element("type", StringSerializer.descriptor)
                    // The value element is contextual and named after the base class, e.g.
                    // Polymorphic<Shape> for Shape.
                    thiz.element("value", buildSerialDescriptor("kotlinx.serialization.Polymorphic<" + this.baseClass.simpleName + ">", ContextualKind))
                    thiz.annotations = emptyList()
                }
            }
            // p1 must be a valid element index; the result reads "name: serialName".
            11 -> with(this.target as EnumDescriptor) { this.elementNames[p1 as Int] + ": " + this.elementDescriptors[p1].serialName }
            12 -> with(this.target as BaseActivity) { (p1 as SerialDescriptorBuilder).annotations = emptyList() }
            13 -> with(this.target as ObjectDescriptor) { this.elementNames[p1 as Int] + ": " + this.getElementDescriptor(p1).serialName }
            else -> with(this.target as TripleSerializer) {
                kotlin.run {
                    val thiz = p1 as SerialDescriptorBuilder;
                    thiz.element("first", this.firstSerializer.descriptor)
                    thiz.element("second", this.secondSerializer.descriptor)
                    thiz.element("third", this.thirdSerializer.descriptor)
                    Unit
                }
            }
        }
    }
}
