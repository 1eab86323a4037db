/*
 * Contract for services whose whole cache can be emptied at once.
 */
package com.ixretor.zcode.base.cache;

public interface CacheClearService {
    /**
     * 清除所有缓存
     */
    public void clear();
}
