/*
 * Serves as the Spring Data auditor provider under a fixed bean name and always returns an empty
 * Optional, so no current user is supplied to audited fields.
 */
package com.ixretor.zcode.jpa;

import java.util.Optional;

import org.springframework.data.domain.AuditorAware;
import org.springframework.stereotype.Component;

@Component(AuditorConfig.BEAN_NAME)
public class AuditorConfig implements AuditorAware<String> {

    /**
     * 固定的bean名称
     */
    public static final String BEAN_NAME = "auditorAware";

    @Override
    public Optional<String> getCurrentAuditor() {
        //这里可以做jpa的审计，记录操作数据的用户，比如：update_user_code字段，可以从入参中取，不过入参要有该字段，一般可以放到请求头
        return Optional.empty();
    }
}
