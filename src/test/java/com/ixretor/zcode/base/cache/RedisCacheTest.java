package com.ixretor.zcode.base.cache;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.ixretor.zcode.TestLogin;
import com.ixretor.zcode.base.config.service.SystemConfigService;
import com.ixretor.zcode.security.context.JwtContext;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.connection.RedisConnection;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.security.core.Authentication;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest(properties = {"spring.cache.type=redis", "spring.redis.host=127.0.0.1", "spring.redis.port=6379"})
@AutoConfigureMockMvc
class RedisCacheTest {

    @Autowired
    CacheService cacheService;
    @Autowired
    RedisConnectionFactory connectionFactory;
    @Autowired
    SystemConfigService systemConfigService;
    @Autowired
    MockMvc mockMvc;

    // Looks up the raw key as UTF-8 bytes; try-with-resources closes the connection.
    private boolean inRedis(String key) {
        try (RedisConnection connection = connectionFactory.getConnection()) {
            return connection.exists(key.getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    void redisPutGetTimeoutAndClear() throws InterruptedException {
        assertThat(cacheService).isInstanceOf(RedisCacheServiceImpl.class);
        // Starts from an empty String class, since Redis keeps keys from earlier runs.
        cacheService.clear(String.class);
        cacheService.put(String.class, "a", "1");
        cacheService.put(String.class, "b", "2");
        // A distinctive key name keeps this entry apart from other Integer entries in the shared
        // Redis.
        cacheService.put(Integer.class, "redis-test", 3);
        cacheService.put(Integer.class, "short", 4, 100);
        assertThat(cacheService.get(String.class, "a")).isEqualTo("1");
        // keys are written as JSON strings
        assertThat(inRedis("\"java.lang.String:a\"")).isTrue();

        // The sleep outlasts the 100 timeout on short.
        Thread.sleep(300);
        assertThat(cacheService.get(Integer.class, "short")).isNull();

        cacheService.clear(String.class, "a");
        assertThat(cacheService.get(String.class, "a")).isNull();
        cacheService.clear(String.class);
        assertThat(cacheService.get(String.class, "b")).isNull();
        assertThat(cacheService.get(Integer.class, "redis-test")).isEqualTo(3);
        // Removes the Integer key so it does not stay in Redis after the test.
        cacheService.clear(Integer.class, "redis-test");
    }

    @Test
    void springCachesAndLoginLiveInRedis() throws Exception {
        // Clearing first forces a real load, so the next call writes a fresh entry to the
        // systemConfig cache.
        systemConfigService.clear();
        systemConfigService.get("auth", "header");
        // The Spring cache key is the cache name, then ::, then a key built from type and name.
        assertThat(inRedis("systemConfig::type.auth&name.header")).isTrue();

        String token = TestLogin.token(mockMvc, "admin", "admin123");
        // Login stores the Authentication under 1. followed by the uniqueId claim of the token.
        assertThat(cacheService.get(Authentication.class, "1." + JwtContext.getTokenBody(token).get("uniqueId"))).isNotNull();
        // A 404 shows the token passed the security chain and reached MVC, where /anything has no
        // handler.
        mockMvc.perform(get("/anything").header("token", token)).andExpect(status().isNotFound());
        mockMvc.perform(post("/logout").header("token", token)).andExpect(jsonPath("$.data").value("退出成功"));
        // After logout the same token gets 401.
        mockMvc.perform(get("/anything").header("token", token)).andExpect(status().isUnauthorized());
    }
}
