/*
 * Spring Boot tests for the @Log aspect, the binding of the http.ip settings, the way controller
 * exceptions turn into JSON replies, and open access to the API docs. The nested Orders service
 * and Failing controller are imported into the context so that the aspect and the exception
 * handling act on real beans. Failing's endpoints need a token from TestLogin, because only the
 * ignored paths skip authentication. Console output is captured to check the log line.
 */
package com.ixretor.zcode;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.ixretor.zcode.base.log.annotation.Log;
import com.ixretor.zcode.config.http.HttpConfig;
import com.ixretor.zcode.exception.BusiException;
import com.ixretor.zcode.exception.NoTokenException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.context.annotation.Import;
import org.springframework.stereotype.Service;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * These properties give the http.ip settings known values for httpSettingsAreBound to read back.
 */
@SpringBootTest(properties = {"http.ip.parse-url=http://127.0.0.1:9000/ip", "http.ip.addr-field=addr"})
@AutoConfigureMockMvc
@ExtendWith(OutputCaptureExtension.class)
@Import({ExtrasTest.Orders.class, ExtrasTest.Failing.class})
class ExtrasTest {

    @Service
    static class Orders {
        /**
         * Calling place through the injected proxy makes LogAspect log this value.
         */
        @Log("下单")
        public String place() {
            return "ok";
        }
    }

    @RestController
    static class Failing {
        @GetMapping("/test/busi")
        public void busi() {
            // Expected to become an HTTP 200 reply with code 500 and this message as msg.
            throw BusiException.of("余额不足");
        }

        @GetMapping("/test/notoken")
        public void noToken() {
            // Expected to become an HTTP 401 reply with this message as msg.
            throw NoTokenException.of("请登录");
        }

        @GetMapping("/test/other")
        public void other() {
            // Any other exception yields msg 操作出错 with the exception message boom as data.
            throw new IllegalStateException("boom");
        }
    }

    @Autowired
    MockMvc mockMvc;
    @Autowired
    Orders orders;
    @Autowired
    HttpConfig httpConfig;

    @Test
    void logAnnotationWritesALine(CapturedOutput output) {
        orders.place();
        // toShortString gives Class.method() with the arguments abbreviated, hence Orders.place()
        // after the annotation value.
        assertThat(output).contains("下单: Orders.place()");
    }

    @Test
    void httpSettingsAreBound() {
        assertThat(httpConfig.getIp().getParseUrl()).isEqualTo("http://127.0.0.1:9000/ip");
        assertThat(httpConfig.getIp().getAddrField()).isEqualTo("addr");
    }

    @Test
    void exceptionAnswers() throws Exception {
        // The Failing endpoints are behind authentication, so a real admin token is sent in the
        // token header.
        String token = TestLogin.token(mockMvc, "admin", "admin123");
        mockMvc.perform(get("/test/busi").header("token", token))
                .andExpect(jsonPath("$.code").value(500)).andExpect(jsonPath("$.msg").value("余额不足"));
        mockMvc.perform(get("/test/notoken").header("token", token))
                .andExpect(status().isUnauthorized()).andExpect(jsonPath("$.msg").value("请登录"));
        mockMvc.perform(get("/test/other").header("token", token))
                .andExpect(jsonPath("$.msg").value("操作出错")).andExpect(jsonPath("$.data").value("boom"));
    }

    @Test
    void apiDocsOpenWithoutToken() throws Exception {
        // The docs path is ignored by the security config, and the generated spec must include the
        // /mqtt/auth endpoint.
        mockMvc.perform(get("/v3/api-docs")).andExpect(status().isOk())
                .andExpect(content().string(containsString("/mqtt/auth")));
        // The Swagger UI page is reachable without a token as well.
        mockMvc.perform(get("/swagger-ui/index.html")).andExpect(status().isOk());
    }
}
