/*
 * Stores a single object as a JSON string column and reads it back as a JPA AttributeConverter.
 * When the subclass's type argument is a plain class, it is captured so reading can deserialize
 * straight into that class; otherwise a TypeReference over T is used. Values that ObjectUtil
 * counts as empty are written as an empty string. An empty or unreadable column reads back as
 * null.
 */
package com.ixretor.zcode.jpa.convert;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.core.util.TypeUtil;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.ixretor.zcode.utils.JsonUtil;

import java.lang.reflect.Type;

import javax.persistence.AttributeConverter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 对象转换器 Object 转 Jackson 类型
 *
 * @param <T>
 */
public class ConverterObject<T> implements AttributeConverter<T, String> {

  private static final Logger log = LoggerFactory.getLogger(ConverterObject.class);
  /** 对象的 class */
  private Class<T> fieldType;

  public ConverterObject() {
    Type genericSuperclass = this.getClass().getGenericSuperclass();
    Type type = TypeUtil.getTypeArgument(genericSuperclass);
    if (type instanceof Class) {
      this.fieldType = (Class<T>) type;
    }
  }

  @Override
  public String convertToDatabaseColumn(T attribute) {
    try {

      if (!ObjectUtil.isNotEmpty(attribute)) {
        return "";
      }
      return JsonUtil.toJson(attribute);
    } catch (JsonProcessingException e) {
      log.warn("jpa属性字段序列化报错");
      throw new IllegalArgumentException(e);
    }
  }

  @Override
  public T convertToEntityAttribute(String dbData) {
    try {
      if (StrUtil.isNotEmpty(dbData)) {
        return fieldType == null ? JsonUtil.toObject(dbData, new TypeReference<T>() {}) : JsonUtil.toObject(dbData, fieldType);
      }
    } catch (JsonProcessingException e) {
      log.warn("jpa属性字段反序列化报错");
      log.warn(e.toString());
    }
    // Null is returned both for an empty column and for a parse failure, which is only logged.
    return null;
  }
}
