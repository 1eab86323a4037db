package com.ixretor.zcode.mqtt;

import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.timeout;
import static org.mockito.Mockito.verify;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.SpyBean;
import org.springframework.http.MediaType;
import org.springframework.integration.mqtt.support.MqttHeaders;
import org.springframework.test.web.servlet.MockMvc;

/**
 * The zcode-test/# subscription covers every topic the test publishes to, including the default
 * send topic.
 */
@SpringBootTest(properties = {"mqtt.enable=true", "mqtt.hosts=tcp://127.0.0.1:1883", "mqtt.client-id=zcode-test",
        "mqtt.topics=zcode-test/#", "mqtt.send-topic=zcode-test/out"})
@AutoConfigureMockMvc
class MqttTest {

    @SpyBean
    MqttReceiver mqttReceiver;
    @Autowired
    MqttSender mqttSender;
    @Autowired
    MockMvc mockMvc;

    private void received(String topic, String payload) {
        // Waits up to 5000 ms for a handleMessage call whose payload and received-topic header
        // both match, so a message on the wrong topic does not count.
        verify(mqttReceiver, timeout(5000)).handleMessage(argThat(message -> payload.equals(message.getPayload())
                && topic.equals(message.getHeaders().get(MqttHeaders.RECEIVED_TOPIC))));
    }

    @Test
    void sendAndReceive() throws Exception {
        // Without a topic, the message goes to the configured send topic zcode-test/out.
        mqttSender.send("p1");
        received("zcode-test/out", "p1");
        mqttSender.send("zcode-test/a", "p2");
        received("zcode-test/a", "p2");
        // The middle argument is the QoS level, here 0.
        mqttSender.send("zcode-test/b", 0, "p3");
        received("zcode-test/b", "p3");

        // A separate client id avoids clashing with the application's own connection, since a
        // broker drops an existing session when the same client id connects again.
        MqttClient client = new MqttClient("tcp://127.0.0.1:1883", "zcode-test-peer", new MemoryPersistence());
        client.connect();
        // Published at QoS 1 and not retained, so no stored message remains on the broker after
        // the test.
        client.publish("zcode-test/c", "p4".getBytes(), 1, false);
        client.disconnect();
        client.close();
        received("zcode-test/c", "p4");
    }

    @Test
    void brokerHooksNeedNoToken() throws Exception {
        // Only the admin account with its correct password is accepted; a wrong password or an
        // unknown user gets 403.
        hook("auth", "{\"clientid\":\"c\",\"username\":\"admin\",\"password\":\"admin123\"}", 200);
        hook("auth", "{\"clientid\":\"c\",\"username\":\"admin\",\"password\":\"wrong\"}", 403);
        hook("auth", "{\"clientid\":\"c\",\"username\":\"nobody\",\"password\":\"p\"}", 403);
        // The acl hook grants admin access and denies the unknown user, again without any token on
        // the request.
        hook("acl", "{\"access\":\"1\",\"username\":\"admin\",\"clientid\":\"c\",\"topic\":\"t\"}", 200);
        hook("acl", "{\"access\":\"2\",\"username\":\"nobody\",\"clientid\":\"c\",\"topic\":\"t\"}", 403);
        // Even admin is refused superuser status.
        hook("superuser", "{\"clientid\":\"c\",\"username\":\"admin\"}", 403);
    }

    private void hook(String path, String body, int status) throws Exception {
        mockMvc.perform(post("/mqtt/" + path).contentType(MediaType.APPLICATION_JSON).content(body)).andExpect(status().is(status));
    }
}
