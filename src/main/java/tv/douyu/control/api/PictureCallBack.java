/*
 * Fetches a picture verification code. An image answer is decoded into a Bitmap; anything else is
 * read as the API's JSON for its error. The result goes through onResponse to onFinish and then
 * onSuccess. Failures and thrown errors go through onError to onFinish and then onFailure.
 */
package tv.douyu.control.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

import tv.douyu.misc.util.ErrorCode;

/**
 * Callback for a picture verification code. An image answer is decoded; a JSON answer carries an
 * error and is reported through onFailure.
 */
public class PictureCallBack extends Callback<Bitmap> implements BaseCallback<Bitmap> {

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onFailure(String code, String msg) {
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
    }

    @Override
    public Bitmap parseNetworkResponse(Response response) throws Exception {
        MediaType type = response.body().contentType();
        // type() is only the primary part, so image/png and image/jpeg both match; a missing
        // Content-Type takes the JSON branch.
        if (type != null && "image".equals(type.type())) {
            // BitmapFactory returns null for bytes it cannot decode, so onSuccess may receive
            // null.
            return BitmapFactory.decodeStream(response.body().byteStream());
        }
        // Not an image: the answer is the API's JSON, which throws for an error code.
        ErrorCode.parseResponse(response);
        // When the JSON carries no error, onSuccess receives null.
        return null;
    }

    @Override
    public void onError(Call call, Exception exception) {
        MasterLog.f("URL", "request url is failed:" + call.request().url().url().toString());
        call.cancel();
        try {
            onFinish();
            ErrorCode errorCode = ErrorCode.fromException(exception);
            onFailure(errorCode.getCode(), errorCode.getMsg());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(Bitmap bitmap) {
        try {
            onFinish();
            onSuccess(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
