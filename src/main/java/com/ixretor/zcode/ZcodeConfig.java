/*
 * Central Spring configuration that @EnableZcode imports. It turns on OpenAPI docs and caching,
 * and registers JPA repositories built on DefaultEntityRepository, with auditing supplied by the
 * auditorAware bean. It also imports the exception, security, MQTT and cache settings, and scans
 * this package so a host application in another package still gets these components.
 */
package com.ixretor.zcode;

import cn.hutool.extra.spring.SpringUtil;

import com.ixretor.zcode.base.cache.CacheConfig;
import com.ixretor.zcode.exception.ExceptionConfig;
import com.ixretor.zcode.jpa.DefaultEntityRepository;
import com.ixretor.zcode.mqtt.MqttConfig;
import com.ixretor.zcode.security.SecurityConfig;

import org.springframework.boot.autoconfigure.AutoConfigurationPackage;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.TypeExcludeFilter;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.FilterType;
import org.springframework.context.annotation.Import;
import org.springframework.data.jpa.repository.config.EnableJpaAuditing;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

import springfox.documentation.oas.annotations.EnableOpenApi;

/**
 * With no base package given, the scan starts at this class's package. ZcodeBootApplication is
 * excluded so the standalone entry point is not registered inside a host application.
 */
@EnableOpenApi
@EnableCaching
@Configuration
// 从其他包 @EnableZcode 时，也扫描 zcode 的组件、实体和 MqttSender
@ComponentScan(excludeFilters = {@ComponentScan.Filter(type = FilterType.CUSTOM, classes = TypeExcludeFilter.class),
        @ComponentScan.Filter(type = FilterType.ASSIGNABLE_TYPE, classes = ZcodeBootApplication.class)})
@AutoConfigurationPackage
@EnableJpaRepositories(repositoryBaseClass = DefaultEntityRepository.class)
@EnableJpaAuditing(auditorAwareRef = "auditorAware")
@Import({ExceptionConfig.class, SecurityConfig.class, MqttConfig.class, CacheConfig.class})
public class ZcodeConfig {

    // Registered only when no SpringUtil bean exists yet, so no duplicate is created.
    @Bean
    @ConditionalOnMissingBean(SpringUtil.class)
    public SpringUtil springUtil() {
        return new SpringUtil();
    }
}
