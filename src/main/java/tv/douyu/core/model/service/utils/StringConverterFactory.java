/*
 * Reduces an API answer to the text of its data field before any typed parsing. dataOf is shared
 * with ResponseConverterFactory, so both raise the same DataException for an empty answer or an
 * error answer.
 */
package tv.douyu.core.model.service.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import douyu.commonlib.utils.Exception.DataException;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converts an answer of the API form {"error":0,"data":...} into the text of its "data" field;
 * a non-zero error becomes a {@link DataException}. A document without an "error" field (a
 * configuration file) is handed over whole.
 */
public class StringConverterFactory extends Converter.Factory {

    public static StringConverterFactory create() {
        return new StringConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returning null lets Retrofit ask the next factory, so only String results are converted
        // here.
        if (type != String.class) {
            return null;
        }
        return new Converter<ResponseBody, String>() {
            @Override
            public String convert(ResponseBody value) throws IOException {
                try {
                    return dataOf(value.string());
                } finally {
                    // The body is closed in finally, so the connection is freed even when dataOf
                    // throws.
                    value.close();
                }
            }
        };
    }

    static String dataOf(String body) {
        if (body == null || body.length() == 0) {
            throw new DataException(-1, "数据为空");
        }
        Object parsed;
        try {
            parsed = JSON.parse(body);
        } catch (Exception e) {
            // Not JSON: the text is the answer itself.
            return body;
        }
        if (!(parsed instanceof JSONObject) || !((JSONObject) parsed).containsKey("error")) {
            return body;
        }
        JSONObject result = (JSONObject) parsed;
        // getIntValue reads an error key with a null value as 0, so such an answer is treated as a
        // success.
        int error = result.getIntValue("error");
        // Example: {"error":5,"data":"msg"} throws DataException(5, "msg"). With error 0 and an
        // object as data, getString gives that object's JSON text.
        if (error != 0) {
            throw new DataException(error, result.getString("data"));
        }
        return result.getString("data");
    }
}
