/*
 * Gathers static helpers for a phone-case app. The main flow downloads and parses the theme list
 * and image list XML into CaseDesign and ImageSample objects, reads the stored case list JSON into
 * CaseSize objects, and decides whether case data must be refreshed. needsUpdate downloads the
 * theme list again and then calls needsCaseData. needsCaseData relies on loadThemeList to set the
 * shared remoteVersion field, so a theme list must be parsed before that field is compared with
 * the stored version. The other members are standalone utilities: byte-stream decoders, lenient
 * string formatting, event bundle building, cursor column lookup, step rounding and integer
 * constant conversions.
 */
package app.cover

import app.content.ImageUtils
import app.content.PathConstants
import app.model.CaseDesign
import app.model.CasePhotoSet
import app.model.CaseSize
import app.work.IntSpan
import app.work.IntSpanFactory
import com.facebook.FacebookSdk
import reporting.ReportingGate
import coroutines.CoroutineMode
import fileutils.FileUtils
import googleSourceType.UrlBuilder
import imageloader.NamedThreadFactory
import runtime.AppContext
import errors.UnknownStateException
import listeners3.ImageSample
import tasks.CoroutineTask
import core.EventRecord
import core.PathUtils
import pageList.UriEntry
import validation.ListValidator
import queues.TaskQueue
import storage.AppInfoLoader
import functions.CoroutineDispatcherArg
import fenralix.app.LogoActivity

import android.content.Context
import android.content.res.Resources
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.InputFilter
import android.text.method.TransformationMethod
import android.util.Log

import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.ObjectInputStream
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import java.util.logging.Logger

import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException

import org.json.JSONArray
import org.w3c.dom.Node
import org.xml.sax.SAXException

/**
 * Subclasses must supply the five abstract members. Every helper sits in the companion object, so
 * callers use them without creating an instance.
 */
abstract class CaseHelper() {

    abstract fun setHidden(hidden: Boolean)
    abstract fun wrapTransformation(method: TransformationMethod): TransformationMethod
    abstract fun filterInputs(filters: Array<InputFilter>?): Array<InputFilter>
    abstract fun isActive(): Boolean
    abstract fun setLocked(locked: Boolean)
    /**
     * remoteVersion is the only mutable state here. loadThemeList writes it from a version
     * element, and needsCaseData reads it. It stays at 0 until a list containing a version element
     * has been parsed, and it keeps the last value parsed.
     */
    companion object
    {
        // 버전 얻기
        var remoteVersion = 0

        /** Maps internal state constant to public constant. */
        fun mapState(state: Int): Int {
            // Indices 0 through 5 map to themselves, so the when works only as a range check: any
            // other index throws UnknownStateException instead of passing through.
            return when (UrlBuilder.toIndex(state)) {
                0 -> 0
                1 -> 1
                2 -> 2
                3 -> 3
                4 -> 4
                5 -> 5
                else -> throw UnknownStateException()
            }
        }

        /**
         * Reads two int arrays from the given bytes. Below API 28 or for empty input
         * an [IntSpan] without data is returned.
         */
        fun readIntSpan(byteArray: ByteArray): IntSpan {
            // On API levels below 28, or for an empty array, no stream is opened and the span
            // carries no data.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || byteArray.isEmpty()) {
                return IntSpan(null)
            } else {
                // The nested use blocks close both streams even though the return leaves from
                // inside the lambda. An EOFException from truncated input is not caught and
                // reaches the caller.
                ByteArrayInputStream(byteArray).use { bais ->
                    ObjectInputStream(bais).use { ois ->
                        val length = ois.readInt()
                        // The layout is a count, then that many end values, then a second count,
                        // then that many values. For example, the ints 2, 5, 9, 3, 1, 2, 3 give
                        // ends [5, 9] and values [1, 2, 3]. A negative count makes the IntArray
                        // constructor throw.
                        val ends = IntArray(length)
                        for (i in 0 until length) {
                            ends[i] = ois.readInt()
                        }
                        val size = ois.readInt()
                        val values = IntArray(size)
                        for (i in 0 until size) {
                            values[i] = ois.readInt()
                        }
                        // Values come first and ends second here, the reverse of the order they
                        // were read in.
                        return IntSpanFactory.create(values, ends)
                    }
                }
            }
        }

