/*
 * Stores a List as a JSON string column and reads it back as a JPA AttributeConverter. A subclass
 * fixes the element type through its generic superclass. The constructor captures that class, so
 * convertToEntityAttribute can ask JsonUtil for a List of exactly that element type. Null and
 * empty lists are written as an empty string. An empty or unreadable column reads back as a new
 * empty ArrayList.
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
import java.util.ArrayList;
import java.util.List;

import javax.persistence.AttributeConverter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * jpa 转换器 return list
 *
 * @param <T>
 */
public class ConverterList<T> implements AttributeConverter<List<T>, String> {

  private static final Logger log = LoggerFactory.getLogger(ConverterList.class);
  /** List 元素的 class */
  private Class<T> fieldType;

  public ConverterList() {
    // fieldType is set only when the subclass's type argument is a plain class, such as Foo in a
    // subclass extending ConverterList<Foo>. A parameterized element such as List<Foo> leaves
    // fieldType null.
    Type genericSuperclass = this.getClass().getGenericSuperclass();
    Type type = TypeUtil.getTypeArgument(genericSuperclass);
    if (type instanceof Class) {
      this.fieldType = (Class<T>) type;
    }
    System.out.println(fieldType);
  }

  @Override
  public String convertToDatabaseColumn(List<T> attribute) {
    try {

      // Null and an empty list both store as an empty string, which reads back as an empty list,
      // so a null attribute is not preserved.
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
  public List<T> convertToEntityAttribute(String dbData) {
    try {
      if (StrUtil.isNotEmpty(dbData)) {
        return JsonUtil.toObject(
            dbData,
            new TypeReference<List<T>>() {
              @Override
              public Type getType() {
                // 元素类型取自子类声明，如 ConverterList<Foo> 读回 List<Foo>
                return fieldType == null ? super.getType() : new ParameterizedTypeImpl(new Type[] {fieldType}, null, List.class);
              }
            });
      }
    } catch (JsonProcessingException e) {
      log.warn("jpa属性字段反序列化报错");
      log.warn(e.toString());
    }
    // Reached for a null or empty column, and after a parse failure, which is logged rather than
    // thrown.
    return new ArrayList<>();
  }
}
