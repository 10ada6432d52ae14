/*
 * Drives the vendor SDK entry points the way the app calls them and checks that each reports
 * failure through its own return value or callback. The free-flow Proxy is started with the test
 * application and then asked for its order, availability and service status. FlowApi and TUnionSDK
 * answer on callbacks, so one-slot arrays carry each result out of the anonymous listeners, and
 * Wait.until polls until a slot is filled. One test writes an order into Proxy's general state and
 * clears it in finally. The last test also checks the size of a Triple DES ciphertext.
 */
package com.tm.sdk.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.android.moblie.zmxy.antgroup.creditsdk.api.FaceGenApi;
import com.android.moblie.zmxy.antgroup.creditsdk.api.model.FaceGen;
import com.telnenor.tunion.sdk.ITUnionLoginService;
import com.telnenor.tunion.sdk.TUnionSDK;
import com.telnenor.tunion.sdk.TUnionSDKInitCallback;
import com.tm.sdk.report.GeneralPrefs;
import com.unicom.xiaowo.inner.ipflow.api.FlowApi;
import com.unicom.xiaowo.inner.ipflow.listener.CheckUserListener;
import com.unicom.xiaowo.inner.ipflow.model.CheckUserResult;
import com.valronor.codec.Base64Util;
import com.valronor.codec.TripleDesUtil;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.douyu.test.Wait;

/** Job 22: the vendor SDK parts answer through their callbacks: no flow package, not authorised, not inited. */
@RunWith(RobolectricTestRunner.class)
public class VendorPartsTest {

    @Test
    public void freeFlowProxyAndFlowPackageAnswerNotOrdered() {
        final Application app = RuntimeEnvironment.getApplication();
        Proxy.start(app);
        // what the live and player screens ask before streaming on mobile data
        assertEquals(0, Proxy.getWspxOrderStatus());
        assertFalse(Proxy.isWspxAvailable());
        assertEquals("the local proxy does not run", -1, Proxy.getServiceStatus());

        // These are arrays of length one because the anonymous listener can write an element of a
        // final array but cannot reassign a captured local.
        final CheckUserResult[] answer = new CheckUserResult[1];
        final int[] code = new int[1];
        FlowApi.checkUser(app, "13800000002", new CheckUserListener() {
            @Override
            public void onResult(int resultCode, CheckUserResult result) {
                code[0] = resultCode;
                answer[0] = result;
            }
        });
        Wait.until("the flow package check answers", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer[0] != null;
            }
        });
        // The rescode checked comes from the result object, not from resultCode.
        assertEquals("0001", answer[0].getRescode());
    }

    @Test
    public void proxyThatDoesNotRunIsNotHealthyUnderAnOrder() {
        Proxy.start(RuntimeEnvironment.getApplication());
        GeneralPrefs state = Proxy.getGeneralState();
        state.setToken("token");
        // A token together with generalStatus 1 makes Proxy see an order, so health now turns only
        // on whether the proxy runs.
        state.putInt("generalStatus", 1);
        try {
            assertFalse("an order but no proxy running", Proxy.isProxyHealth());
        } finally {
            // Cleared in finally so the order does not reach later tests, even when the assertion
            // fails.
            Proxy.clearWspxOrderStatus();
        }
    }

    @Test
    public void creditFaceAndTradeUnionAreRefused() {
        FaceGen face = new FaceGenApi("token", "auth", "key", "biz").generateFace();
        assertFalse("the credit service is not authorised", face.success);

        final String[] failure = new String[1];
        TUnionSDK.asyncInit(RuntimeEnvironment.getApplication(), "key", "secret", new TUnionSDKInitCallback() {
            @Override
            public void onSuccess() {
                failure[0] = "inited";
            }

            @Override
            public void onFailure(int code, String message) {
                // The code is kept in the text so a failure shows which code came back; only the
                // value "inited" counts as success.
                failure[0] = "failed " + code;
            }
        });
        Wait.until("the trade union SDK answers", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return failure[0] != null;
            }
        });
        assertNotEquals("inited", failure[0]);
        assertNull("no login service without the SDK", TUnionSDK.getService(ITUnionLoginService.class));

        String sealed = TripleDesUtil.encryptBase64("13800000002", "0123456789abcdef01234567");
        // The 11 input bytes round up to two 8-byte blocks, so the decoded ciphertext is 16 bytes.
        assertEquals("3DES blocks of 8 bytes", 16, Base64Util.decode(sealed).length);
    }
}
