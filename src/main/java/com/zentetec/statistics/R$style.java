/*
 * Holds one style resource id as a compile-time int constant, which callers embed when they are
 * compiled.
 */
package com.zentetec.statistics;

public final class R$style {
    public static final int transparent_activity = 2131755569;
}
