/*
 * Fields of an MQTT broker ACL check: access, user, client id, topic.
 */
package com.ixretor.zcode.mqtt.auth;

import lombok.Data;

/**
 * broker 权限请求
 */
@Data
public class AclInfo {
    private String access;
    private String username;
    private String clientid;
    private String topic;
}
