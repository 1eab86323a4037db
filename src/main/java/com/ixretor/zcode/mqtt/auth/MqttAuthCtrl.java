package com.ixretor.zcode.mqtt.auth;

import com.ixretor.zcode.utils.RespResult;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/mqtt/")
public class MqttAuthCtrl {

    @PostMapping("auth")
    public ResponseEntity auth(@RequestBody AuthInfo authInfo) {

        return RespResult.success();
    }


    @PostMapping("acl")
    public ResponseEntity acl(@RequestBody AclInfo aclInfo) {

        return RespResult.success();
    }


    @PostMapping("superuser")
    public ResponseEntity superuser(@RequestBody AuthInfo authInfo) {

        return RespResult.success();
    }

}
