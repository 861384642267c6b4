/*
 * Serializable base whose toString gives the object's fields as JSON, using a new Gson on each
 * call.
 */
package com.selvenia.base.framework;

import com.google.gson.Gson;

import java.io.Serializable;

public class BaseEntity implements Serializable {
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
