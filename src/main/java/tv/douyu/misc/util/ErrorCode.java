/*
 * Turns failures into a code and message pair and checks server JSON replies. parseResponseWithKey
 * reads the body and treats an error field of "0" as success. Otherwise a token code refreshes the
 * token and throws UnknownException, and any other code throws DataFailException carrying
 * "code|data". fromException later maps those exceptions back, splitting the DataFailException
 * message into code and msg and using NETWORK_ERROR_CODE for most other cases.
 */
package tv.douyu.misc.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.MasterLog;

import java.io.IOException;

import okhttp3.Response;

import tv.douyu.control.exception.DataFailException;
import tv.douyu.control.exception.JsonException;
import tv.douyu.control.exception.NullDataException;
import tv.douyu.control.exception.UnknownException;
import tv.douyu.control.manager.TokenManager;
import tv.douyu.control.manager.UserInfoManger;

public class ErrorCode {
    /**
     * Used by fromException for null, null-data, parse, unknown and unclassified failures.
     */
    public static final String NETWORK_ERROR_CODE = "-12343";
    public static final String NETWORK_ERROR_MSG = "网络异常 稍后请重新尝试";

    /**
     * Used by fromException for an IOException whose message is "Canceled".
     */
    public static final String CANCEL_CODE = "-12345";
    public static final String CANCEL_MSG = "取消调用";

    /**
     * The four TOKEN_INVALID codes make parseResponseWithKey refresh the token before failing.
     */
    public static final String TOKEN_INVALID_903 = "903";
    public static final String TOKEN_INVALID_902 = "902";
    public static final String TOKEN_INVALID_901 = "901";
    public static final String TOKEN_INVALID_110008 = "110008";
    public static final String ERROR_120012 = "120012";
    public static final String ERROR_120013 = "120013";
    

    public static final String CODE_3 = "3";
    public static final String CODE_1003 = "1003";
    public static final String CODE_101 = "101";
    public static final String CODE_102 = "102";
    public static final String CODE_200 = "200";
    public static final String CODE_201 = "201";
    public static final String CODE_202 = "202";
    public static final String CODE_204 = "204";
    public static final String CODE_205 = "205";
    public static final String CODE_206 = "206";


    String code;
    String msg;

    /**
     * Used by the log line in fromException.
     */
    @Override
    public String toString() {
        return "ErrorCode{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }

    public ErrorCode(){

    }


    public static ErrorCode fromException(Exception e) {
        ErrorCode code = new ErrorCode();
        // A null exception yields the network error pair and skips the logging below.
        if (e == null) {
            code.code = NETWORK_ERROR_CODE;
            code.msg = NETWORK_ERROR_MSG;

        } else {
            if (e instanceof NullDataException) {
                code.code = NETWORK_ERROR_CODE;
                code.msg = e.getMessage();

            } else if (e instanceof JsonException) {
                code.code = NETWORK_ERROR_CODE;
                code.msg =NETWORK_ERROR_MSG;

            } else if (e instanceof UnknownException) {
                code.code = NETWORK_ERROR_CODE;
                code.msg = e.getMessage();

            } else if (e instanceof DataFailException) {
                // The message has the form "code|data" built in parseResponseWithKey, so
                // "120012|text" gives code "120012" and msg "text". Text after the first bar is
                // kept whole even if it holds more bars. With no bar, both code and msg are the
                // full message.
                String msg = e.getMessage();
                code.code = msg.split("\\|")[0];
                code.msg = msg.substring(msg.indexOf("|") + 1);

            } else if (e instanceof IOException && TextUtils.equals("Canceled", e.getMessage())){
                code.code = CANCEL_CODE;
                code.msg = CANCEL_MSG;

            } else {
                code.code = NETWORK_ERROR_CODE;
                code.msg = NETWORK_ERROR_MSG;
            }

            MasterLog.f("error code", "error code: " + code.toString());
            MasterLog.f("error msg", "error msg: " + e.getStackTrace());
        }
        return code;
    }


    /**
     * @param response 封装响应结果
     * @throws JsonException             Json解析异常
     * @throws NullDataException         响应结果为空异常
     * @throws UnknownException          未知异常
     */
    public static JSONObject parseResponse(Response response) throws Exception{
        return parseResponseWithKey("", response);
    }

    public static JSONObject parseResponseWithKey(String errorKey, Response response) throws Exception{
        // A null or empty key falls back to the field name error.
        if(TextUtils.isEmpty(errorKey))
            errorKey = "error";

        // The body can be read only once, so the string is taken here and reused.
        String responseString = response.body().string();
        MasterLog.a("PHP RES", responseString);
        if (responseString == null) {
            throw new NullDataException("数据为空");
        }
        JSONObject result = null;
        try {
            // Parse errors become JsonException below. NullDataException and DataFailException
            // thrown inside the try are not JSONExceptions, so they pass through unchanged.
            result = JSON.parseObject(responseString);
            if (null == result) {
                throw new NullDataException("数据为空");
            }

            if (!TextUtils.equals(result.getString(errorKey),
                    "0")) {
                if (TextUtils.equals(result.getString(errorKey),
                        TOKEN_INVALID_903)
                        || TextUtils.equals(result.getString(errorKey),
                        TOKEN_INVALID_902)
                        || TextUtils.equals(result.getString(errorKey),
                        TOKEN_INVALID_901)
                        || TextUtils.equals(result.getString(errorKey),
                        TOKEN_INVALID_110008)
                        ) {
                    // The refresh starts before the throw, so the caller still sees this reply as
                    // a failure.
                    new TokenManager().refreshToken(1, UserInfoManger.getInstance().buildTokenString(), null);

                    throw new UnknownException();
                } else {
                    // Code and data are joined with "|" so fromException can split them apart
                    // again.
                    throw new DataFailException(result.getString(errorKey)
                            .toString() + "|"
                            + result.getString("data"));
                }

            }

        } catch (JSONException e) {


            throw new JsonException("json 解析异常");
        }
        if (!TextUtils.equals(result.getString(errorKey),
                "0")) {
            return null;
        }

        return result;
    }



    public ErrorCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
