/*
 * Issues signed JWTs and keeps the Authentication of each login in a cache under the key
 * userId.uniqueId, so a token is honoured only while its cache entry exists. generateToken picks a
 * fresh uniqueId, caches the Authentication and signs the claims with HS512; get(token), getUserId
 * and getUniqueId verify a token and read its claims back; invalid drops the cache entry, which
 * ends the session even though the token still verifies. Expiry time and secret key are read from
 * system config group auth on each use. All members are static and need setApplicationContext to
 * have filled both service fields first.
 */
package com.ixretor.zcode.security.context;

import cn.hutool.core.lang.UUID;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;

import com.ixretor.zcode.base.cache.CacheService;
import com.ixretor.zcode.base.config.entity.SystemConfigEntity;
import com.ixretor.zcode.base.config.service.SystemConfigService;
import com.ixretor.zcode.base.user.entity.UserEntity;
import com.ixretor.zcode.security.meta.UserDetailsImpl;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Component;

@Component
public class JwtContext implements ApplicationContextAware {

    private static SystemConfigService systemConfigService;

    private static CacheService cacheService;


    //失效 TOKEN
    public static void invalid(String token) {
        Claims claims = getTokenBody(token);
        // The token is parsed first, so a bad or expired token throws here and nothing is cleared.
        cacheService.clear(Authentication.class,StrUtil.toString(claims.get("userId"))
                .concat(".")
                .concat(StrUtil.toString(claims.get("uniqueId")))
        );
    }

    public static void set(Long userId, String uniqueId, Authentication authentication) {
        cacheService.put(Authentication.class,StrUtil.toString(userId)
                .concat(".")
                .concat(uniqueId)
                ,authentication,getExpireTime()
        );
    }

    public static Authentication get(Long userId, String uniqueId) {

        return cacheService.get(Authentication.class,StrUtil.toString(userId)
                .concat(".")
                .concat(uniqueId));
    }

    public static Authentication get(String token) {
        Claims claims = getTokenBody(token);
        return cacheService.get(Authentication.class,StrUtil.toString(claims.get("userId"))
                .concat(".")
                .concat(StrUtil.toString(claims.get("uniqueId"))));
    }


    public static Long getUserId(String token) {
        Claims claims = getTokenBody(token);
        // The claim is read through its string form, so it parses the same whatever numeric type
        // the JSON parser produced.
        return NumberUtil.parseLong(StrUtil.toString(claims.get("userId")));

    }

    public static String getUniqueId(String token) {
        Claims claims = getTokenBody(token);
        return StrUtil.toString(claims.get("uniqueId"));
    }


    public static String generateToken(UserDetailsImpl userDetails, Authentication authentication) {

        // A new id per login gives each session its own cache entry, so several logins of one user
        // coexist and can be ended one at a time.
        String uniqueId = UUID.fastUUID().toString();

        UserEntity user = userDetails.getUser();

        Map<String, Object> claims = new HashMap<>();
        claims.put("userId", user.getId());
        claims.put("userName", user.getUserName());
        claims.put("uniqueId", uniqueId);

        set(user.getId(), uniqueId, authentication);
        // The config value is added to current epoch milliseconds, so it counts in milliseconds:
        // with 3600000 a token issued now expires one hour later. The same value goes to the cache
        // in set.
        userDetails.setExpireIn(System.currentTimeMillis() + getExpireTime());

        return generateToken(claims, userDetails.getExpireIn());
    }

    private static String generateToken(Map<String, Object> claims, Long expireTime) {
        return Jwts.builder()
                .addClaims(claims)
                .setExpiration(new Date(expireTime))
                .setIssuedAt(new Date())
                .signWith(SignatureAlgorithm.HS512, getSecretKey())
                .compact();
    }

    public static Claims getTokenBody(String token) {
        // Checks the signature with the configured key and the expiry; a wrong signature,
        // malformed text or an expired token throws instead of returning claims, so changing the
        // key makes every issued token fail.
        return Jwts.parser()
                .setSigningKey(getSecretKey())
                .parseClaimsJws(token)
                .getBody();
    }

    private static Long getExpireTime() {

        SystemConfigEntity systemConfig = systemConfigService.get("auth", "expireTime");

        return NumberUtil.parseLong(systemConfig.getValue());
    }

    private static String getSecretKey() {

        SystemConfigEntity systemConfigEntity = systemConfigService.get("auth", "secretKey");

        return systemConfigEntity.getValue();
    }


    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {

        systemConfigService = applicationContext.getBean(SystemConfigService.class);
        cacheService = applicationContext.getBean(CacheService.class);
    }

}
