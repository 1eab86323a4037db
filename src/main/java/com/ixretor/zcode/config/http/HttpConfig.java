/*
 * Binds properties under the http prefix into a Spring bean whose nested ip group holds a parse
 * URL and an address field name.
 */
package com.ixretor.zcode.config.http;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Data
@ConfigurationProperties(prefix = "http")
@Component
public class HttpConfig {

    private IpConfig ip;


    @Data
    public static class IpConfig {
        private String parseUrl;
        private String addrField;
    }

}
