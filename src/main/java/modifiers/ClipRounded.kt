package modifiers

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import ui.compose.roundedClip

/** Clips to a rounded rectangle with corners of [radius]. */
fun Modifier.clipRounded(radius: Dp): Modifier = roundedClip(this, radius.value)
