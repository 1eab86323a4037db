/*
 * Checks the default in-memory CacheService. Entries are keyed by class plus key, a put with a
 * timeout drops its entry once the timeout passes, and entries can be cleared per key, per class
 * or all at once through CacheClearService.
 */
package com.ixretor.zcode.base.cache;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class CacheServiceTest {

    @Autowired
    CacheService cacheService;

    @Test
    void inMemoryPutGetTimeoutAndClear() throws InterruptedException {
        assertThat(cacheService).isInstanceOf(CacheServiceImpl.class);
        cacheService.put(String.class, "a", "1");
        cacheService.put(String.class, "b", "2");
        // Key a under Integer is a separate entry from key a under String.
        cacheService.put(Integer.class, "a", 3);
        cacheService.put(Integer.class, "short", 4, 100);
        assertThat(cacheService.get(String.class, "a")).isEqualTo("1");
        assertThat(cacheService.get(Integer.class, "a")).isEqualTo(3);

        // The 300 ms sleep outlasts the 100 timeout on short, while the entries without a timeout
        // remain.
        Thread.sleep(300);
        assertThat(cacheService.get(Integer.class, "short")).isNull();
        assertThat(cacheService.get(String.class, "a")).isEqualTo("1");

        cacheService.clear(String.class, "a");
        assertThat(cacheService.get(String.class, "a")).isNull();
        assertThat(cacheService.get(String.class, "b")).isEqualTo("2");
        cacheService.clear(String.class);
        assertThat(cacheService.get(String.class, "b")).isNull();
        assertThat(cacheService.get(Integer.class, "a")).isEqualTo(3);

        ((CacheClearService) cacheService).clear();
        // After the full clear, even the Integer entry is gone.
        assertThat(cacheService.get(Integer.class, "a")).isNull();
    }
}
