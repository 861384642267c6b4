package com.pelmero.relaxed;

/**
 * Base of the wallpaper items (WallPaperBean); it adds no state of its own.
 */
public class WallPaperBase {
}
