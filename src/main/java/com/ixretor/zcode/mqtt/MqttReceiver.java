/*
 * Receives every message arriving on the MQTT input channel and prints the topic it came from,
 * read from the mqtt_receivedTopic header that the Paho adapter sets.
 */
package com.ixretor.zcode.mqtt;

import org.springframework.messaging.Message;
import org.springframework.messaging.MessageHandler;
import org.springframework.messaging.MessagingException;
import org.springframework.stereotype.Component;

@Component
public class MqttReceiver implements MessageHandler {
    @Override
    public void handleMessage(Message<?> message) throws MessagingException {
        // TODO 更据需求编写逻辑
        System.out.println(message.getHeaders().get("mqtt_receivedTopic"));
    }
}
