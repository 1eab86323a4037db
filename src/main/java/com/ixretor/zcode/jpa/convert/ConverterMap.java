/*
 * Stores a Map as a JSON string column and reads it back as a JPA AttributeConverter. A subclass
 * fixes the key and value types through its generic superclass. When the key argument is a plain
 * class, reading asks JsonUtil for a Map built from both declared type arguments. Null or empty
 * maps are written as an empty string, and an empty or unreadable column becomes a new empty
 * HashMap.
 */
package com.ixretor.zcode.jpa.convert;

import cn.hutool.core.lang.ParameterizedTypeImpl;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.core.util.TypeUtil;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.ixretor.zcode.utils.JsonUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.AttributeConverter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Map 转换器 return Map
 * @param <Key>
 * @param <Value>
 */
public class ConverterMap<Key, Value> implements AttributeConverter<Map<Key, Value>, String> {

  private static final Logger log = LoggerFactory.getLogger(ConverterMap.class);
  /** Map 元素的 class */
  private Class<?> fieldType;

  public ConverterMap() {
    // Only the first type argument, the key, is checked here. ConverterMap<String, Foo> sets
    // fieldType to String.class, while the value type is read again from the superclass at parse
    // time.
    Type genericSuperclass = this.getClass().getGenericSuperclass();
    Type type = TypeUtil.getTypeArgument(genericSuperclass);
    if (type instanceof Class) {
      this.fieldType = (Class<?>) type;
    }
  }

  @Override
  public String convertToDatabaseColumn(Map<Key, Value> attribute) {
    try {

      // Null and an empty map both store as an empty string and read back as an empty HashMap.
      if (!ObjectUtil.isNotEmpty(attribute)) {
        return "";
      }
      return JsonUtil.toJson(attribute);
    } catch (JsonProcessingException e) {
      log.warn("jpa属性字段序列化报错");
      // A serialization failure fails the save rather than store an empty string over the data.
      throw new IllegalArgumentException(e);
    }
  }

  @Override
  public Map<Key, Value> convertToEntityAttribute(String dbData) {
    try {
      if (StrUtil.isNotEmpty(dbData)) {
        return JsonUtil.toObject(
                dbData,
                new TypeReference<Map<Key, Value>>() {
                  @Override
                  public Type getType() {
                    // 键、值类型取自子类声明，如 ConverterMap<Long, Foo> 读回 Map<Long, Foo>
                    return fieldType == null ? super.getType() : new ParameterizedTypeImpl(
                            TypeUtil.getTypeArguments(ConverterMap.this.getClass().getGenericSuperclass()), null, Map.class);
                  }
                });
      }
    } catch (JsonProcessingException e) {
      log.warn("jpa属性字段反序列化报错");
      log.warn(e.toString());
    }
    return new HashMap<>();
  }
}
