/*
 * Spring Security user details carrying the account entity, credentials, account-state flags,
 * authorities and a token expiry. Lombok's generated getters, such as isEnabled and
 * getAuthorities, are what fulfil the UserDetails interface.
 */
package com.ixretor.zcode.security.meta;

import com.ixretor.zcode.base.user.entity.UserEntity;

import java.util.Collection;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

/**
 * 登录用户信息，随认证信息一起放入缓存
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserDetailsImpl implements UserDetails {

    /**
     * The persisted account these details were built from.
     */
    private UserEntity user;
    private String username;
    private String password;
    private boolean accountNonExpired;
    private boolean accountNonLocked;
    private boolean credentialsNonExpired;
    private boolean enabled;
    private Collection<? extends GrantedAuthority> authorities;
    /**
     * token过期时间（毫秒时间戳）
     */
    private Long expireIn;
}
