/*
 * Answers requests that Spring Security turns away for lacking authentication with a token-invalid
 * reply and a fixed message, the same writer the interceptor uses for its own rejections.
 */
package com.ixretor.zcode.security.handler;

import com.ixretor.zcode.utils.RespResult;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.AuthenticationEntryPoint;
import org.springframework.stereotype.Service;

@Service
public class RestAuthenticationEntryPoint implements AuthenticationEntryPoint {

    @Override
    public void commence(HttpServletRequest request, HttpServletResponse response, AuthenticationException authException)
            throws IOException, ServletException {
        RespResult.writeTokenInvalid(response, "没有认证的请求");
    }

}
