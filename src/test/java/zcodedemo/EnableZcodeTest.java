/*
 * Checks that a Spring Boot application outside the library's package gets the library's
 * configuration data, services and token filter by adding @EnableZcode. It reads the seeded auth
 * configuration through a criteria query and the config service. It then shows that a request
 * carrying a login token passes the filter while one without it is refused.
 */
package zcodedemo;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.ixretor.zcode.EnableZcode;
import com.ixretor.zcode.TestLogin;
import com.ixretor.zcode.base.config.entity.SystemConfigEntity;
import com.ixretor.zcode.base.config.service.SystemConfigService;
import com.ixretor.zcode.jpa.criteria.entity.JpaCriteria;
import com.ixretor.zcode.utils.DaoUtil;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

/**
 * A caller's application outside com.ixretor.zcode.
 */
@SpringBootTest(classes = EnableZcodeTest.CallerApplication.class)
@AutoConfigureMockMvc
class EnableZcodeTest {

    @SpringBootApplication
    @EnableZcode
    static class CallerApplication {
    }

    @Autowired
    SystemConfigService systemConfigService;
    @Autowired
    MockMvc mockMvc;

    @Test
    void callerGetsZcodesParts() throws Exception {
        JpaCriteria criteria = new JpaCriteria();
        criteria.equal("type", "auth");
        // Three configuration rows of type auth are expected, among them the header entry whose
        // value is the request header the token travels in.
        assertThat(DaoUtil.findByCriteria(SystemConfigEntity.class, criteria).getContent()).hasSize(3);
        assertThat(systemConfigService.get("auth", "header").getValue()).isEqualTo("token");

        String token = TestLogin.token(mockMvc, "admin", "admin123");
        // With the token the request reaches Spring and gets 404 for the unmapped path; without it
        // the filter answers 401.
        mockMvc.perform(get("/anything").header("token", token)).andExpect(status().isNotFound());
        mockMvc.perform(get("/anything")).andExpect(status().isUnauthorized());
    }
}
