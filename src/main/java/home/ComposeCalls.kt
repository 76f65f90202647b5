/*
 * Lets Java code draw material Text and Icon and turn packed colours into ARGB ints. Each wrapper
 * rebuilds every inline-class argument from its packed primitive. For each argument whose bit is
 * set in the defaults mask, it passes the value material would use by itself.
 */
@file:JvmName("ComposeCalls")

package home

import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType

// Java entry points to material Text/Icon and Color.toArgb, whose JVM names carry a value-class
// hash ("Text--4IGK_g") that Java cannot spell. Colours and text units arrive as their packed Long
// form; `defaults` is the Compose default mask: a set bit i means argument i takes its default.

private fun isGiven(defaults: Int, index: Int) = defaults and (1 shl index) == 0

/**
 * The low 32 bits hold the float's bits and the 0xFF00000000 bits the unit type: 0x141600000 gives
 * 14.0 with type bits 0x100000000.
 */
private fun textUnit(packed: Long): TextUnit =
    TextUnit(Float.fromBits(packed.toInt()), TextUnitType(packed and 0xFF00000000L))

// A value class hashes to its wrapped value, so the packed Int finds its constant.
private fun textOverflow(packed: Int): TextOverflow = listOf(
    TextOverflow.Clip, TextOverflow.Ellipsis, TextOverflow.Visible,
    TextOverflow.StartEllipsis, TextOverflow.MiddleEllipsis
).firstOrNull { it.hashCode() == packed } ?: TextOverflow.Clip

@Composable
fun Text(
    text: String,
    modifier: Modifier?,
    color: Long,
    fontSize: Long,
    fontStyle: Any?,
    fontWeight: FontWeight?,
    fontFamily: FontFamily?,
    letterSpacing: Long,
    textDecoration: TextDecoration?,
    textAlign: Any?,
    lineHeight: Long,
    overflow: Int,
    softWrap: Boolean,
    maxLines: Int,
    minLines: Int,
    onTextLayout: ((TextLayoutResult) -> Unit)?,
    style: TextStyle?,
    defaults: Int
) {
    // Bit i of defaults stands for argument i, with text as 0: with defaults 0b100 the colour
    // falls back to Color.Unspecified while the modifier is used. A null modifier, callback or
    // style also falls back. The overflow Int is matched by hash against the five listed
    // TextOverflow values, and an unmatched one becomes Clip.
    Text(
        text,
        if (isGiven(defaults, 1) && modifier != null) modifier else Modifier,
        if (isGiven(defaults, 2)) Color(color.toULong()) else Color.Unspecified,
        if (isGiven(defaults, 3)) textUnit(fontSize) else TextUnit.Unspecified,
        if (isGiven(defaults, 4)) fontStyle as FontStyle? else null,
        if (isGiven(defaults, 5)) fontWeight else null,
        if (isGiven(defaults, 6)) fontFamily else null,
        if (isGiven(defaults, 7)) textUnit(letterSpacing) else TextUnit.Unspecified,
        if (isGiven(defaults, 8)) textDecoration else null,
        if (isGiven(defaults, 9)) textAlign as TextAlign? else null,
        if (isGiven(defaults, 10)) textUnit(lineHeight) else TextUnit.Unspecified,
        if (isGiven(defaults, 11)) textOverflow(overflow) else TextOverflow.Clip,
        if (isGiven(defaults, 12)) softWrap else true,
        if (isGiven(defaults, 13)) maxLines else Int.MAX_VALUE,
        if (isGiven(defaults, 14)) minLines else 1,
        if (isGiven(defaults, 15) && onTextLayout != null) onTextLayout else { _ -> },
        if (isGiven(defaults, 16) && style != null) style else LocalTextStyle.current
    )
}

@Composable
fun Icon(imageVector: ImageVector, contentDescription: String?, modifier: Modifier?, tint: Long, defaults: Int) {
    // Here the modifier is bit 2 and the tint bit 3; a default tint is the current content colour
    // at the current content alpha.
    Icon(
        imageVector,
        contentDescription,
        if (isGiven(defaults, 2) && modifier != null) modifier else Modifier,
        if (isGiven(defaults, 3)) Color(tint.toULong())
        else LocalContentColor.current.copy(alpha = LocalContentAlpha.current)
    )
}

/**
 * Unpacks a colour's Long form, as used by CheckoutFieldEditorFragment.accentColor, into an ARGB
 * Int.
 */
fun toArgb(color: Long): Int = Color(color.toULong()).toArgb()
