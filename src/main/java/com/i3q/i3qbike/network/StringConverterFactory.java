package com.i3q.i3qbike.network;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gives StringConverter for String response bodies; every other type is left to the next
 * factory.
 */
public class StringConverterFactory extends Converter.Factory {

    public static StringConverterFactory create() {
        return new StringConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Only exactly String; any other type goes to the next factory.
        if (type == String.class) {
            return StringConverter.INSTANCE;
        }
        // Null lets Retrofit try the next factory, so add this one before a Gson factory.
        return null;
    }
}
