/*
 * Spring AOP aspect that writes one info log line before each call to a bean method annotated with
 * @Log, giving the annotation's value and the method's short signature.
 */
package com.ixretor.zcode.base.log.aspect;

import com.ixretor.zcode.base.log.annotation.Log;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 记录 @Log 标注方法的每次调用
 */
@Aspect
@Component
public class LogAspect {

    private static final Logger log = LoggerFactory.getLogger(LogAspect.class);

    /**
     * The pointcut binds the annotation to the parameter named operation, so the two names must
     * match; only calls through the Spring proxy are intercepted.
     */
    @Before("@annotation(operation)")
    public void log(JoinPoint joinPoint, Log operation) {
        log.info("{}: {}", operation.value(), joinPoint.getSignature().toShortString());
    }
}
