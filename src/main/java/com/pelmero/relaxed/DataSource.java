package com.pelmero.relaxed;

/**
 * Where loaded data came from.
 */
public class DataSource {
}
