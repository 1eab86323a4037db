/*
 * Checks that a request without a token is stopped by the security chain with HTTP 401 and a JSON
 * body with code 401 and msg 没有认证信息.
 */
package com.ixretor.zcode;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class ZcodeBootApplicationTest {

    @Autowired
    MockMvc mockMvc;

    @Test
    void requestWithoutTokenIsTokenInvalid() throws Exception {
        // /anything has no handler, so getting 401 instead of 404 shows the chain answered before
        // MVC.
        mockMvc.perform(get("/anything"))
                .andExpect(status().isUnauthorized())
                .andExpect(jsonPath("$.code").value(401))
                .andExpect(jsonPath("$.msg").value("没有认证信息"));
    }
}
