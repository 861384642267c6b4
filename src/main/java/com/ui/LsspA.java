/*
 * Declares an ApA subclass with no members, so everything is inherited.
 */
package com.ui;

public class LsspA extends ApA {
}
