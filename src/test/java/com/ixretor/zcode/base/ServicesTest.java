/*
 * Integration tests for the caching in SystemConfigService and LangService, and for JsonUtil. Rows
 * are written directly with DaoUtil, going around the services, so each test shows that a service
 * keeps returning its cached result until its clear method runs. The auth config rows header,
 * secretKey and expireTime must already be seeded.
 */
package com.ixretor.zcode.base;

import static org.assertj.core.api.Assertions.assertThat;

import com.ixretor.zcode.base.config.entity.SystemConfigEntity;
import com.ixretor.zcode.base.config.service.SystemConfigService;
import com.ixretor.zcode.base.languages.entity.ItemEntity;
import com.ixretor.zcode.base.languages.entity.LanguagesEntity;
import com.ixretor.zcode.base.languages.service.LangService;
import com.ixretor.zcode.utils.DaoUtil;
import com.ixretor.zcode.utils.JsonUtil;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class ServicesTest {

    @Autowired
    SystemConfigService systemConfigService;
    @Autowired
    LangService langService;

    @Test
    void systemConfigIsReadAndCachedUntilClear() {
        // Relies on the seeded row: header under auth holds token, the request header name the
        // other tests send.
        assertThat(systemConfigService.get("auth", "header").getValue()).isEqualTo("token");
        assertThat(systemConfigService.get("auth")).extracting(SystemConfigEntity::getName)
                .contains("header", "secretKey", "expireTime");

        SystemConfigEntity row = new SystemConfigEntity();
        row.setType("services-test");
        row.setName("k");
        row.setValue("v1");
        DaoUtil.save(row);
        // The first read loads v1 from the database and caches it.
        assertThat(systemConfigService.get("services-test", "k").getValue()).isEqualTo("v1");
        row.setValue("v2");
        DaoUtil.save(row);
        // Still v1: the update to v2 went around the service, so nothing evicted the cached entry.
        assertThat(systemConfigService.get("services-test", "k").getValue()).isEqualTo("v1");
        systemConfigService.clear();
        // After clear, the service reads the database again and sees v2.
        assertThat(systemConfigService.get("services-test", "k").getValue()).isEqualTo("v2");
        // A missing name yields null rather than an exception.
        assertThat(systemConfigService.get("services-test", "missing")).isNull();
    }

    /**
     * Stores an item whose value is name-lang, for example ok and zh give ok-zh, so the assertions
     * can tell the languages apart.
     */
    private static void save(String lang, String name) {
        ItemEntity item = new ItemEntity();
        item.setLang(lang);
        item.setName(name);
        item.setValue(name + "-" + lang);
        DaoUtil.save(item);
    }

    @Test
    void languagesAndTheirItems() {
        // Clears first so that results cached by earlier tests in the shared context cannot hide
        // the rows saved here.
        langService.clear();
        for (String code : new String[] {"zh", "en"}) {
            LanguagesEntity language = new LanguagesEntity();
            language.setCode(code);
            language.setName(code);
            DaoUtil.save(language);
        }
        save("zh", "ok");
        save("zh", "cancel");
        save("en", "ok");

        // Uses contains rather than containsExactly because other languages may already exist.
        assertThat(langService.langs()).extracting(LanguagesEntity::getCode).contains("zh", "en");
        assertThat(langService.listByLang("zh")).extracting(ItemEntity::getValue).containsExactlyInAnyOrder("ok-zh", "cancel-zh");
        assertThat(langService.listByLang("en")).extracting(ItemEntity::getValue).containsExactly("ok-en");

        save("en", "yes");
        // Still one en item: the list read above is cached, so the new yes item stays hidden until
        // clear.
        assertThat(langService.listByLang("en")).hasSize(1);
        langService.clear();
        assertThat(langService.listByLang("en")).hasSize(2);
    }

    @Test
    void jsonUtilUsesSpringsObjectMapper() throws Exception {
        // a plain ObjectMapper cannot write java.time types; Spring's writes them as ISO text
        assertThat(JsonUtil.toJson(LocalDate.of(2024, 1, 2))).isEqualTo("\"2024-01-02\"");
        // Reading the ISO text back parses it into an equal LocalDate.
        assertThat(JsonUtil.toObject("\"2024-01-02\"", LocalDate.class)).isEqualTo(LocalDate.of(2024, 1, 2));
    }
}
