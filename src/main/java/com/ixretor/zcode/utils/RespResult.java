/*
 * Builds the uniform code, msg and data reply, either as a ResponseEntity for controllers or
 * written straight to a servlet response by the write helpers.
 */
package com.ixretor.zcode.utils;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;
import lombok.Data;

import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

/**
 * 统一返回结果：code、msg、data
 */
@Data
@AllArgsConstructor
public class RespResult {

    public static final int SUCCESS = 200;
    public static final int FAIL = 500;
    public static final int TOKEN_INVALID = 401;

    private int code;
    private String msg;
    private Object data;

    public static ResponseEntity<RespResult> success() {
        return success(null);
    }

    public static ResponseEntity<RespResult> success(Object data) {
        // Success and fail both use HTTP 200, and only the code field tells them apart: fail("x")
        // gives status 200 with code 500.
        return ResponseEntity.ok(new RespResult(SUCCESS, "成功", data));
    }

    public static ResponseEntity<RespResult> fail(String msg) {
        return fail(msg, null);
    }

    public static ResponseEntity<RespResult> fail(String msg, Object detail) {
        return ResponseEntity.ok(new RespResult(FAIL, msg, detail));
    }

    public static ResponseEntity<RespResult> tokenInvalid(String msg) {
        // Token failures are the only replies with a non-200 status, and they carry 401 both as
        // the HTTP status and as the code.
        return ResponseEntity.status(HttpStatus.UNAUTHORIZED).body(new RespResult(TOKEN_INVALID, msg, null));
    }

    public static void writeSuccess(HttpServletResponse response, Object data) throws IOException {
        write(response, success(data));
    }

    public static void writeFail(HttpServletResponse response, String msg, Object detail) throws IOException {
        write(response, fail(msg, detail));
    }

    public static void writeTokenInvalid(HttpServletResponse response, String msg) throws IOException {
        write(response, tokenInvalid(msg));
    }

    /**
     * 在 MVC 之外（安全过滤链中）写出与控制器相同的响应
     */
    private static void write(HttpServletResponse response, ResponseEntity<RespResult> entity) throws IOException {
        // Copies the status and body from the entity; the encoding is set before getWriter,
        // because setting it afterwards has no effect on the writer, and the Chinese msg text
        // would be garbled.
        response.setStatus(entity.getStatusCodeValue());
        response.setCharacterEncoding("UTF-8");
        response.setContentType(MediaType.APPLICATION_JSON_VALUE);
        // Serialises the RespResult through its Lombok getters; nothing must have been written to
        // the response before this.
        response.getWriter().write(JsonUtil.toJson(entity.getBody()));
    }
}
