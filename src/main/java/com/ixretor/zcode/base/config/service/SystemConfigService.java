/*
 * Looks up system configuration entries by type, or by type and name, with a cache that clear()
 * empties.
 */
package com.ixretor.zcode.base.config.service;

import com.ixretor.zcode.base.cache.CacheClearService;
import com.ixretor.zcode.base.config.entity.SystemConfigEntity;

import java.util.List;

public interface SystemConfigService extends CacheClearService {
    SystemConfigEntity get(String type, String name);

    List<SystemConfigEntity> get(String type);
}
