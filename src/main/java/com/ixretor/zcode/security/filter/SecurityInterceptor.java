/*
 * Authenticates each request from a token in a header whose name comes from system config, placing
 * the cached Authentication in the Spring security context before passing the request on. Missing,
 * unknown or unparsable tokens get a token-invalid reply and the chain stops there.
 */
package com.ixretor.zcode.security.filter;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.ixretor.zcode.base.config.entity.SystemConfigEntity;
import com.ixretor.zcode.base.config.service.SystemConfigService;
import com.ixretor.zcode.security.context.JwtContext;
import com.ixretor.zcode.utils.RespResult;

import java.io.IOException;

import javax.annotation.Resource;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

@Component
public class SecurityInterceptor extends OncePerRequestFilter {

    @Resource
    SystemConfigService systemConfigService;

    private final static String TYPE = "auth";

    private final static String NAME = "header";

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain) throws ServletException, IOException {
        String token = getToken(request);
        // Each return after writing a reply keeps the request from reaching the rest of the chain.
        if (StrUtil.isEmpty(token)) {
            RespResult.writeTokenInvalid(response, "没有认证信息");
            return;
        }

        try {
            Authentication authentication = JwtContext.get(token);
            // Null here means the token verified but the cache holds no entry for it, for example
            // after invalid cleared it at logout.
            if (ObjectUtil.isEmpty(authentication)) {
                RespResult.writeTokenInvalid(response, "认证信息已过期");
                return;
            }
            SecurityContextHolder.getContext().setAuthentication(authentication);

        } catch (Exception e) {
            e.printStackTrace();
            RespResult.writeTokenInvalid(response, "无效的认证信息");
            return;
        }

        filterChain.doFilter(request, response);
    }

    public String getToken(HttpServletRequest request) {
        // The header name is read from config on every call; the logout handler calls this method
        // as well, so both look in the same header.
        SystemConfigEntity systemConfigEntity = systemConfigService.get(TYPE, NAME);
        String authHeader = systemConfigEntity.getValue();
        return request.getHeader(authHeader);
    }
}
