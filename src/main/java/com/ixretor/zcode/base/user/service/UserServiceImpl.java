/*
 * Registers users by hashing their password with the configured PasswordEncoder and saving them
 * through DaoUtil.
 */
package com.ixretor.zcode.base.user.service;

import com.ixretor.zcode.base.user.entity.UserEntity;
import com.ixretor.zcode.utils.DaoUtil;

import javax.annotation.Resource;

import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;

@Service
public class UserServiceImpl implements UserService {
    @Resource
    PasswordEncoder passwordEncoder;

    public UserServiceImpl() {
    }

    @Override
    public void register(UserEntity userEntity) {
        // Overwrites the password on the passed entity itself, so the caller's object holds the
        // encoded value afterwards.
        userEntity.setPassword(passwordEncoder.encode(userEntity.getPassword()));
        DaoUtil.save(userEntity);
    }
}
