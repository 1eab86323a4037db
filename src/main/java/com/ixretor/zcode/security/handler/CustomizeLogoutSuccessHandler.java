/*
 * On logout, reads the token from the same configured header the interceptor uses and drops its
 * cached Authentication, so later requests carrying that token are refused.
 */
package com.ixretor.zcode.security.handler;

import com.ixretor.zcode.security.context.JwtContext;
import com.ixretor.zcode.security.filter.SecurityInterceptor;
import com.ixretor.zcode.utils.RespResult;

import java.io.IOException;

import javax.annotation.Resource;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.logout.LogoutSuccessHandler;
import org.springframework.stereotype.Service;

@Service
public class CustomizeLogoutSuccessHandler implements LogoutSuccessHandler {

    @Resource
    SecurityInterceptor securityInterceptor;

    public void onLogoutSuccess(HttpServletRequest request, HttpServletResponse response,
                                   Authentication authentication) throws IOException, ServletException {

        String token = securityInterceptor.getToken(request);

        // Any failure here, such as a missing header or a token that no longer verifies, is only
        // printed; the reply reports success either way.
        try {
            JwtContext.invalid(token);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RespResult.writeSuccess(response, "退出成功");
    }
}
