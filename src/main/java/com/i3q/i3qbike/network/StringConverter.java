/*
 * Reads a whole HTTP response body into a String for Retrofit methods typed String, and INSTANCE
 * is one shared, stateless converter.
 */
package com.i3q.i3qbike.network;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class StringConverter implements Converter<ResponseBody, String> {
    public static final StringConverter INSTANCE = new StringConverter();

    @Override
    public String convert(ResponseBody value) throws IOException {
        return value.string();
    }
}
