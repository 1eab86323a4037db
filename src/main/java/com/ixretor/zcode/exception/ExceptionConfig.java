/*
 * Registers the global exception handler as a bean only when the context holds no
 * GrobalExceptionHandler bean yet, so a handler the application supplies takes precedence.
 */
package com.ixretor.zcode.exception;

import com.ixretor.zcode.exception.handler.GrobalExceptionHandler;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ExceptionConfig {
    @Bean
    @ConditionalOnMissingBean(value = GrobalExceptionHandler.class)
    public GrobalExceptionHandler GrobalExceptionHandler() {
        return new GrobalExceptionHandler();
    }
}
