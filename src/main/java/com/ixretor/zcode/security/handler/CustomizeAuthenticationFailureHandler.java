/*
 * Answers a failed login with a fixed account-or-password message for the user and passes the
 * exception's own message along as a separate detail through RespResult.writeFail.
 */
package com.ixretor.zcode.security.handler;

import com.ixretor.zcode.utils.RespResult;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.AuthenticationFailureHandler;
import org.springframework.stereotype.Service;

@Service
public class CustomizeAuthenticationFailureHandler implements AuthenticationFailureHandler {

    @Override
    public void onAuthenticationFailure(
            HttpServletRequest request, HttpServletResponse response, AuthenticationException exception)
            throws IOException, ServletException {
        RespResult.writeFail(response, "登录失败:账号或密码错误", exception.getMessage());
    }
}
