/*
 * Offers static JSON conversion backed by the application's ObjectMapper bean, so output follows
 * however that bean is configured. The mapper is set when Spring calls setApplicationContext, and
 * until then the static methods fail with NullPointerException. Read and write errors reach the
 * caller as JsonProcessingException.
 */
package com.ixretor.zcode.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

@Component
public class JsonUtil implements ApplicationContextAware {

    private static final Logger log = LoggerFactory.getLogger(JsonUtil.class);

    private static ApplicationContext applicationContext = null;

    private static ObjectMapper objectMapper;


    public static String toJson(Object object) throws JsonProcessingException {
        return objectMapper.writeValueAsString(object);
    }


    public static <T> T toObject(String json, Class<T> classType) throws JsonProcessingException {
        return objectMapper.readValue(json, classType);
    }

    /**
     * Use this overload for generic targets such as List<Foo>, which a Class object cannot
     * describe.
     */
    public static <T> T toObject(String json, TypeReference<T> typeReference) throws JsonProcessingException {
        return objectMapper.readValue(json,typeReference);
    }


    //spring生成的applicationContext
    @Override
    public void setApplicationContext(ApplicationContext applicationContext)
            throws BeansException {

        JsonUtil.applicationContext = applicationContext;

        init();
    }


    private void init(){

        try{

            // With no ObjectMapper bean, getBean throws and a mapper with Jackson's default
            // settings is used instead, after a warning.
            objectMapper = applicationContext.getBean(ObjectMapper.class);

        }catch(BeansException e){

            log.warn("spring factory not exist objectMapper, so objectMapper = new ObjectMapper();");

            objectMapper = new ObjectMapper();
        }

    }

}
