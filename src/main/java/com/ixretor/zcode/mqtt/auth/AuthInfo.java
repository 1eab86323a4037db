/*
 * Credentials an MQTT broker sends to check a connecting client.
 */
package com.ixretor.zcode.mqtt.auth;

import lombok.Data;

/**
 * broker 认证请求
 */
@Data
public class AuthInfo {
    private String clientid;
    private String username;
    private String password;
}
