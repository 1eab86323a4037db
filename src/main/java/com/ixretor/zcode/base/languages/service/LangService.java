/*
 * Lists available languages and the items for one language code, with a cache that clear()
 * empties.
 */
package com.ixretor.zcode.base.languages.service;

import com.ixretor.zcode.base.cache.CacheClearService;
import com.ixretor.zcode.base.languages.entity.ItemEntity;
import com.ixretor.zcode.base.languages.entity.LanguagesEntity;

import java.util.List;

public interface LangService extends CacheClearService {
    List<LanguagesEntity> langs();
    List<ItemEntity> listByLang(String code);
}
