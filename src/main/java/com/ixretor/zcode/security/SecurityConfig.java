/*
 * Configures Spring Security for stateless, token-based access. A form POST to /login goes to the
 * success and failure handlers, /logout goes to the logout handler, and every other request must
 * be authenticated. SecurityInterceptor runs inside the security chain right after
 * UsernamePasswordAuthenticationFilter, and its automatic servlet registration is switched off so
 * that it does not also run as a plain filter. Paths under /mqtt and the API docs skip the chain
 * entirely. Requests that fail authentication reach RestAuthenticationEntryPoint, which
 * ZcodeBootApplicationTest shows answering 401 with a JSON body.
 */
package com.ixretor.zcode.security;

import com.ixretor.zcode.security.filter.SecurityInterceptor;
import com.ixretor.zcode.security.handler.CustomizeAuthenticationFailureHandler;
import com.ixretor.zcode.security.handler.CustomizeAuthenticationSuccessHandler;
import com.ixretor.zcode.security.handler.CustomizeLogoutSuccessHandler;
import com.ixretor.zcode.security.handler.RestAuthenticationEntryPoint;

import javax.annotation.Resource;

import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityCustomizer;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;

/**
 * 登录 /login 发放 token，之后每个请求由 SecurityInterceptor 校验 token；用户来自 UserDetailServiceImpl
 */
@Configuration
@EnableWebSecurity
public class SecurityConfig {

    /**
     * The same interceptor instance is added to the chain and wrapped in the disabled registration
     * below.
     */
    @Resource
    SecurityInterceptor securityInterceptor;
    @Resource
    CustomizeAuthenticationSuccessHandler authenticationSuccessHandler;
    @Resource
    CustomizeAuthenticationFailureHandler authenticationFailureHandler;
    @Resource
    CustomizeLogoutSuccessHandler logoutSuccessHandler;
    @Resource
    RestAuthenticationEntryPoint restAuthenticationEntryPoint;

    @Bean
    public PasswordEncoder passwordEncoder() {
        // Stored passwords must be bcrypt hashes for this encoder to match them at login.
        return new BCryptPasswordEncoder();
    }

    /**
     * SecurityInterceptor 只在安全过滤链中执行，不作为普通 servlet filter 注册
     */
    @Bean
    public FilterRegistrationBean<SecurityInterceptor> securityInterceptorRegistration() {
        FilterRegistrationBean<SecurityInterceptor> registration = new FilterRegistrationBean<>(securityInterceptor);
        // Without this, Spring Boot would register the filter bean for all requests outside the
        // chain too, so it would run twice and also on ignored paths.
        registration.setEnabled(false);
        return registration;
    }

    /**
     * broker 回调和接口文档不需要 token
     */
    @Bean
    public WebSecurityCustomizer webSecurityCustomizer() {
        // Ignored paths bypass the whole filter chain, so neither SecurityInterceptor nor the
        // entry point runs for them; ExtrasTest checks that the docs open without a token.
        return web -> web.ignoring().antMatchers("/mqtt/**", "/v3/api-docs", "/swagger-ui/**", "/swagger-resources/**");
    }

    @Bean
    public SecurityFilterChain securityFilterChain(HttpSecurity http) throws Exception {
        // CSRF is off and no HTTP session is created, so each request must carry its token; the
        // form login reads the default username and password parameters, which TestLogin sends.
        http.csrf().disable()
                .sessionManagement().sessionCreationPolicy(SessionCreationPolicy.STATELESS)
                .and().formLogin().loginProcessingUrl("/login")
                .successHandler(authenticationSuccessHandler).failureHandler(authenticationFailureHandler)
                .and().logout().logoutUrl("/logout").logoutSuccessHandler(logoutSuccessHandler)
                .and().exceptionHandling().authenticationEntryPoint(restAuthenticationEntryPoint)
                .and().authorizeRequests().anyRequest().authenticated()
                .and().addFilterAfter(securityInterceptor, UsernamePasswordAuthenticationFilter.class);
        return http.build();
    }
}
