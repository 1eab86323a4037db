/*
 * Binds the mqtt.* settings used to build the connection, the subscription and the default publish
 * topic. Fields with initializers keep those defaults when unset.
 */
package com.ixretor.zcode.mqtt;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Data
@Component
@ConfigurationProperties("mqtt")
public class MqttProperties {

    private String username;
    private String password;
    private String[] hosts;
    private String clientId;
    private String[] topics;
    private int timeout;
    private int keepAlive;
    private Boolean cleanSession = true;
    private Boolean enable = true;
    /**
     * Passed to the adapter's completion timeout, which Spring Integration reads as milliseconds.
     */
    private Long completionTimeout = 3000L;
    private Integer qos = 1;
    private Boolean automaticReconnect = false;
    private String sendTopic;
}