        /**
         * Substitutes each `%s` in `template` with an argument. These are matched by
         * position: the first `%s` gets `args[0]`, etc. If there are more arguments than
         * placeholders, the unmatched arguments will be appended to the end of the formatted message
         * in square braces.
         *
         *
         * Note: This method does not use the `%s` syntax recognized by the `Formatter`
         * or `format` methods defined by the Java language.
         *
         * @param template a string containing zero or more `%s` placeholder sequences.
         * @param args the arguments to be substituted into the message template. Arguments are
         * converted to strings using [lenientToString]. Arguments can be null.
         */
        fun lenientFormat(
            template: String,
            vararg args: Any?
        ): String {
            // the converted strings are written back into the argument array
            @Suppress("UNCHECKED_CAST")
            val argsArr = args as Array<Any?>
            // Every argument, including null, becomes a string before substitution, so appending
            // below never calls toString on the original objects.
            for (i in argsArr.indices) {
                argsArr[i] = lenientToString(argsArr[i])
            }

            // start substituting the arguments into the '%s' placeholders
            val builder = StringBuilder(template.length + 16 * argsArr.size)
            var templateStart = 0
            var i = 0
            // The loop stops at whichever runs out first, arguments or placeholders. Trace "a %s b
            // %s" with args 1, 2, 3: the first %s is at index 2, giving "a 1" and a next start of
            // 4. The second %s is at 7, giving "a 1 b 2" and a next start of 9. The loop then ends
            // because i is 2 and no third placeholder exists.
            while (i < argsArr.size) {
                val placeholderStart = template.indexOf("%s", templateStart)
                // If the arguments run out first, the remaining %s sequences are never searched
                // for. They reach the output unchanged through the final template append.
                if (placeholderStart == -1) {
                    break
                }
                builder.append(template, templateStart, placeholderStart)
                builder.append(argsArr[i++])
                templateStart = placeholderStart + 2
            }
            // This copies whatever template text follows the last substituted placeholder, which
            // is the whole template when there are no arguments.
            builder.append(template, templateStart, template.length)

            // if we run out of placeholders, append the extra args in square braces
            if (i < argsArr.size) {
                builder.append(" [")
                builder.append(argsArr[i++])
                while (i < argsArr.size) {
                    builder.append(", ")
                    builder.append(argsArr[i++])
                }
                builder.append(']')
            }

            return builder.toString()
        }

        // Every path returns a non-null string: the literal "null" for a null argument, the
        // object's own text, or a placeholder naming the object and the exception class.
        fun lenientToString(o: Any?): String? {
            return if (o == null) {
                "null"
            } else try {
                o.toString()
            } catch (e: Exception) {
                // Default toString() behavior - see Object.toString()
                val objectToString =
                    o.javaClass.name + '@' + Integer.toHexString(System.identityHashCode(o))

                // The exception is logged at WARNING level with its stack trace, and formatting
                // carries on with the placeholder text.
                Logger.getLogger("com.google.common.base.Strings")
                    .logp(
                        Level.WARNING, "com.google.common.base.Strings", "lenientToString",
                        "Exception during lenientFormat for $objectToString", e
                    )
                "<" + objectToString + " threw " + e.javaClass.name + ">"
            }
        }

        /**
         * Builds the bundle describing the given events; returns null when nothing is to be sent.
         */
        fun buildEventBundle(
            applicationId: String,
            eventType: Int,
            appEvents: List<EventRecord>,
        ): Bundle? {
            // While ReportingGate lists this class as disabled, nothing is built. Throwables
            // inside the try are reported to ReportingGate and turned into null, so a caller only
            // ever gets a bundle or null.
            if (ReportingGate.disabledClasses.contains(CaseHelper::class.java)) {
                return null
            }
            try {
                // Copy the events to a new list.
                val instrumentedEvents = ArrayList(appEvents)
                val logEntry = Bundle()
                val logEventName: String?
                when (eventType) {
                    2 -> logEventName = "CUSTOM_APP_EVENTS"
                    1 -> logEventName = "MOBILE_APP_INSTALL"
                    else -> throw NullPointerException()
                }
                logEntry.putString("event", logEventName)
                logEntry.putString("app_id", applicationId)

                // Only custom-event bundles carry the filtered event JSON. An install bundle holds
                // just the event name and the app id.
                if (2 == eventType) {
                    val array = buildCustomEventsArray(applicationId, instrumentedEvents)
                    // If filtering drops every event, no bundle is produced, so an empty batch is
                    // never sent.
                    if (array!!.length() == 0) {
                        return null
                    }
                    logEntry.putString("custom_events", array.toString())
                }

                return logEntry
            } catch (t: Throwable) {
                ReportingGate.report(CaseHelper::class.java, t)
                return null
            }
        }

