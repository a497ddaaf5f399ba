/*
 * Holds up to three untyped slots (primary, secondary, tertiary) whose meaning is fixed by the
 * integer kind each constructor assigns, so one class can act as a Glide drawable transcoder and
 * image source, a Tasks success continuation, a queue element reader, a Facebook ad listener, a
 * view binding and a Retrofit call adapter. Each member casts the slots to the types its kind
 * stores and branches on kind where several layouts share one method. Kind 0 models a type
 * variable, kinds 2 to 4 an image source read by parser lists, kind 8 a Data Matrix module reader,
 * kinds 10 to 19 view bindings, 24 and 25 list or multipart builders, and 26 a pair of stacks. The
 * companion binders look up child views, fail with the missing id's resource name, and return
 * binding holders of kinds 12, 13, 17, 18 and 19. Calling a member on a holder built for another
 * layout fails on the casts with ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.google.common.reflect

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.ParcelFileDescriptor
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

import com.bumptech.glide.load.ImageHeaderParser.ImageType
import com.bumptech.glide.load.data.InputStreamRewinder
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.google.android.gms.iid.i_2
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.common.base.Preconditions
import com.google.common.collect.ImmutableList
import com.google.firebase.crashlytics.internal.Logger
import com.google.firebase.crashlytics.internal.common.CrashlyticsController
import com.google.firebase.crashlytics.internal.metadata.QueueFile.ElementReader
import com.google.firebase.crashlytics.internal.settings.Settings
import com.google.zxing.FormatException
import com.google.zxing.common.BitMatrix
import com.google.zxing.datamatrix.decoder.Version
import com.welvibex.android.utils.RobotoTextView
import com.welvibex.android.view.widgets.SizeAwareRecyclerView
import com.welvibex.androidapp.R

import app.ads2.AnalyticsTracker
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.DefaultCallAdapterFactory.ExecutorCallbackCall
import app.ui2.BaseAdFragment
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream
import com.fasterxml.jackson.databind.node.JsonNodeFactory as TreeBuilder
import okio.ByteString
import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.load.engine.Resource
import okhttp3.HttpUrl
import okhttp3.MultipartBody
import com.bumptech.glide.load.ImageHeaderParserUtils
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ImageHeaderParser
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.ReflectKotlinClassFinder
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import kotlin.reflect.jvm.internal.impl.load.kotlin.DeserializedDescriptorResolver
import com.fasterxml.jackson.core.TreeNode
import com.bumptech.glide.util.ByteBufferUtil

import kotlin.jvm.internal.Intrinsics

import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.GenericDeclaration
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.util.ArrayList
import java.util.Stack
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor

/**
 * Holds up to three values whose meaning depends on [kind]; every member switches its behaviour on it.
 */
