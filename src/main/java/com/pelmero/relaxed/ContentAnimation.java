package com.pelmero.relaxed;

/**
 * The animated content a ContentModel makes.
 */
public abstract class ContentAnimation {
}
