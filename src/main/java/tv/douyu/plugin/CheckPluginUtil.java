/*
 * Sends a plugin verification request to the host API and blocks the calling thread until the
 * response arrives. The request carries the plugin archive's package name, signature hash, version
 * code and file MD5, plus the host app's version name and code.
 */
package tv.douyu.plugin;

import android.content.Context;

import com.koushikdutta.async.future.Future;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

import java.util.concurrent.ExecutionException;

import tv.douyu.control.api.APIHelper;
import tv.douyu.plugintool.PluginInfo;
import tv.douyu.plugintool.Utils;

public class CheckPluginUtil {
    // Blocks until the plugin check request completes; the response body is returned as a string

    public static Response<String> check(Context context,PluginInfo pluginInfo) throws ExecutionException, InterruptedException {
        // Only the first signature is used, and its Java hashCode is sent as the "singer"
        // parameter.
        int pkgSignHashCode = pluginInfo.getPackageInfo().signatures[0].hashCode();//获取插件apk包签名哈希值
        String pkgName = pluginInfo.getPackageInfo().packageName; //获取插件包名
        int pkgVersion = pluginInfo.getPackageInfo().versionCode; //获取插件版本
        // 插件md5
        String pkgHash = null;
        // If hashing fails, the exception is only printed and pkgHash stays null, so string
        // concatenation puts the text "null" into the hash parameter.
        try {
            pkgHash = Utils.getFileMd5Hex(pluginInfo.getFile().getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //宿主客户端版本
        String clientVersion = Utils.getVersionName(context);
        //宿主客户端version
        int clientVersionId = Utils.getVersionCode(context);

        // Utils.concatMd5 computes the digest over the package name, a fixed salt and the version
        // code, in that order.
        String md5 = Utils.concatMd5(new String[]{pkgName,"YOUR_PLUGIN_CHECK_SALT",pluginInfo.getPackageInfo().versionCode+""});
        String url = APIHelper.HOST_URL+"/api/android/pluginCheck"
                +"?packagename="+pkgName
                +"&singer="+pkgSignHashCode
                +"&version="+pkgVersion
                +"&channel=douyu"
                +"&hash="+pkgHash
                +"&client="+clientVersion
                +"&client_version="+clientVersionId
                +"&md5="+md5;
        Future<Response<String>> stringFuture = Ion.with(context)
                .load(url).asString().withResponse();
        // get() throws ExecutionException if the request fails and InterruptedException if the
        // waiting thread is interrupted.
        Response<String> response = stringFuture.get();
        return response;
    }

}