        // Builds the JSON array of events that may be sent. It validates the list, looks up
        // whether the app allows restricted events, and then keeps each event in input order
        // unless its checksum fails or it is restricted without permission. A throwable anywhere
        // outside the app-info lookup is reported and gives null.
        fun buildCustomEventsArray(applicationId: String, appEvents: ArrayList<EventRecord>): JSONArray?
        {
            if (ReportingGate.disabledClasses.contains(CaseHelper::class.java)) {
                return null
            }
            try {
                val result = JSONArray()
                // An exception from ListValidator lands in the outer catch, so the whole call
                // returns null instead of a partial array.
                ListValidator.validate(appEvents)
                // The flag stays false unless app info loads and is enabled. A missing app info
                // entry or a failed lookup therefore causes restricted events to be dropped.
                var seenConsentRequired = false
                if (!ReportingGate.disabledClasses.contains(CaseHelper::class.java)) {
                    // A failure in this lookup is reported but does not abort the method;
                    // filtering still runs with the flag at false.
                    try {
                        // Lookup implicit event setting.
                        val appInfo = AppInfoLoader.load(applicationId, false)
                        if (appInfo != null) {
                            seenConsentRequired = appInfo != null && appInfo.enabled
                        }
                    } catch (t: Throwable) {
                        ReportingGate.report(CaseHelper::class.java, t)
                    }
                }
                for (event in appEvents) {
                    val checksum = event.key
                    val eventJson = event.json
                    // Events with a checksum are only sent when it is valid
                    if (checksum != null) {
                        // The JSON's text form is hashed again and compared with the stored key.
                        // An event whose JSON changed after the key was computed gets a different
                        // hash and is left out.
                        val validatedChecksum = EventRecord.hashOf(eventJson.toString())
                        if (validatedChecksum != checksum) {
                            event.toString()
                            FacebookSdk
                            continue
                        }
                    }
                    // restricted events are only sent when the app setting allows them
                    if (event.restricted && !seenConsentRequired) {
                        continue
                    }
                    result.put(eventJson)
                }
                return result
            } catch (t: Throwable) {
                ReportingGate.report(CaseHelper::class.java, t)
                return null
            }
        }

