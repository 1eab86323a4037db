/*
 * Wires an MQTT link through Spring Integration and is loaded only when mqtt.enable is set to
 * true. Incoming messages on the configured topics flow from a Paho adapter into a direct input
 * channel, whose service activator is the injected MqttReceiver. Messages sent through the
 * MqttSender gateway enter the output channel and reach a Paho handler that publishes them. Both
 * ends share one client factory built from one set of connection options taken from
 * MqttProperties.
 */
package com.ixretor.zcode.mqtt;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.integration.annotation.ServiceActivator;
import org.springframework.integration.channel.DirectChannel;
import org.springframework.integration.core.MessageProducer;
import org.springframework.integration.mqtt.core.DefaultMqttPahoClientFactory;
import org.springframework.integration.mqtt.core.MqttPahoClientFactory;
import org.springframework.integration.mqtt.inbound.MqttPahoMessageDrivenChannelAdapter;
import org.springframework.integration.mqtt.outbound.MqttPahoMessageHandler;
import org.springframework.integration.mqtt.support.DefaultPahoMessageConverter;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.MessageHandler;

@Configuration
@ConditionalOnProperty(prefix = "mqtt", name = "enable", havingValue = "true")
public class MqttConfig {

    public static final String INPUT_CHANNEL = "mqttInputMessageChannel";
    public static final String OUTPUT_CHANNEL = "mqttOutPutMessageChannel";

    @Resource
    MqttProperties mqttProperties;

    @Resource
    MqttReceiver mqttMessageReceiver;

    @Bean
    public MqttConnectOptions mqttConnectOptions() {
        MqttConnectOptions mqttConnectOptions = new MqttConnectOptions();
        mqttConnectOptions.setUserName(mqttProperties.getUsername());
        String password = mqttProperties.getPassword();
        // A null or empty password leaves none set, so the connection carries no password.
        if (StringUtils.isNotEmpty(password)) {
            mqttConnectOptions.setPassword(password.toCharArray());
        }
        // Several hosts may be listed, and the client tries the URIs in turn until one connects.
        mqttConnectOptions.setServerURIs(mqttProperties.getHosts());
        mqttConnectOptions.setKeepAliveInterval(mqttProperties.getKeepAlive());
        mqttConnectOptions.setCleanSession(mqttProperties.getCleanSession());
        mqttConnectOptions.setAutomaticReconnect(mqttProperties.getAutomaticReconnect());
        return mqttConnectOptions;
    }

    @Bean
    public MqttPahoClientFactory mqttPahoClientFactory() {
        DefaultMqttPahoClientFactory factory = new DefaultMqttPahoClientFactory();
        // Inside this @Configuration class, calls to other bean methods return the same singleton,
        // so the inbound and outbound sides share one options object and one factory.
        factory.setConnectionOptions(mqttConnectOptions());
        return factory;
    }

    /**
     * 创建消息监听
     */
    @Bean
    public MessageProducer messageProducer() {
        MqttPahoMessageDrivenChannelAdapter adapter = new MqttPahoMessageDrivenChannelAdapter(mqttProperties.getClientId(), mqttPahoClientFactory(), mqttProperties.getTopics());
        adapter.setCompletionTimeout(mqttProperties.getCompletionTimeout());
        adapter.setConverter(new DefaultPahoMessageConverter());
        // A single QoS value applies to every subscribed topic, e.g. qos 1 for topics a and b.
        adapter.setQos(new int[]{mqttProperties.getQos()});
        // The input channel is direct, so the receiver runs on the thread that delivers the MQTT
        // message.
        adapter.setOutputChannel(mqttMessageChannel());
        return adapter;
    }

    /**
     * 创建消息通道
     */
    @Bean(INPUT_CHANNEL)
    public MessageChannel mqttMessageChannel() {
        return new DirectChannel();
    }

    /**
     * MQTT消息处理器（消息接收）
     */
    @Bean
    @ServiceActivator(inputChannel = INPUT_CHANNEL)
    public MessageHandler mqttInputMessageHandler() {
        return mqttMessageReceiver;
    }

    /**
     * 消息通道(输出)
     */
    @Bean(OUTPUT_CHANNEL)
    public MessageChannel mqttOutputMessageChannel() {
        return new DirectChannel();
    }

    /**
     * MQTT消息处理器（消息发送）
     */
    @Bean
    @ServiceActivator(inputChannel = OUTPUT_CHANNEL)
    public MessageHandler mqttOutbound() {
        // broker 每个 client id 只保留一个连接，发送端用自己的 id，不踢掉接收端
        MqttPahoMessageHandler messageHandler = new MqttPahoMessageHandler(mqttProperties.getClientId() + "-out", mqttPahoClientFactory());
        // Messages without a QoS or topic header go out at QoS 1, not retained, to sendTopic. The
        // gateway's header parameters override these per message.
        messageHandler.setDefaultQos(1);
        messageHandler.setDefaultRetained(false);
        messageHandler.setDefaultTopic(mqttProperties.getSendTopic());
        // Synchronous mode makes each send block until the publish completes, so failures reach
        // the caller of MqttSender.
        messageHandler.setAsync(false);
        messageHandler.setAsyncEvents(false);

        return messageHandler;
    }
}
