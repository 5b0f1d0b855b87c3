/*
 * A one-argument function object that chooses its action by kid and runs it against target, using
 * p1 as the argument. Most cases fill a SerialDescriptorBuilder or format an element name from a
 * descriptor. Others set a cache flag, pass an int to an activity, or ask for an app directory.
 * Each branch casts target, and p1 where it is used, to the type it needs, so a mismatched pair
 * throws ClassCastException.
 */
package app.dispatch

import android.content.Context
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
import okhttp3.internal.cache.DiskLruCache
import serializers.PolymorphicBase
import serializers.PolymorphicSerializer

// Library cases of KakaoLogoutCallback, moved here unchanged: they need private or internal members of
// OkHttp (DiskLruCache.hasJournalErrors), of a Firebase version not served (JavaDataStorage) and of
// kotlinx.serialization (not on the class path), so this file stays out of the build.
class KakaoLogoutCallbackLibraryCases(val target: Any, val kid: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when(kid) {
            // The block ends in an assignment, so this case returns Unit.
            0 -> with(this.target as DiskLruCache) { this.hasJournalErrors = true }
            2 -> with(this.target as BaseActivity2) { this.processOpType(p1 as Int) }
            3 -> with(this.target as JavaDataStorage) { this.getAppDir(p1 as Context) }
            // Cases 9 and 12 only clear the builder's annotations. target is cast just so a wrong
            // type fails.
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
            // Same result as case 11, but the element descriptor is read through
            // getElementDescriptor.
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
