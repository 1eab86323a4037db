/*
 * Turns exceptions escaping controllers into RespResult bodies: BusiException becomes a fail with
 * its message, NoTokenException a token-invalid result, and any other exception a fail with a
 * fixed text plus the exception message.
 */
package com.ixretor.zcode.exception.handler;

import com.ixretor.zcode.exception.BusiException;
import com.ixretor.zcode.exception.NoTokenException;
import com.ixretor.zcode.utils.RespResult;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;

@ControllerAdvice
public class GrobalExceptionHandler {

    private static final Logger log = LoggerFactory.getLogger(GrobalExceptionHandler.class);

    @ExceptionHandler(BusiException.class)
    public Object busiException(Exception e) {
        return RespResult.fail(e.getMessage());
    }

    @ExceptionHandler(NoTokenException.class)
    public Object noTokenException(Exception e) throws IOException {
        return RespResult.tokenInvalid(e.getMessage());
    }

    /**
     * Spring picks the handler with the closest exception type, so this catch-all only sees
     * exceptions outside the two types above, and it is the only handler that prints a stack
     * trace.
     */
    @ExceptionHandler(Exception.class)
    public Object resolveException(HttpServletRequest request, HttpServletResponse response, Object handler, Exception e) {
        e.printStackTrace();
        return RespResult.fail("操作出错", e.getMessage());
    }

}
