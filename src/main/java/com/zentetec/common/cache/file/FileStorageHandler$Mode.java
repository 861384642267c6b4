/*
 * Three choices of storage location: external, internal or both.
 */
package com.zentetec.common.cache.file;

public enum FileStorageHandler$Mode {
        EXTERNAL, INTERNAL, BOTH
    }
