package dev.ralvirex.frames.extensions.resources

/**
 * The colour as #RRGGBB, its alpha left out.
 */
fun Int.toHexString(): String = String.format("#%06X", this and 0xFFFFFF)
