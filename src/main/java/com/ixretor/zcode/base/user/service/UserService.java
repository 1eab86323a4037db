/*
 * Contract for registering a new user entity.
 */
package com.ixretor.zcode.base.user.service;

import com.ixretor.zcode.base.user.entity.UserEntity;

public interface UserService {
    public void register(UserEntity userEntity);
}
