/*
 * Answers the MQTT broker's HTTP callbacks for login, topic access and superuser checks, which the
 * broker judges by the status code of each reply. Users are looked up through the shared
 * UserDetailsService, and each refusal goes through deny, while success replies come from
 * RespResult.success.
 */
package com.ixretor.zcode.mqtt.auth;

import cn.hutool.core.util.StrUtil;

import com.ixretor.zcode.utils.RespResult;

import javax.annotation.Resource;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/mqtt/")
public class MqttAuthCtrl {

    @Resource
    UserDetailsService userDetailsService;
    @Resource
    PasswordEncoder passwordEncoder;

    /**
     * 用户名和密码须是已注册用户的
     */
    @PostMapping("auth")
    public ResponseEntity auth(@RequestBody AuthInfo authInfo) {
        UserDetails user = findUser(authInfo.getUsername());
        // Denies when the user is unknown, the password is absent, or the encoder finds that the
        // raw password does not match the stored encoded one carried by UserDetails; the null
        // check keeps a missing password from ever reaching matches.
        if (user == null || authInfo.getPassword() == null || !passwordEncoder.matches(authInfo.getPassword(), user.getPassword())) {
            return deny("认证失败");
        }
        return RespResult.success();
    }


    /**
     * 已注册用户可访问主题；没有按主题划分的权限数据
     */
    @PostMapping("acl")
    public ResponseEntity acl(@RequestBody AclInfo aclInfo) {
        // Any topic and access type pass as long as the name belongs to a registered user; the
        // rest of the request is not read.
        if (findUser(aclInfo.getUsername()) == null) {
            return deny("无权限");
        }
        return RespResult.success();
    }


    /**
     * 用户没有超级用户角色，一律拒绝，主题权限由 acl 判断
     */
    @PostMapping("superuser")
    public ResponseEntity superuser(@RequestBody AuthInfo authInfo) {

        // The request body is not read, so every client gets 403 here.
        return deny("无权限");
    }

    private UserDetails findUser(String username) {
        try {
            // A null username becomes an empty string before lookup, and a not-found exception
            // becomes null, so callers test for null instead of catching.
            return userDetailsService.loadUserByUsername(StrUtil.nullToEmpty(username));
        } catch (UsernameNotFoundException e) {
            return null;
        }
    }

    /**
     * broker 按 HTTP 状态判断，非 2xx 即拒绝
     */
    private ResponseEntity deny(String msg) {
        return ResponseEntity.status(HttpStatus.FORBIDDEN).body(new RespResult(RespResult.FAIL, msg, null));
    }

}
