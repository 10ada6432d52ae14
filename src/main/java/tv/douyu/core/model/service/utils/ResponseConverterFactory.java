/*
 * Supplies Retrofit with a converter that accepts every declared result type. It reads the whole
 * body, takes the data text through StringConverterFactory.dataOf, and lets fastjson build the
 * declared type from that text.
 */
package tv.douyu.core.model.service.utils;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converts the "data" field of an API answer into the declared result type with fastjson; errors
 * are raised as for {@link StringConverterFactory}.
 */
public class ResponseConverterFactory extends Converter.Factory {

    public static ResponseConverterFactory create() {
        return new ResponseConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    String data = StringConverterFactory.dataOf(value.string());
                    // dataOf throws on an empty body or a non-zero error. A missing data field
                    // gives null, so the call yields null without parsing anything.
                    return data == null ? null : JSON.parseObject(data, type);
                } finally {
                    value.close();
                }
            }
        };
    }
}