        /**
         * Reads URI entries stored as a count followed by (uri, flag) pairs.
         * Read errors are printed and the entries read so far are returned.
         */
        fun readUriSet(byteArray: ByteArray): LinkedHashSet<UriEntry> {
            // The LinkedHashSet keeps entries in the order they were read.
            val uriSet = LinkedHashSet<UriEntry>()
            // An empty array yields an empty set without opening any stream.
            if (byteArray.isNotEmpty()) {
                ByteArrayInputStream(byteArray).use { bais ->
                    try {
                        ObjectInputStream(bais).use { ois ->
                            val uriSetSize = ois.readInt()
                            // Each entry is a UTF string parsed as a Uri, followed by a boolean
                            // telling whether it is an image. A count of zero or less reads
                            // nothing more.
                            for (i in 0 until uriSetSize) {
                                val uriString = ois.readUTF()
                                val isImage = ois.readBoolean()
                                uriSet.add(UriEntry(uri = Uri.parse(uriString), isImage = isImage))
                            }
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
            return uriSet
        }

        /**
         * Compares two values, null sorting first.
         */
        fun <T : Comparable<T>?> compareNullable(a: T?, b: T?): Int {
            // The identity check comes first, so two nulls compare as 0. After that,
            // compareNullable(null, "a") is -1 and compareNullable("a", null) is 1.
            if (a === b) {
                return 0
            } else if (a == null) {
                return -1
            } else if (b == null) {
                return 1
            }
            return a.compareTo(b)
        }

        /**
         * Processing type 2 uses a [TaskQueue], any other type a [LinkedBlockingQueue].
         */
        fun newThreadPool(
            threadPoolSize: Int,
            threadPriority: Int,
            tasksProcessingType: Int
        ): ThreadPoolExecutor {
            // Core and maximum size are equal and the keep-alive is 0, so the pool holds a fixed
            // number of threads. The queue choice only decides how waiting tasks are held. A size
            // of 0 or less makes the ThreadPoolExecutor constructor throw
            // IllegalArgumentException.
            val taskQueue: BlockingQueue<Runnable> = (if (tasksProcessingType == 2)
                TaskQueue()
            else
                LinkedBlockingQueue())
            // Threads come from NamedThreadFactory with the given priority and the prefix shown.
            return ThreadPoolExecutor(
                threadPoolSize, threadPoolSize,
                0L, TimeUnit.MILLISECONDS,
                taskQueue, NamedThreadFactory(threadPriority, "uil-pool-")
            )
        }

        /**
         * - 테마파일을 열어, 객체로 변환한다
         */
        @JvmStatic
        fun loadThemeList(context: Context, caseType: Int): ArrayList<CaseDesign> {
            // The list is downloaded only when no cached file exists. Otherwise the file already
            // on the device is parsed, so this alone never refreshes an old list; needsUpdate
            // downloads it first.
            val list = ArrayList<CaseDesign>()

            // 기기에 파일이 있는지 검사한다.
            val targetFile = File(getThemeListPath(context))

            // 파일이 없으면
            if (!targetFile.exists()) {
                // 이미지 다운로드 초기화
                ImageUtils.prepare(context)

                // 테마 목록 파일을 읽어온다.
                ImageUtils.download(
                    "https://app100.covers.example//download/mobilecover_s2/mobilecover.asp",
                    getThemeListPath(context)
                )
            }

            //xml to Object
            try {
                // Only IOException, ParserConfigurationException and SAXException are caught
                // below. If the file cannot be opened or parsed, the method returns an empty list.
                val xml: InputStream = FileInputStream(getThemeListPath(context))

                val dbFactory = DocumentBuilderFactory.newInstance()
                val dBuilder = dbFactory.newDocumentBuilder()
                val doc = dBuilder.parse(xml)

                val caseNodeList = doc.documentElement.childNodes

                // Only direct children of the root are scanned. Text nodes such as whitespace
                // between elements fail both element checks and are skipped.
                for (i in 0 until caseNodeList.length) {
                    // 버전정보 노드
                    if (caseNodeList.item(i).nodeType == Node.ELEMENT_NODE) {
                        // The version text must be a plain integer. toInt throws
                        // NumberFormatException otherwise, which is not among the caught
                        // exceptions and so reaches the caller.
                        if (caseNodeList.item(i).nodeName == "version") {
                            // 원격버전 읽기
                            remoteVersion = caseNodeList.item(i).textContent.toInt()
                            continue
                        }
                    }

                    // Each theme element becomes one CaseDesign. Child elements are matched by
                    // name, unknown names are ignored, and a repeated name keeps its last value.
                    if (caseNodeList.item(i).nodeType == Node.ELEMENT_NODE && caseNodeList.item(i).nodeName == "theme"
                    ) {
                        val theme = CaseDesign()

                        val theme_nodeList = caseNodeList.item(i).childNodes

                        for (j in 0 until theme_nodeList.length) {
                            val node = theme_nodeList.item(j)

                            if (node.nodeType == Node.ELEMENT_NODE && node.nodeName == "id"
                            ) {
                                theme.id = node.textContent
                            } else if (node.nodeType == Node.ELEMENT_NODE && node.nodeName == "name"
                            ) {
                                theme.name = node.textContent
                            } else if (node.nodeType == Node.ELEMENT_NODE && node.nodeName == "path"
                            ) {
                                theme.path = node.textContent
                            } else if (node.nodeType == Node.ELEMENT_NODE && node.nodeName == "size"
                            ) {
                                theme.size = node.textContent
                            } else if (node.nodeType == Node.ELEMENT_NODE && node.nodeName == "version"
                            ) {
                                theme.version = node.textContent
                            } else if (node.nodeType == Node.ELEMENT_NODE && node.nodeName == "hot"
                            ) {
                                theme.hot = node.textContent
                            } else if (node.nodeType == Node.ELEMENT_NODE && node.nodeName == "desc"
                            ) {
                                theme.desc = node.textContent
                            } else if (node.nodeType == Node.ELEMENT_NODE && node.nodeName == "case_type"
                            ) {
                                // Only the texts m_case and t_case set the type, to 1 and 2. Any
                                // other text leaves caseType as CaseDesign set it, so such a theme
                                // only shows up when all types are requested.
                                if (node.textContent == "m_case") {
                                    theme.caseType = 1
                                } else if (node.textContent == "t_case") {
                                    theme.caseType = 2
                                }
                            }
                        }

                        // Type 3 keeps every theme. For example, a request for type 1 keeps only
                        // themes whose case_type was m_case.
                        if (caseType == 3)  //전체를 대상으로 한다면
                        {
                            list.add(theme)
                        } else if (caseType == theme.caseType) {
                            list.add(theme)
                        }
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: ParserConfigurationException) {
                e.printStackTrace()
            } catch (e: SAXException) {
                e.printStackTrace()
            }

            return list
        }

        /**
         * - 커서
         */
        fun getColumnIndexOrThrow(c: Cursor, name: String): Int {
            // The lookup tries three things in turn: the exact name, the name wrapped in
            // backquotes, and on API 25 and lower a suffix match for joined columns.
            val index = c.getColumnIndex(name)
            if (index >= 0) {
                return index
            }
            val indexWithQuote = c.getColumnIndex("`$name`")
            if (indexWithQuote >= 0) {
                return indexWithQuote
            }

            // if we are on <= 25, we better do a best effort to find a join column
            if (Build.VERSION.SDK_INT <= 25 && name.isNotEmpty()) {
                // For name "id", a column "u.id" has length 4, which meets the minimum of 2 + 2,
                // and ends with ".id", so its index is returned. The length check demands at least
                // one character before the dot. The backquoted form only counts when the column
                // name also starts with a backquote.
                val names = c.columnNames
                val suffix1 = ".$name"
                val suffix2 = ".$name`"
                for (i in names.indices) {
                    val columnName = names[i]
                    if (columnName.length >= name.length + 2) {
                        if (columnName.endsWith(suffix1) || columnName[0] == '`' && columnName.endsWith(
                                suffix2
                            )
                        ) {
                            return i
                        }
                    }
                }
            }

            // Failed to find column
            var availableColumns: String
            // If reading the column names throws while building the error message, the message
            // says unknown instead of failing a second time.
            try {
                val cols = c.columnNames
                availableColumns = cols.joinToString(", ")
            } catch (e: Exception) {
                Log.d("RoomCursorUtil", "Cannot collect column names for debug purposes", e)
                availableColumns = "unknown"
            }

            throw IllegalArgumentException(
                "column '$name' does not exist. Available columns: $availableColumns"
            )
        }

        /**
         * - 이모지 검출하기
         */
        fun getEmojiConsistencySet(): Set<*> {
            // The platform method is found and called by reflection; invoke gets null because the
            // method is static. Any throwable, such as the class being missing on older platforms,
            // gives an empty set.
            return try {
                val emojiConsistencyClass = Class.forName("android.text.EmojiConsistency")
                val getEmojiConsistencySet =
                    emojiConsistencyClass.getMethod("getEmojiConsistencySet")
                val result = getEmojiConsistencySet.invoke(null)
                if (result == null) {
                    emptySet<Any>()
                } else {
                    val set = result as Set<*>
                    // every item has to be an int array
                    for (why in set) {
                        // A single element that is not an IntArray empties the whole result, so
                        // callers can treat every element as an IntArray.
                        if (why !is IntArray) {
                            return emptySet<Any>()
                        }
                    }
                    set
                }
            } catch (_: Throwable) {
                emptySet<Any>()
            }
        }

        /**
         * - 자원 이름 반환
         */
        fun getResourceName(res: Resources?, id: Int): String {
            // With no Resources, only the hex id is shown; for example, id 0x7f020001 gives
            // "#7f020001".
            if (res == null) return "#" + Integer.toHexString(id)

            val pkg: String
            val sep: String

            // The top byte 0x7f marks the app's own package, so the package and colon are left
            // out, giving "@type/entry". Any other top byte gives "@package:type/entry". The
            // lookups below throw Resources.NotFoundException for an unknown id.
            if (id ushr 24 == 0x7f) {
                pkg = ""
                sep = ""
            } else {
                pkg = res.getResourcePackageName(id)
                sep = ":"
            }

            val type = res.getResourceTypeName(id)
            val entry = res.getResourceEntryName(id)

            return buildString {
                append("@").append(pkg).append(sep).append(type).append("/").append(entry)
            }
        }

        /**
         * 이미지 목록 XML파일 경로를 사전에 정의한다
         */
        fun getImageListPath(context: Context): String {
            // The path is the image XML directory, then the name ImageUtils.resolveUrl derives
            // from the list address, then ".xml". prepare runs before resolveUrl on every call.
            val prefix = PathConstants.IMAGE_XML_DIR

            // 이미지다운로드용 Downloader 초기화
            ImageUtils.prepare(context)

            val path = ImageUtils.resolveUrl("https://app100.covers.example//download/mobilecover_s2/mobilecover_img.asp")

            return "$prefix$path.xml"
        }

        /**
         * - 테마 목록 XML 파일 경로를 사전에 정의한다
         */
        fun getThemeListPath(context: Context): String {
            // This is built the same way as the image list path but in the theme directory.
            // loadThemeList and needsCaseData rely on it to find the cached theme list.
            val prefix = PathConstants.THEME_XML_DIR

            // 이미지다운로드용 Downloader 초기화
            ImageUtils.prepare(context)

            val path = ImageUtils.resolveUrl("https://app100.covers.example//download/mobilecover_s2/mobilecover.asp")

            return "$prefix$path.xml"
        }

        /**
         * 케이스와 테마정보를 받아 경로를 반환한다
         */
        fun getCachedCasePath(
            caseId: String,
            designId: String
        ): String {
            // For caseId "A1" and designId "D2", the result is the theme directory followed by
            // "A1_D2.xml". needsCaseData checks this file for every case and theme pair.
            val prefix = PathConstants.THEME_XML_DIR
            val suffix = ".xml"
            return "$prefix$caseId${"_"}$designId$suffix"
        }

        /**
         * - 케이스 목록 불러오기 (저장된 JSON형식 파일)
         */
        @JvmStatic
        fun loadCaseList(context: Context, caseType: Int): ArrayList<CaseSize> {
            // The JSON is read from the stored string key; a null or empty value yields an empty
            // list.
            val list = ArrayList<CaseSize>()
            var japia: String? = ""

            // 읽기
            japia = ImageUtils.getString(context, "CASE9_LIST_FROM_START")

            if ((japia != null) && (japia != "")) {
                // Any parse error is swallowed. Entries added before the failing element stay in
                // the list.
                try {
                    val jaList = JSONArray(japia)

                    for (pa in 0 until jaList.length()) {
                        val job = jaList.getJSONObject(pa)
                        val caseSize = CaseSize(job)

                        // This uses the same filter as loadThemeList: type 3 keeps all entries,
                        // and any other type keeps only exact matches.
                        if (caseType == 3)  //전체를 대상으로 한다면
                        {
                            list.add(caseSize)
                        } else if (caseType == caseSize.caseType) {
                            list.add(caseSize)
                        }
                    }
                } catch (e2: Exception) {
                }
            }
            return list
        }

        /**
         * - 스텝처리
         */
        fun roundToStep(current: Int, userDelta: Int, increment: Int): Int {
            // Moves userDelta back toward current onto the nearest value that differs from current
            // by a whole number of steps. If userDelta is not ahead of current in the step's
            // direction, it is returned unchanged.
            when {
                increment > 0 -> {
                    // Positive stepping
                    if (current < userDelta) {
                        // Kotlin's % keeps the dividend's sign, for example -5 % 4 is -1, so each
                        // remainder is shifted into 0 until increment before comparing.
                        val mod      =  userDelta % increment
                        val upperRef = if (mod < 0) mod + increment else mod
                        val modLow   =  current % increment
                        val lowerRef = if (modLow < 0) modLow + increment else modLow
                        var rsd      = (upperRef - lowerRef) % increment
                        if (rsd < 0) rsd += increment
                        // With current 3, userDelta 10 and increment 4, the remainders are 2 and
                        // 3. rsd is (2 - 3) % 4 = -1, corrected to 3, so the result is 7, which is
                        // 3 plus one step.
                        return userDelta - rsd
                    }
                }
                increment < 0 -> {
                    // Negative stepping
                    if (current > userDelta) {
                        val absStep  = -increment
                        val modHigh  =  current % absStep
                        val upperRef = if (modHigh < 0) modHigh + absStep else modHigh
                        val modLow   =  userDelta % absStep
                        val lowerRef = if (modLow < 0) modLow + absStep else modLow
                        var rsd      = (upperRef - lowerRef) % absStep
                        if (rsd < 0) rsd += absStep
                        // With current 10, userDelta 3 and increment -4, the step size is 4 and
                        // the remainders are 2 and 3. rsd becomes 3, so the result is 6, which is
                        // 10 minus one step.
                        return userDelta + rsd
                    }
                }
                else -> {
                    // Zero step is not allowed
                    throw IllegalArgumentException("Step is zero.")
                }
            }
            return userDelta
        }

        /**
         * 이미지 목록 불러오기
         */
        fun loadImageList(context: Context): ArrayList<ImageSample> {
            // Unlike loadThemeList, this always downloads the list before parsing.
            val imageSamples = ArrayList<ImageSample>()

            // 이미지다운로드용 Downloader 초기화
            ImageUtils.prepare(context)

            // 이미지 목록 XML를 다운받는다
            ImageUtils.download(
                "https://app100.covers.example//download/mobilecover_s2/mobilecover_img.asp",
                getImageListPath(context)
            )

            //xml to Object
            try {
                val dbFactory = DocumentBuilderFactory.newInstance()
                val dBuilder = dbFactory.newDocumentBuilder()

                val xml: InputStream =
                    BufferedInputStream(FileInputStream(getImageListPath(context)))
                val doc = dBuilder.parse(xml)

                val rootNode = doc.documentElement
                val imgNodeList = rootNode.childNodes

                // Only img elements directly under the root are read. An element without an img,
                // content or size attribute makes getNamedItem return null; the resulting
                // exception is not among the caught ones and reaches the caller.
                for (i in 0 until imgNodeList.length) {
                    val item = imgNodeList.item(i)

                    if ((item.nodeType == Node.ELEMENT_NODE) && item.nodeName == "img"
                    ) {
                        val imageSample = ImageSample()
                        imageSample.imageName = item.attributes.getNamedItem("img").textContent
                        imageSample.designId = item.attributes.getNamedItem("content").textContent
                        imageSample.sizeId = item.attributes.getNamedItem("size").textContent

                        imageSamples.add(imageSample)
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: ParserConfigurationException) {
                e.printStackTrace()
            } catch (e: SAXException) {
                e.printStackTrace()
            }
            return imageSamples
        }

        /**
         * Converts a stored BackoffPolicy value to its internal constant.
         */
        fun toBackoffPolicy(backoffPolicy: Int): Int {
            // Stored values are shifted up by one, so 0 becomes 1 and 1 becomes 2. Anything else
            // throws.
            return when (backoffPolicy) {
                0 -> 1
                1 -> 2
                else ->
                    throw IllegalArgumentException(
                        "Could not convert $backoffPolicy to BackoffPolicy"
                    )
            }
        }

        /**
         * Converts a stored NetworkType value to its internal constant.
         */
        fun toNetworkType(value: Int): Int {
            // Values 0 through 4 are shifted up by one. Value 5 becomes 6 only on API 30 and later
            // and is rejected on earlier releases.
            return when (value) {
                0 -> 1
                1 -> 2
                2 -> 3
                3 -> 4
                4 -> 5
                5 -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        6
                    } else {
                        throw IllegalArgumentException(
                            "Could not convert $value to NetworkType"
                        )
                    }
                }
                else ->
                    throw IllegalArgumentException(
                        "Could not convert $value to NetworkType"
                    )
            }
        }

        /**
         * Converts a stored OutOfQuotaPolicy value to its internal constant.
         */
        fun toOutOfQuotaPolicy(value: Int): Int {
            // This uses the same shift by one as the backoff policy, accepting only 0 and 1.
            return when (value) {
                0 -> 1
                1 -> 2
                else ->
                    throw IllegalArgumentException(
                        "Could not convert $value to OutOfQuotaPolicy"
                    )
            }
        }

        /**
         * Converts a stored State value to its internal constant.
         */
        fun toWorkState(value: Int): Int {
            // Values 0 through 5 become 1 through 6; there is no other valid range.
            return when (value) {
                0 -> 1
                1 -> 2
                2 -> 3
                3 -> 4
                4 -> 5
                5 -> 6
                else ->
                    throw IllegalArgumentException(
                        "Could not convert $value to State"
                    )
            }
        }

        /**
         * 테마 목록 파일과 케이스정보,테마정보,이미지 목록 검사
         */
        @JvmStatic
        fun needsUpdate(activity: Context): Boolean {
            // 테마리스트 업데이트 하기
            ImageUtils.prepare(activity!!)
            // The download happens before the check, so the loadThemeList call inside
            // needsCaseData parses a fresh file and sets remoteVersion from it.
            ImageUtils.download("https://app100.covers.example//download/mobilecover_s2/mobilecover.asp", getThemeListPath(activity!!))

            return needsCaseData(activity)
        }

        /**
         * needsUpdate 의 검사만: 테마 목록을 새로 받지 않고 이미 받아 둔 목록으로 케이스정보,테마정보,이미지 목록을
         * 검사한다 (화면 스레드에서 불리는 웹뷰 주소 처리용; 받기는 LoadingDialog 가 뒤에서 한다)
         */
        @JvmStatic
        fun needsCaseData(activity: Context): Boolean {
            // A true result means an update is needed. Every path that does not prove all files
            // exist ends with true.
            var bRet: Boolean = false

            // 테마 목록 파일이 아직 없으면 받지 않고 업데이트가 필요하다고 본다
            if (!File(getThemeListPath(activity!!)).exists()) {
                return true
            }

            // Only themes of case type 1 are checked. This call also sets remoteVersion, and a
            // value above the stored version counts as needing an update.
            var themes = loadThemeList(activity!!, 1)

            // 버전확인
            if (remoteVersion <= ImageUtils.getInt(activity!!, "PHONE_CASE9_VERSION")) {
                // 업데이트된 테마 목록을 읽어들인다
                var updatedThemes: ArrayList<CaseDesign> = ArrayList<CaseDesign>()
                // The stored list of updated themes is parsed. A parse error keeps the entries
                // read so far, and an empty or missing list counts as needing an update.
                var big: String? = ""

                // 읽기
                big = ImageUtils.getString(activity!!, "UPDATED_CASE9_HARD_LIST")

                if ((big != null) && (big != "")) {
                    try {
                        val jbList = JSONArray(big)

                        for (jb in 0 until jbList.length()) {
                            val job = jbList.getJSONObject(jb)
                            val update = CaseDesign(job)

                            updatedThemes.add(update)
                        }
                    } catch (e2: Exception) {
                    }
                }

                // 이용자가 이전버전과 현재 설치하려는 버전의 테마를 모두 업데이트 했는지 체크한다
                // 다 업데이트하지 않았으면 실패다
                if (updatedThemes.size >= 1) {
                    // Every theme in the list needs an entry with the same id and the same
                    // version. For example, theme t1 at version 2 against a stored t1 at version 1
                    // fails.
                    var pass: Boolean = true

                    for (theme in themes) {
                        var found: Boolean = false

                        for (update in updatedThemes) {
                            // When ids repeat, an entry with a different version fails the check
                            // even if another entry with that id matched.
                            if (theme.id == update.id) {
                                if (theme.version == update.version)  //버전이 같아야 한다
                                {
                                    found = true
                                } else  //버전이 틀리면 설치 실패다
                                {
                                    pass = false
                                    break
                                }
                            }
                        }

                        // A theme whose id is not in the updated list fails the whole check.
                        if (!found) {
                            pass = false
                            break
                        }
                    }

                    // 패스되었으면 테마 업데이트에 성공한 것이다!
                    if (pass) {
                        updatedThemes.clear()  //리스트를 비운다
                        themes.clear()

                        // 케이스 정보 확인!!
                        var casesizes = loadCaseList(activity!!, 1)
                        var themes = loadThemeList(activity!!, 1)

                        // 반복문 돌기!
                        for (size in casesizes) {
                            // All case size and theme pairs are checked, so 2 sizes and 3 themes
                            // mean 6 cached case files. Each pair also needs every theme file and
                            // resource file listed by CasePhotoSet, and the first missing file
                            // returns true.
                            for (theme in themes) {

                                // 케이스ID와 테마ID로 ID를 구성한다
                                val caseid = size.id
                                val designid = theme.id

                                val path = getCachedCasePath(caseid, designid)

                                // 파일 있는지 확인
                                if (!FileUtils.exists(File(path))) {
                                    return true
                                }

                                // 테마파일 목록, 이미지리소스 파일목록을 읽어와서
                                // 파일있는지 각각 확인
                                var set = CasePhotoSet(caseid, designid)

                                for (tf in set.themeFiles) {
                                    val fli = File(tf.path())
                                    if (!FileUtils.exists(fli)) {
                                        return true
                                    }
                                }

                                for (rf in set.resourceFiles) {
                                    val fli = File(rf.path())
                                    if (!FileUtils.exists(fli)) {
                                        return true
                                    }
                                }
                            }
                        }

                        // 파일초기화 설치를 성공적으로 마쳤다
                        return false

                    } else {
                        // Versions matched but some theme was missing or out of date, so an update
                        // is needed.
                        bRet = true
                    }

                } else {
                    bRet = true
                }

            } else {
                bRet = true
            }

            return bRet
        }

        /**
         * 앱시작시 케이스 목록을 받아 저장한다
         */
        @JvmStatic
        fun saveCaseList(activity: LogoActivity, arCase: JSONArray)
        {
            // 저장
            ImageUtils.putString(activity, "CASE9_LIST_FROM_START", arCase.toString())
        }

        /**
         * - 비동기한다
         */
        fun launchFuture(
            context: AppContext,
            argument: CoroutineDispatcherArg
        ): com.google.common.util.concurrent.ListenableFuture<Any?> {
            // The argument is wrapped in a CoroutineTask in DEFAULT mode. The future from
            // PathUtils.runAsFuture is returned without waiting on it.
            val loadin = CoroutineTask(context, CoroutineMode.DEFAULT, argument)
            return PathUtils.runAsFuture(loadin)
        }
    }
}
