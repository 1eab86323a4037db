/*
 * Shared base for builders that compare an entity attribute with a supplied value. Subclasses call
 * getTargetValue to coerce the raw filter value to the attribute's Java type through the injected
 * conversion service.
 */
package com.ixretor.zcode.jpa.criteria.build;

import com.ixretor.zcode.jpa.criteria.PredicateBuilder;

import javax.annotation.Resource;

import org.springframework.core.convert.ConversionService;

public abstract class AbstractBuilder implements PredicateBuilder {

    @Resource(name = "mvcConversionService")
    protected ConversionService conversionService;

    /**
     * Returns the value as the target type, converting it when needed; null if it cannot be converted.
     */
    protected <T> T getTargetValue(Object sourceValue, Class<T> targetType) {
        if (sourceValue == null) {
            return null;
        }
        Class<?> valueClass = sourceValue.getClass();
        // This needs an exact class match, so an instance of a subclass goes to the conversion
        // service instead of being cast.
        if (targetType.equals(valueClass)) {
            return targetType.cast(sourceValue);
        }
        if (conversionService.canConvert(valueClass, targetType)) {
            return conversionService.convert(sourceValue, targetType);
        }
        return null;
    }

}
