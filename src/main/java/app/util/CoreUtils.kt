/*
 * These are independent top-level helpers: a guarded regex search, closing with suppressed errors,
 * an index bound check, Result and duration encoding, motion-easing theme parsing, coroutine and
 * thread starts, and HMAC algorithm names. Only a few call each other: resolveMotionEasing relies
 * on isFunctionCall and parseControlPoint, toDurationLong on toRawDuration, and
 * startCoroutineChecked on createFailure.
 */
package app.util

import android.animation.TimeInterpolator
import android.content.Context
import android.util.TypedValue
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import androidx.core.graphics.PathParser
import androidx.core.view.animation.PathInterpolatorCompat
import com.google.android.material.resources.MaterialAttributes as AttrResolver
import com.google.crypto.tink.proto.HashType as HmacHash
import java.io.Closeable
import java.security.NoSuchAlgorithmException
import java.util.regex.Matcher
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit

fun findMatch(matcher: Matcher, from: Int, input: String): MatchResult? {
    // The matcher only gates the search; the returned match comes from a Regex compiled from the
    // same pattern run over input. The two agree only if the matcher was built on that same input.
    if (!matcher.find(from)) {
        return null
    }
    return matcher.pattern().toRegex().find(input, from)
}

fun closeQuietly(closeable: Closeable?, e: Throwable?) {
    if (closeable != null) {
        // With no pending exception, a failure in close propagates. With one, it is attached as
        // suppressed so the original exception stays primary.
        if (e == null) {
            closeable.close()
            return
        }
        try {
            closeable.close()
        } catch (closeException: Throwable) {
            e.addSuppressed(closeException)
        }
    }
}

fun checkIndexOrder(toIndex: Int, size: Int) {
    // Only the upper bound is checked, so toIndex equal to size passes and negative values are not
    // rejected here.
    if (toIndex > size) {
        throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
    }
}

fun createFailure(exception: Throwable): Result<Any?> {
    return Result.failure(exception)
}

fun toRawDuration(value: Long): Long {
    // Shifting left and adding 1 sets the low bit, so 5 becomes 11. toDurationLong stores
    // nanoseconds with this bit clear and milliseconds through here with it set.
    return (value shl 1) + 1L
}

fun enumEntries(entries: Array<Enum<*>>): List<Enum<*>> {
    return entries.asList()
}

fun parseControlPoint(split: Array<String>, index: Int): Float {
    val value = split[index].toFloat()
    // The range is inclusive, so 0 and 1 pass; text that is not a number fails earlier with
    // NumberFormatException.
    if (value < 0f || value > 1f) {
        throw IllegalArgumentException("Motion easing control point value must be between 0 and 1; instead got: " + value)
    }
    return value
}

fun isFunctionCall(value: String, functionName: String): Boolean {
    // "path(M0 0)" matches "path", but "path(M0 0" without the closing parenthesis does not.
    return value.startsWith("$functionName(") && value.endsWith(")")
}

fun resolveIntAttr(context: Context?, attr: Int, defaultValue: Int): Int {
    val typedValueA = AttrResolver.resolve(context!!, attr)
    // Type 16 is TypedValue.TYPE_INT_DEC, so other types, hex integers included, fall back to the
    // default. A null context throws at the !!.
    return if (typedValueA != null && typedValueA.type == 16) typedValueA.data else defaultValue
}

fun resolveMotionEasing(context: Context?, attr: Int, interpolator: Interpolator?): TimeInterpolator? {
    val typedValue = TypedValue()
    // An attribute the theme does not define returns the fallback interpolator unchanged, which
    // may be null.
    if (!context!!.theme.resolveAttribute(attr, typedValue, true)) {
        return interpolator
    }
    // Type 3 is TypedValue.TYPE_STRING, and any other resolved type is rejected. Strings that are
    // not in cubic-bezier(...) or path(...) form reach the last line and load by resourceId.
    if (typedValue.type != 3) {
        throw IllegalArgumentException("Motion easing theme attribute must be an @interpolator resource for ?attr/motionEasing*Interpolator attributes or a string for ?attr/motionEasing* attributes.")
    }
    // A null string becomes the text "null", which matches neither form.
    val value = typedValue.string?.toString() ?: "null"
    if (isFunctionCall(value, "cubic-bezier") || isFunctionCall(value, "path")) {
        val easing: Interpolator
        if (isFunctionCall(value, "cubic-bezier")) {
            // Index 13 skips "cubic-bezier(", and the end drops ")". For example,
            // "cubic-bezier(0.2,0,0,1)" splits into four points, 0.2, 0, 0 and 1, and each is
            // range-checked before the curve is built.
            val strSplit = value.substring(13, value.length - 1).split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
            if (strSplit.size != 4) {
                throw IllegalArgumentException("Motion easing theme attribute must have 4 control points if using bezier curve format; instead got: " + strSplit.size)
            }
            easing = PathInterpolatorCompat.create(
                parseControlPoint(strSplit, 0),
                parseControlPoint(strSplit, 1),
                parseControlPoint(strSplit, 2),
                parseControlPoint(strSplit, 3)
            )
        } else {
            if (!isFunctionCall(value, "path")) {
                throw IllegalArgumentException("Invalid motion easing type: $value")
            }
            // Index 5 skips "path(", and the end drops ")", leaving the path data for PathParser.
            easing = PathInterpolatorCompat.create(PathParser.createPathFromPathData(value.substring(5, value.length - 1)))
        }
        return easing
    }
    return AnimationUtils.loadInterpolator(context, typedValue.resourceId)
}

