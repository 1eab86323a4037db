package com.ixretor.zcode.mqtt;

import org.springframework.integration.annotation.MessagingGateway;
import org.springframework.integration.mqtt.support.MqttHeaders;
import org.springframework.messaging.handler.annotation.Header;
import org.springframework.stereotype.Component;

/**
 * 只是声明一个接口，不需要实现类
 */
@MessagingGateway(defaultRequestChannel = MqttConfig.OUTPUT_CHANNEL)
@Component
public interface MqttSender {

    /**
     * 发送到默认主题
     */
    void send(String payload);

    /**
     * @param payload 消息主体
     */
    void send(@Header(MqttHeaders.TOPIC) String topic, String payload);

    /**
     * @param payload 消息主体
     */
    void send(@Header(MqttHeaders.TOPIC) String topic, @Header(MqttHeaders.QOS) int qos, String payload);
}
