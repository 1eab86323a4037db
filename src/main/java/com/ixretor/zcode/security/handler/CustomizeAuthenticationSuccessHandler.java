/*
 * After a successful /login form authentication, creates a token for the logged-in user and writes
 * it as the data of a success RespResult, returned as HTTP 200 JSON.
 */
package com.ixretor.zcode.security.handler;

import com.ixretor.zcode.security.context.JwtContext;
import com.ixretor.zcode.security.meta.UserDetailsImpl;
import com.ixretor.zcode.utils.RespResult;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.AuthenticationSuccessHandler;
import org.springframework.stereotype.Service;

@Service
public class CustomizeAuthenticationSuccessHandler implements AuthenticationSuccessHandler {

    @Override
    public void onAuthenticationSuccess(HttpServletRequest request, HttpServletResponse response,
                                        Authentication authentication) throws IOException, ServletException {
        // The cast assumes the user-details service returns UserDetailsImpl principals; any other
        // principal type throws ClassCastException.
        UserDetailsImpl userDetails = (UserDetailsImpl) authentication.getPrincipal();
        // TestLogin reads this token back from the $.data field of the reply.
        RespResult.writeSuccess(response, JwtContext.generateToken(userDetails, authentication));
    }
}
