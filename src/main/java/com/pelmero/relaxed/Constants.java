package com.pelmero.relaxed;

/**
 * Has no members.
 */
public final class Constants {

}
