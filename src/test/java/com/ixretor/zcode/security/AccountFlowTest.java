/*
 * End-to-end account tests through MockMvc. Registration must store an encoded password. The login
 * token must carry the user name and be accepted until logout and rejected after it. Failed logins
 * and malformed or expired tokens must give the expected error bodies. Requests use the unmapped
 * path /anything: a 404 shows the token passed the filter and a 401 shows it was refused.
 */
package com.ixretor.zcode.security;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.ixretor.zcode.TestLogin;
import com.ixretor.zcode.base.config.service.SystemConfigService;
import com.ixretor.zcode.base.user.entity.UserEntity;
import com.ixretor.zcode.base.user.service.UserService;
import com.ixretor.zcode.security.context.JwtContext;
import com.ixretor.zcode.utils.DaoUtil;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.domain.Example;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class AccountFlowTest {

    @Autowired
    MockMvc mockMvc;
    @Autowired
    UserService userService;
    @Autowired
    PasswordEncoder passwordEncoder;
    @Autowired
    SystemConfigService systemConfigService;

    @Test
    void registerLoginCallLogout() throws Exception {
        UserEntity user = new UserEntity();
        user.setUserName("alice");
        user.setPassword("secret");
        // The user is built with a raw password; the lookup below checks that what was stored is
        // an encoding matching it.
        userService.register(user);
        UserEntity query = new UserEntity();
        query.setUserName("alice");
        String stored = DaoUtil.findOne(Example.of(query)).get().getPassword();
        assertThat(passwordEncoder.matches("secret", stored)).isTrue();

        String token = TestLogin.token(mockMvc, "alice", "secret");
        // The token's claims carry the user name, read back without going through the web layer.
        assertThat(JwtContext.getTokenBody(token).get("userName")).isEqualTo("alice");

        // an unmapped path: the token passes the filter and Spring answers 404
        mockMvc.perform(get("/anything").header("token", token)).andExpect(status().isNotFound());
        // After logout the same token, still correctly signed, is refused with 401, so logout must
        // invalidate it on the server side.
        mockMvc.perform(post("/logout").header("token", token)).andExpect(jsonPath("$.data").value("退出成功"));
        mockMvc.perform(get("/anything").header("token", token))
                .andExpect(status().isUnauthorized())
                .andExpect(jsonPath("$.msg").value("认证信息已过期"));
    }

    @Test
    void loginFailures() throws Exception {
        // An existing user with a wrong password gets code 500 and a message in msg.
        TestLogin.login(mockMvc, "admin", "wrong")
                .andExpect(jsonPath("$.code").value(500))
                .andExpect(jsonPath("$.msg").value("登录失败:账号或密码错误"));
        // An unknown user gets the "Bad credentials" text in data instead.
        TestLogin.login(mockMvc, "nobody", "x").andExpect(jsonPath("$.data").value("Bad credentials"));
    }

    @Test
    void badTokens() throws Exception {
        // A string that cannot be parsed as a JWT is refused with 401 and its own message.
        mockMvc.perform(get("/anything").header("token", "not-a-jwt"))
                .andExpect(status().isUnauthorized())
                .andExpect(jsonPath("$.msg").value("无效的认证信息"));

        // the seed admin's token, re-signed with an expiry in the past
        String token = TestLogin.token(mockMvc, "admin", "admin123");
        // The claims and HS512 signing key are the same as the real token's, so only the past
        // expiry differs and the 401 shows that expiry is checked.
        String expired = Jwts.builder().addClaims(JwtContext.getTokenBody(token))
                .setExpiration(new Date(System.currentTimeMillis() - 1000))
                .signWith(SignatureAlgorithm.HS512, systemConfigService.get("auth", "secretKey").getValue())
                .compact();
        mockMvc.perform(get("/anything").header("token", expired)).andExpect(status().isUnauthorized());
    }
}
