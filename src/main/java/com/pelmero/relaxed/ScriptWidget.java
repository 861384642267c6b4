package com.pelmero.relaxed;

/**
 * A value of a scripting language as the template side sees it.
 */
public abstract class ScriptWidget {
}
