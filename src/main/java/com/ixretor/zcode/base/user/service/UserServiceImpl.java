package com.ixretor.zcode.base.user.service;

import com.ixretor.zcode.base.user.entity.UserEntity;

import org.springframework.stereotype.Service;

/**
 * Spring bean implementing UserService, found by component scanning.
 */
@Service
public class UserServiceImpl implements UserService {
    public UserServiceImpl() {
    }

    @Override
    public void register(UserEntity userEntity) {

    }
}
