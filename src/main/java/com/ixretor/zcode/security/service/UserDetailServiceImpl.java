/*
 * Loads a user by exact name through a query-by-example lookup and wraps it for Spring Security
 * with no authorities and every status flag true, so only the password check can refuse a known
 * user.
 */
package com.ixretor.zcode.security.service;

import cn.hutool.core.bean.BeanUtil;

import com.ixretor.zcode.base.user.entity.UserEntity;
import com.ixretor.zcode.security.meta.UserDetailsImpl;
import com.ixretor.zcode.utils.DaoUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Example;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Service;

@Service
public class UserDetailServiceImpl implements UserDetailsService {

    @Override
    public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException {

        UserEntity query = new UserEntity();
        // Example.of with its default matcher ignores null properties, so the query filters on the
        // user name plus any other fields of a fresh entity that are not null.
        query.setUserName(username);

        Optional<UserEntity> userEntityOptional = DaoUtil.findOne(Example.of(query));

        if (!userEntityOptional.isPresent()) {
            throw new UsernameNotFoundException("用户不存在");
        }

        UserEntity userEntity = userEntityOptional.get();

        // The copy with an empty password is the user object the details carry, while the stored
        // password stays in the details' own password field for the encoder to compare against.
        UserEntity user = new UserEntity();
        BeanUtil.copyProperties(userEntity, user);
        user.setPassword("");

        List<GrantedAuthority> authorities = new ArrayList<>();

        return UserDetailsImpl.builder()
                .user(user)
                .username(userEntity.getUserName())
                .password(userEntity.getPassword())
                .accountNonExpired(true)
                .accountNonLocked(true)
                .credentialsNonExpired(true)
                .enabled(true)
                .authorities(authorities)
                .build();
    }
}