@Suppress("UNCHECKED_CAST")
class MultiKindHolder : ResourceTranscoder<Drawable, ByteArray>, SuccessContinuation<Any?, Void>, ElementReader, AdListener, ViewBinding,
    CallAdapter<Any?, Any?> {

    /**
     * Selects the slot layout; it is a var, so changing it after construction makes members read
     * the same slots with another kind's types.
     */
    @JvmField
    var kind: Int

    /**
     * Only secondary among the three slots is mutable; primary and tertiary are fixed once a
     * constructor assigns them.
     */
    @JvmField
    val primary: Any?

    @JvmField
    var secondary: Any?

    @JvmField
    val tertiary: Any?

    override fun onError(ad: Ad?, adError: AdError?) {}
    /**
     * Reveals the ad container kept in primary and reports the load under the name of the app ad
     * kept in secondary; onError leaves the container as it is.
     */
    override fun onAdLoaded(ad: Ad?) {
        (primary as RelativeLayout).visibility = View.VISIBLE
        AnalyticsTracker.sendGaEvent(
            "Ads", null,
            (secondary as com.welvibex.android.model.ads.Ad).name, "Ad Loaded", 0
        )
    }

    /**
     * Passes the fragment in tertiary and the app ad in secondary to the click tracker.
     */
    override fun onAdClicked(ad: Ad?) {
        BaseAdFragment.trackAdClick(
            tertiary as BaseAdFragment, secondary as com.welvibex.android.model.ads.Ad)
    }

    /**
     * Reports an impression under the same ad name as the load event.
     */
    override fun onLoggingImpression(ad: Ad?) {
        AnalyticsTracker.sendGaEvent(
            "Ads", null,
            (secondary as com.welvibex.android.model.ads.Ad).name, "Ad Impression", 0
        )
    }

    /**
     * General constructor with the kind first; the binders, the private constructor and holders of
     * kinds such as 2 and 8-free layouts are built through it.
     */
    constructor(kind: Int,
                primary: Any?,
                secondary: Any?,
                tertiary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
    }

    /**
     * Same slots as the kind-first constructor, but the Int comes last, which is what lets
     * overload resolution tell the two apart.
     */
    constructor(tertiary: Any?, primary: Any?, secondary: Any?, kind: Int) {
        this.kind = kind
        this.tertiary = tertiary
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Kind 0 type variable: primitive bounds are rejected, declaration and name must be non-null,
     * and the bounds are copied into an immutable list.
     */
    constructor(declaration: GenericDeclaration?, name: String?, types: Array<out Type>) {
        kind = 0
        Types.disallowPrimitiveType(types, "bound for type variable")
        primary = Preconditions.checkNotNull(declaration)
        secondary = Preconditions.checkNotNull(name)
        tertiary = ImmutableList.copyOf(types)
    }

    /**
     * Kind 21 stores an argument range, an optional method array and an optional method.
     */
    constructor(argumentRange: IntRange, methods: Array<Method>?, method: Method?) {
        this.kind = 21
        this.primary = argumentRange
        this.secondary = methods
        this.tertiary = method
    }

    /**
     * Kind 22 stores a classifier, its type arguments and an optional outer holder of the same
     * class.
     */
    constructor(classifierDescriptor: ClassifierDescriptor, arguments: List<*>, outerType: MultiKindHolder?) {
        this.kind = 22
        this.primary = classifierDescriptor
        this.secondary = arguments
        this.tertiary = outerType
    }

    /**
     * Kind 23 starts each holder with its own empty concurrent map in tertiary.
     */
    constructor(storage: DeserializedDescriptorResolver?, loader: ReflectKotlinClassFinder?) {
        this.kind = 23
        this.primary = storage
        this.secondary = loader
        this.tertiary = ConcurrentHashMap<Any, Any>()
    }

    /**
     * Kind 24 keeps two parallel name and value lists that add fills; tertiary stays null.
     */
    constructor() {
        kind = 24
        primary = ArrayList<Any?>()
        secondary = ArrayList<Any?>()
        tertiary = null
    }

    /**
     * Kind 25 keeps the UTF-8 bytes of the value in primary, the mixed multipart type in secondary
     * and an empty part list in tertiary.
     */
    constructor(value: String?) {
        kind = 25
        secondary = MultipartBody.MIXED
        tertiary = ArrayList<Any?>()
        primary = ByteString.encodeUtf8(value)
    }

    // Kind 25 starts from a random UUID text; every other kind becomes the empty kind-24 holder
    constructor(kind: Int) : this(if (kind != 25) null else UUID.randomUUID().toString(), Unit)

    /**
     * A null value yields the same layout as the kind-24 constructor and a non-null value the same
     * layout as the kind-25 one, both routed through the kind-first constructor.
     */
    private constructor(value: String?, unused: Unit) : this(
        if (value == null) 24 else 25,
        if (value == null) ArrayList<Any?>() else ByteString.encodeUtf8(value),
        if (value == null) ArrayList<Any?>() else MultipartBody.MIXED,
        if (value == null) null else ArrayList<Any?>()
    )

    /**
     * Kind 26 keeps two stacks that popFrame pops together, with the builder in tertiary.
     */
    constructor(builder: TreeBuilder?) {
        kind = 26
        tertiary = builder
        primary = Stack<Any?>()
        secondary = Stack<Any?>()
    }

    /**
     * The flags argument is ignored.
     */
    constructor(builder: TreeBuilder?, flags: Int) : this(builder)

    /**
     * Appends the form-encoded name to primary and value to secondary, so both lists keep equal
     * length and matching indexes; tertiary is read as the charset, which the kind-24 constructor
     * leaves null.
     */
    fun add(num: String?, _base: String?) {
        if (num == null) {
            throw NullPointerException("name == null")
        }
        if (_base == null) {
            throw NullPointerException("value == null")
        }
        (primary as MutableList<Any?>).add(HttpUrl.canonicalize(num, HttpUrl.FORM_ENCODE_SET, false, false, true, true, tertiary as Charset?))
        (secondary as MutableList<Any?>).add(HttpUrl.canonicalize(_base, HttpUrl.FORM_ENCODE_SET, false, false, true, true, tertiary as Charset?))
    }

    /**
     * Only kind 0 has value equality; every other kind compares by identity through the
     * superclass.
     */
    override fun equals(other: Any?): Boolean {
        when (kind) {
            0 -> {
                // When this flag is set, only proxy-backed type variables whose handler is the
                // type-variable handler can be equal to this holder.
                if (Types.NativeTypeVariableEquals.NATIVE_TYPE_VARIABLE_ONLY) {
                    if (other != null && Proxy.isProxyClass(other.javaClass) && Proxy.getInvocationHandler(
                            other) is Types.TypeVariableInvocationHandler) {

                        // Compares name, declaration and the bound list taken from the proxy's
                        // implementation.
                        val that = (Proxy.getInvocationHandler(other) as Types.TypeVariableInvocationHandler).typeVariableImpl
                        return (secondary == that.name
                                && primary == that.genericDeclaration
                                && tertiary == ImmutableList.copyOf(that.getBounds()))
                    } else {
                        return false
                    }
                } else {
                    // Without the flag, any TypeVariable with the same name and declaration is
                    // equal; bounds are not compared here.
                    if (other is TypeVariable<*>) {
                        return secondary == other.name
                                && primary == other.genericDeclaration

                    } else {
                        return false

                    }

                }
            }
            else -> return super.equals(other)
        }
    }

    /**
     * Kind 4 reads an image from a file descriptor: pool in primary, parser list in secondary,
     * rewinder in tertiary, the reverse of the kind-3 order for pool and parsers.
     */
    @Throws(IOException::class)
    constructor(fileDescriptor: ParcelFileDescriptor?,
                parsers: List<*>?,
                byteArrayPool: ArrayPool?) {
        this.kind = 4
        // Pool and parser list are checked for null before being stored; the descriptor itself is
        // not checked here.
        Intrinsics.checkNotNull(byteArrayPool)
        this.primary = byteArrayPool
        Intrinsics.checkNotNull(parsers)
        this.secondary = parsers
        this.tertiary =
                ParcelFileDescriptorRewinder(fileDescriptor)
    }

    /**
     * Hashes only declaration and name, so it stays consistent with equals whether or not bounds
     * are compared.
     */
    override fun hashCode(): Int {
        when (kind) {
            // For example two type variables named T on the same declaration but with different
            // bounds get the same hash.
            0 -> return (primary as GenericDeclaration).hashCode() xor (secondary as String).hashCode()
            else ->
                return super.hashCode()
        }
    }

    /**
     * Kind 3 reads an image from a stream: rewinder in primary, pool in secondary, parser list in
     * tertiary.
     */
    constructor(byteArrayPool: ArrayPool?,
                inputStream: InputStream?,
                parsers: List<*>?) {
        this.kind = 3
        Intrinsics.checkNotNull(byteArrayPool)
        this.secondary = byteArrayPool
        Intrinsics.checkNotNull(parsers)
        this.tertiary = parsers
        // The rewinder wraps the stream with the same pool, so the buffered stream it exposes can
        // be reset for every read.
        this.primary = InputStreamRewinder(inputStream, byteArrayPool)
    }

    /**
     * Kind 2 decodes from a byte buffer, kind 3 from the buffered stream, and every other kind,
     * including 4, from the rewound file descriptor in tertiary.
     */
    fun decodeBitmap(options: BitmapFactory.Options?): Bitmap? {
        when (kind) {
            2 -> {
                // Rewinds the buffer to position 0 first so repeated decodes and type probes see
                // the whole image; position is called through Buffer and the result cast back to
                // ByteBuffer.
                return BitmapFactory.decodeStream(
                    ByteBufferUtil.toStream(((primary as ByteBuffer) as Buffer).position(0) as ByteBuffer), null, options)
            }
            3 -> {
                val result =
                        (this.primary as InputStreamRewinder).bufferedStream as RecyclableBufferedInputStream

                // Reset returns the stream to its mark so a decode after getImageType still starts
                // at the first byte.
                result.reset()

                return BitmapFactory.decodeStream(result, null, options)
            }
            else ->  return BitmapFactory.decodeFileDescriptor(
                        (this.tertiary as ParcelFileDescriptorRewinder).rewindAndGet().fileDescriptor, null,
                        options)
        }
    }

    /**
     * Kinds 10, 12, 13 and 15 have a RelativeLayout root, 11, 14 and 18 a FrameLayout root, and
     * 16, 17, 19 and any other kind a LinearLayout root.
     */
    override fun getRoot(): View {
                return when (kind) {
            10 -> relativeLayoutRoot()
            11 -> frameLayoutRoot()
            12 -> relativeLayoutRoot()
            13 -> relativeLayoutRoot()
            14 -> frameLayoutRoot()
            15 -> relativeLayoutRoot()
            16 -> linearLayoutRoot()
            17 -> linearLayoutRoot()
            18 -> frameLayoutRoot()
            19 -> linearLayoutRoot()
            else -> linearLayoutRoot()
        }
    }

    /**
     * Kind 8 strips the alignment borders from a Data Matrix symbol: the cleaned data modules go
     * to primary, an empty same-size matrix for marking read modules to secondary, and the version
     * to tertiary.
     */
    @Throws(FormatException::class)
    constructor(bitMatrix: BitMatrix) {
        val version: Version
        kind = 8
        val dimension = bitMatrix.height

        // Only even heights from 8 to 144 are accepted; for example 9 or 146 throws before any
        // version lookup.
        if (dimension < 8 || dimension > 144 || (dimension and 0x01) != 0) {
            throw FormatException.getFormatInstance()
        }
        // Version lookup uses both height and width, and the row count it returns must match the
        // height or the next check throws.
        version = Version.getVersionForDimensions(bitMatrix.height, bitMatrix.width)
        tertiary = version

        val symbolSizeRows: Int = (tertiary as Version).symbolSizeRows
        val symbolSizeColumns: Int = (tertiary as Version).symbolSizeColumns

        if (bitMatrix.height != symbolSizeRows) {
            throw IllegalArgumentException("Dimension of bitMatrix must match the version size")
        }

        val dataRegionSizeRows: Int = (tertiary as Version).dataRegionSizeRows
        val dataRegionSizeColumns: Int = (tertiary as Version).dataRegionSizeColumns

        // Regions per axis come from integer division; for example 32 symbol rows with 14-row
        // regions give 2 region rows and a 28-row output.
        val numDataRegionsRow = symbolSizeRows / dataRegionSizeRows
        val numDataRegionsColumn = symbolSizeColumns / dataRegionSizeColumns

        val sizeDataRegionRow = numDataRegionsRow * dataRegionSizeRows
        val sizeDataRegionColumn = numDataRegionsColumn * dataRegionSizeColumns

        // BitMatrix takes width first, so the columns total is passed before the rows total.
        val bitMatrixWithoutAlignment = BitMatrix(sizeDataRegionColumn, sizeDataRegionRow)
        for (dataRegionRow in 0 until numDataRegionsRow) {
            val dataRegionRowOffset = dataRegionRow * dataRegionSizeRows
            for (dataRegionColumn in 0 until numDataRegionsColumn) {
                val dataRegionColumnOffset = dataRegionColumn * dataRegionSizeColumns
                for (i in 0 until dataRegionSizeRows) {
                    // Each region occupies its size plus two border modules and its data starts
                    // one module in; with 14-row regions, region row 1 reads from input row 1 * 16
                    // + 1 = 17.
                    val readRowOffset = dataRegionRow * (dataRegionSizeRows + 2) + 1 + i
                    val writeRowOffset = dataRegionRowOffset + i
                    for (j in 0 until dataRegionSizeColumns) {
                        // Columns use the same rule, so a region's first and last border modules
                        // are never copied.
                        val readColumnOffset = dataRegionColumn * (dataRegionSizeColumns + 2) + 1 + j
                        if (bitMatrix.get(readColumnOffset, readRowOffset)) {
                            bitMatrixWithoutAlignment.set(
                                    dataRegionColumnOffset + j, writeRowOffset)
                        }
                    }
                }
            }
        }
        // Only set modules were copied, so every other cell of the output stays clear.
        primary = bitMatrixWithoutAlignment
        // Starts with no module marked; readModule sets a bit here for each position it reads.
        secondary =
                BitMatrix(
                        (primary as BitMatrix).width,
                        (primary as BitMatrix).height)
    }

    /**
     * Kind 2 and kind 3 delegate to the parser utility, while the file-descriptor path tries each
     * parser itself.
     */
    @Throws(IOException::class)
    fun getImageType(): ImageType {
        when (kind) {
            // The buffer is rewound to position 0 before the parsers read it, as in decodeBitmap.
            2 ->
                return ImageHeaderParserUtils.getType(secondary as List<ImageHeaderParser>, ((primary as ByteBuffer) as Buffer).position(0) as ByteBuffer)
            3 -> {
                val result =
                        (primary as InputStreamRewinder).bufferedStream as RecyclableBufferedInputStream

                result.reset()

                return ImageHeaderParserUtils.getType(tertiary as List<ImageHeaderParser>, result, secondary as ArrayPool)
            }
            else -> {
                // An empty parser list skips the loop and returns UNKNOWN.
                val parsers: List<ImageHeaderParser> = (secondary as List<ImageHeaderParser>)
                val rewinder = tertiary as ParcelFileDescriptorRewinder
                val byteArrayPool = primary as ArrayPool

                val parsersSize = parsers.size
                var i = 0
                while (i < parsersSize) {
                    val parser = parsers[i]
                    var result: RecyclableBufferedInputStream? = null
                    // Each parser reads from a fresh stream over the rewound file descriptor
                    val type = try {
                        result = RecyclableBufferedInputStream(FileInputStream(rewinder.rewindAndGet().fileDescriptor), byteArrayPool)
                        parser.getType(result)
                    } catch (e: Throwable) {
                        // On any failure the stream is closed with close errors ignored, the
                        // descriptor is rewound, and the original throwable is rethrown so no
                        // later parser runs.
                        if (result != null) {
                            try {
                                result.close()
                            } catch (e1: IOException) {
                            }
                        }
                        // Rewinding before rethrowing leaves the descriptor at the start for
                        // whoever handles the error.
                        rewinder.rewindAndGet()
                        throw e
                    }
                    try {
                        result?.close()
                    } catch (e: IOException) {
                    }
                    // Rewinding after every parser means both the next parser and a later
                    // decodeBitmap start from the first byte.
                    rewinder.rewindAndGet()
                    // The first parser that recognises the data wins and the remaining parsers are
                    // not asked.
                    if (type != ImageType.UNKNOWN) {
                        return type
                    }
                    i++
                }
                // Reached only when every parser returned UNKNOWN.
                return ImageType.UNKNOWN
            }
        }
    }

    /**
     * inputX is the row and inputY the column, as readCodeword passes them; the module is read
     * from primary and also marked in secondary.
     */
    fun readModule(inputX: Int, inputY: Int, inputMaxX: Int, inputMaxY: Int): Boolean {
        // Positions that fall off the top or left edge wrap around to the opposite side
        var inputX = inputX
        var inputY = inputY
        // A negative row adds the row count and shifts the column by 4 - ((numRows + 4) and 7);
        // for 8 rows, row -1 becomes 7 with no shift, while for 10 rows the column moves by -2.
        if (inputX < 0) {
            inputX += inputMaxX
            inputY += 4 - ((inputMaxX + 4) and 0x07)
        }
        // A negative column is handled the same way with the roles swapped, so a position can wrap
        // on both axes in turn.
        if (inputY < 0) {
            inputY += inputMaxY
            inputX += 4 - ((inputMaxY + 4) and 0x07)
        }

        (secondary as BitMatrix).set(inputY, inputX)
        // BitMatrix takes column then row, which is why the arguments are swapped here.
        return (primary as BitMatrix).get(inputY, inputX)
    }

    // Reads the eight modules of a codeword whose lower right corner is at (row, column)
    fun readCodeword(row: Int, column: Int, numRows: Int, numColumns: Int): Int {
        // Two modules come from two rows up, three from one row up and three from the given row,
        // each from two columns left to the given column.
        val twoRowsUp = row - 2
        val twoColumnsLeft = column - 2
        // The first module read is shifted seven times in total, so it ends as bit 7 and the
        // module at (row, column) as bit 0.
        var bits = (if (readModule(twoRowsUp, twoColumnsLeft, numRows, numColumns)) 1 else 0) shl 1
        val oneColumnLeft = column - 1
        bits = (if (readModule(twoRowsUp, oneColumnLeft, numRows, numColumns)) bits or 1 else bits) shl 1
        val oneRowUp = row - 1
        bits = (if (readModule(oneRowUp, twoColumnsLeft, numRows, numColumns)) bits or 1 else bits) shl 1
        bits = (if (readModule(oneRowUp, oneColumnLeft, numRows, numColumns)) bits or 1 else bits) shl 1
        bits = (if (readModule(oneRowUp, column, numRows, numColumns)) bits or 1 else bits) shl 1
        bits = (if (readModule(row, twoColumnsLeft, numRows, numColumns)) bits or 1 else bits) shl 1
        bits = (if (readModule(row, oneColumnLeft, numRows, numColumns)) bits or 1 else bits) shl 1
        // The result lies in 0 to 255.
        return if (readModule(row, column, numRows, numColumns)) bits or 1 else bits
    }

    /**
     * primary is the destination array and the first element of the int array in secondary is the
     * write offset, shared across calls so successive elements are placed one after another.
     */
    @Throws(IOException::class)
    override fun read(
        inputStream: InputStream,
        count: Int
    ) {
        try {
            // The offset is advanced by count, not by the value read returns.
            inputStream.read(primary as ByteArray, (secondary as IntArray)[0], count)
            (secondary as IntArray)[0] += count
        } finally {
            // The stream is closed even when reading throws, so the caller never closes it.
            inputStream.close()
        }
    }

    /**
     * Every branch casts primary the same way, so the kind only matters for which root getRoot
     * picks.
     */
    fun relativeLayoutRoot(): RelativeLayout {

        return when (kind) {
            10 -> primary as RelativeLayout
            12 -> primary as RelativeLayout
            13 -> primary as RelativeLayout
            else -> primary as RelativeLayout
        }
    }

    fun frameLayoutRoot(): FrameLayout {

        return when (kind) {
            11 -> primary as FrameLayout
            14 -> primary as FrameLayout
            else -> primary as FrameLayout
        }
    }

    fun linearLayoutRoot(): LinearLayout {

        return when (kind) {
            16 -> primary as LinearLayout
            17 -> primary as LinearLayout
            19 -> primary as LinearLayout
            else -> primary as LinearLayout
        }
    }

    /**
     * Bitmap drawables go to the bitmap transcoder in secondary, GIF drawables to the transcoder
     * in tertiary, and any other drawable yields null.
     */
    override fun transcode(input: Resource<Drawable>, options: Options): Resource<ByteArray>? {

        val toTransform = input.get() as Drawable?

        if (toTransform is BitmapDrawable) {
            // The bitmap is wrapped with the pool in primary so the delegate receives a bitmap
            // resource rather than the drawable resource.
            val bitmap = BitmapResource.obtain(toTransform.bitmap, primary as BitmapPool)
            return (secondary as ResourceTranscoder<Bitmap, ByteArray>).transcode(bitmap!!, options)
        } else if (toTransform is GifDrawable) {
            // The GIF path passes the original drawable resource unchanged.
            return (tertiary as ResourceTranscoder<Drawable, ByteArray>).transcode(input, options)
        }
        return null
    }

    /**
     * Runs once settings are available, with the executor in primary, the optional session id in
     * secondary and the controller in tertiary.
     */
    override fun then(input: Any?): Task<Void> {
        val settings = input as Settings?

        if (settings == null) {
            Logger.getLogger().w("Received null app settings, cannot send reports at crash time.")
            return Tasks.forResult(null)
        }

        val reportTask: Task<*>  =
            (tertiary as CrashlyticsController).logAnalyticsAppExceptionEvents()
        // secondary holds the session id only for on-demand reports and is null otherwise (the
        // on-demand flag lives in CrashlyticsController's anonymous crash task, which has no name).
        val crashReportsTask: Task<*>  =
                (tertiary as CrashlyticsController).reportingCoordinator
                    .sendReports((primary as Executor), secondary as String?)

        // The returned task completes only after both the analytics events task and the crash
        // reports task have finished.
        return Tasks.whenAll(reportTask, crashReportsTask)

    }

    /**
     * With an executor in secondary, the call is wrapped so its callbacks run on that executor;
     * with none, the call is returned unchanged.
     */
    override fun adapt(call: Call<Any?>): Any {

        val executor = secondary as Executor?
        return executor?.let { delegate: Executor -> ExecutorCallbackCall(delegate, call) }
            ?: call
    }

    /**
     * primary holds the response type the adapter was created for.
     */
    override fun responseType(): Type {
        return primary as Type
    }

    /**
     * A kind-0 holder prints only the variable's name, for example T.
     */
    override fun toString(): String {
        when (kind) {

            0 ->
                return secondary as String
            else ->
                return super.toString()
        }
    }

    /**
     * Pops both stacks together to keep their depths equal; either pop throws when its stack is
     * empty, and only the node from primary is returned.
     */
    fun popFrame(): TreeNode {
        (secondary as Stack<*>).pop()
        return (primary as Stack<TreeNode>).pop()
    }

    companion object {

        /**
         * The root serves as both primary and secondary, with the cancel button in tertiary.
         */
        @JvmStatic
        fun bindCancel(view: View): MultiKindHolder {
            val layout = view as RelativeLayout
            val cancelButton = ViewBindings.findChildViewById<ImageView>(view, R.id.cancelButton)
            if (cancelButton == null) {
                val resourceName = view.resources.getResourceName(R.id.cancelButton)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            return MultiKindHolder(13, layout, layout, cancelButton)
        }

        @JvmStatic
        fun bindLegalLinks(view: View): MultiKindHolder {
            // id always names the lookup that failed, so the exception reports the first missing
            // view in order.
            var id = R.id.policy_btn
            val policyButton = ViewBindings.findChildViewById<TextView>(view, R.id.policy_btn)
            if (policyButton != null) {
                id = R.id.terms_btn
                val termsButton = ViewBindings.findChildViewById<TextView>(view, R.id.terms_btn)
                if (termsButton != null) {
                    return MultiKindHolder(17, view as LinearLayout, policyButton, termsButton)
                }
            }
            // Reached when either button is missing; the thrown message carries that id's resource
            // name.
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }

        @JvmStatic
        fun bindMediaTypeButtons(view: View): MultiKindHolder {
            var id = R.id.movies_button
            val moviesButton = ViewBindings.findChildViewById<RobotoTextView>(view, R.id.movies_button)
            if (moviesButton != null) {
                id = R.id.shows_button
                val showsButton = ViewBindings.findChildViewById<RobotoTextView>(view, R.id.shows_button)
                if (showsButton != null) {
                    return MultiKindHolder(19, view as LinearLayout, moviesButton, showsButton)
                }
            }
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }

        @JvmStatic
        fun inflateShowActivity(inflater: LayoutInflater): MultiKindHolder {
            // Inflated without a parent and without attaching, so the caller is responsible for
            // adding the root to a hierarchy.
            val view = inflater.inflate(R.layout.activity_show, null, false)
            var id = R.id.content_view
            val contentView = ViewBindings.findChildViewById<SizeAwareRecyclerView>(view, R.id.content_view)
            if (contentView != null) {
                id = R.id.main_progress
                val progressView = ViewBindings.findChildViewById<View>(view, R.id.main_progress)
                if (progressView != null) {
                    // The progress view is passed to i_2.b and its result is kept in tertiary,
                    // with the recycler view in secondary.
                    val progressBinding = i_2.b(progressView)
                    return MultiKindHolder(12, view as RelativeLayout, contentView, progressBinding)
                }
            }
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }

        @JvmStatic
        fun inflateIntroDoneOverlay(inflater: LayoutInflater, layout: FrameLayout?): MultiKindHolder {
            // The parent is given but not attached, so it only supplies layout parameters; the
            // root is kept in both primary and secondary.
            val view = inflater.inflate(R.layout.overlay_intro_done, layout, false)
            val root = view as FrameLayout
            val title = ViewBindings.findChildViewById<TextView>(view, R.id.overlay_title)
            if (title == null) {
                val resourceName = view.resources.getResourceName(R.id.overlay_title)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            return MultiKindHolder(18, root, root, title)
        }
    }

}
