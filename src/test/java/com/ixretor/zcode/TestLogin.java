/*
 * Test helper that logs in through the form endpoint and takes the issued token from the $.data
 * field of the JSON reply.
 */
package com.ixretor.zcode;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.jayway.jsonpath.JsonPath;

import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

/**
 * POST /login as a form, the way a client logs in.
 */
public class TestLogin {

    public static ResultActions login(MockMvc mockMvc, String username, String password) throws Exception {
        return mockMvc.perform(post("/login").param("username", username).param("password", password));
    }

    public static String token(MockMvc mockMvc, String username, String password) throws Exception {
        // The status is not checked, so a failed login returns whatever the failure reply holds at
        // $.data instead of failing here.
        return JsonPath.read(login(mockMvc, username, password).andReturn().getResponse().getContentAsString(), "$.data");
    }
}