/**
 * The coroutine starts on the given receiver and is intercepted, so it resumes on completion's
 * dispatcher. If creating or starting it throws synchronously, completion is resumed with that
 * failure and the throwable is then rethrown, so both the continuation and the caller see it.
 */
fun startCoroutineChecked(function: Function2<*, *, *>, receiver: Continuation<*>, completion: Continuation<Any?>) {
    try {
        @Suppress("UNCHECKED_CAST")
        (function as suspend Any?.() -> Any?).createCoroutineUnintercepted(receiver, completion).intercepted().resumeWith(
            Result.success(Unit)
        )
    } catch (t: Throwable) {
        completion.resumeWith(createFailure(t))
        throw t
    }
}

fun startNamedThread(name: String?, priority: Int, function: Function0<*>, defaultsMask: Int) {
    var threadName = name
    var threadPriority = priority
    // Bits of the mask mark parameters that take their default values.
    if ((defaultsMask and 8) != 0) {
        // Bit 8 resets the name and bit 0x10 the priority, so a mask of 0x18 starts a thread with
        // the system's default name and priority.
        threadName = null
    }
    if ((defaultsMask and 0x10) != 0) {
        threadPriority = -1
    }
    val thread = Thread { function.invoke() }
    // Only positive priorities are applied, so the -1 default leaves the thread's inherited
    // priority.
    if (threadPriority > 0) {
        thread.priority = threadPriority
    }
    if (threadName != null) {
        thread.name = threadName
    }
    thread.start()
}

fun throwOnFailure(obj: Any?) {
    // Values that are not a Result pass silently, while a failed Result rethrows its exception.
    if (obj is Result<*>) {
        obj.getOrThrow()
    }
}

fun toDurationLong(value: Long, unit: DurationUnit): Long {
    val nanos = DurationUnit.NANOSECONDS
    // TimeUnit.convert truncates, so for SECONDS this bound is 4611686018.
    val maxInUnit = unit.toTimeUnit().convert(4611686018426999999L, nanos.toTimeUnit())
    if (-maxInUnit <= value && value <= maxInUnit) {
        // In range, the value is converted to nanoseconds and shifted so its low bit is clear: 3
        // seconds becomes 3000000000 ns, encoded as 6000000000.
        val rawNanos = nanos.toTimeUnit().convert(value, unit.toTimeUnit()) shl 1
        return rawNanos
    }
    val millis = DurationUnit.MILLISECONDS
    // Out of range, the value is converted to milliseconds and clamped to ±(2^62−1), so the shift
    // in toRawDuration cannot overflow; the encoding then carries the low bit set.
    return toRawDuration(millis.toTimeUnit().convert(value, unit.toTimeUnit()).coerceIn(-4611686018427387903L, 4611686018427387903L))
}

@Throws(NoSuchAlgorithmException::class)
fun hmacAlgorithmName(hash: HmacHash): String {
    // The choice rests on the enum constants' ordinal positions rather than their names; ordinal 0
    // and any ordinal above 5 throw NoSuchAlgorithmException.
    return when (hash.ordinal) {
        1 -> "HmacSha1"
        2 -> "HmacSha384"
        3 -> "HmacSha256"
        4 -> "HmacSha512"
        5 -> "HmacSha224"
        else -> throw NoSuchAlgorithmException("hash unsupported for HMAC: $hash")
    }
}
