/*
 * Map that drops its eldest entry whenever an insert pushes its size above maxSize.
 */
package com.zentetec.common.cache.common;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Lru缓存实现
 */
public class FastLruCacheClosure extends LinkedHashMap {
    /**
     * Defaults to 0, so until it is set each put evicts at once.
     */
    public int maxSize;

    @Override
    public boolean removeEldestEntry(Map.Entry eldest) {
        return this.size() > this.maxSize;
    }
}
