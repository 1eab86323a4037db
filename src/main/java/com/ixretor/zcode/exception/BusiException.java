/*
 * Unchecked business error built through of; the global handler answers it with a fail result
 * carrying its message.
 */
package com.ixretor.zcode.exception;

public class BusiException extends RuntimeException {
    BusiException(String message) {
        super(message);
    }

    /**
     * 构建对象
     *
     * @param message 消息
     * @return 业务异常
     */
    public static BusiException of(String message) {
        return new BusiException(message);
    }
}
