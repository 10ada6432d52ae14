/*
 * Loads anchors near the device, using a location cached in static fields shared by every instance
 * of this presenter. requestNearRooms loads at once when a location is cached, and starts a fresh
 * fix when the cache is empty or at least ten minutes old. Only the first fix triggers a load;
 * later fixes just refresh the cache. loadNearby signs the query parameters with the server time
 * and passes them to execute. destroy stops the location manager and unsubscribes the last
 * request.
 */
package tv.douyu.nf.presenter;

import com.example.locationlibrary.ILocationInfoListener;
import com.example.locationlibrary.LocationInfoBean;
import com.example.locationlibrary.LocationInfoManager;
import com.example.locationlibrary.LocationOption;
import com.orhanobut.logger.MasterLog;

import douyu.commonlib.utils.Exception.DataException;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import tv.douyu.base.SoraApplication;
import tv.douyu.core.model.WrapperModel;
import tv.douyu.misc.util.EncryptionUtil;
import tv.douyu.model.bean.ParameterBean;
import tv.douyu.nf.Contract.MZSecondNearContract;

public class MZSecondNearPresenter extends MZSecondNearContract.Presenter {

    public static final String TAG = MZSecondNearPresenter.class.getSimpleName();
    public static final int ERROR_CODE_UNKNOWN = -1;
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;
    /**
     * Static, so a fix obtained by one presenter is reused by later ones until replaced.
     */
    private static LocationInfoBean lastLocation = null;
    /**
     * Set when a fix is requested, not when one arrives.
     */
    private static long lastLocationTime = 0;
    private Subscription subscription;

    @Override
    public void requestNearRooms(final int type, final String cate1Id, final String cate2Id, String cate3Id, final int offset, final int limit) {
        // With a cached location the list loads at once; the refresh below only updates the cache
        // for the next call.
        if (lastLocation != null) {
            loadNearby(type, cate1Id, cate2Id, cate3Id, offset, limit);
            // 缓存的位置超过十分钟后重新定位
            if ((System.currentTimeMillis() - lastLocationTime) >= 600000L) {
                // Example: a fix requested at 0 ms and a call at 700000 ms gives 700000 ≥ 600000,
                // so this load uses the old location and a new fix is requested; a call at 300000
                // ms just uses the cache.
                lastLocationTime = System.currentTimeMillis();
                requestLocation(type, cate1Id, cate2Id, cate3Id, offset, limit);
            }
        } else {
            // With an empty cache nothing loads until onLocationReceived stores a fix and calls
            // loadNearby; a failed fix leaves lastLocation null, so the next call requests again.
            lastLocationTime = System.currentTimeMillis();
            requestLocation(type, cate1Id, cate2Id, cate3Id, offset, limit);
        }
    }

    /**
     * Requires lastLocation to be non-null; both callers only reach here after it has been set.
     */
    private void loadNearby(final int type, final String cate1Id, final String cate2Id, String cate3Id, int offset, int limit) {
        String ts = String.valueOf(SoraApplication.getInstance().getServerTime());
        String url = "applivecompanion/getNearbyAnchor?";
        List<ParameterBean> params = new ArrayList<ParameterBean>();
        // Stays empty and is passed to the signer alongside the full parameter list.
        List<ParameterBean> needSign = new ArrayList<ParameterBean>();
        params.add(new ParameterBean("cate1_id", cate1Id));
        params.add(new ParameterBean("cate2_id", cate2Id));
        params.add(new ParameterBean("cate3_id", cate3Id));
        params.add(new ParameterBean("longitude", String.valueOf(lastLocation.getLongitude())));
        params.add(new ParameterBean("latitude", String.valueOf(lastLocation.getLatitude())));
        params.add(new ParameterBean("offset", String.valueOf(offset)));
        params.add(new ParameterBean("limit", String.valueOf(limit)));
        // The same ts goes into the signature and into execute, so the signed time matches the one
        // sent.
        String auth = EncryptionUtil.buildSignedParams(url, params, needSign, ts);
        view.showLoading();
        view.close();
        subscription = ((Observable<List<WrapperModel>>) execute(cate1Id, cate2Id, cate3Id, lastLocation.getLongitude(), lastLocation.getLatitude()
                , offset, limit, ts, auth)).subscribe(new Subscriber<List<WrapperModel>>() {

            @Override
            public void onCompleted() {
                view.hideLoading();
                view.close();
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showMessage(e.getMessage());
                // A DataException carries an error code that is passed to showNearTotal; other
                // errors only show the message.
                if (e instanceof DataException) {
                    DataException exception = (DataException) e;
                    view.showNearTotal(exception.error);
                }
            }

            @Override
            public void onNext(List<WrapperModel> wrapperModels) {
                view.showNearRooms(type, wrapperModels);
            }
        });
    }

    private void requestLocation(final int type, final String cate1Id, final String cate2Id, final String cate3Id, final int offset, final int limit) {
        final LocationInfoManager manager = LocationInfoManager.getInstance();
        // Stops any earlier run before setting the default option and starting a new one.
        manager.stop();
        manager.setOption(LocationOption.getDefault());
        manager.start(new ILocationInfoListener() {
            @Override
            public void onLocationReceived(LocationInfoBean locationInfoBean) {
                MasterLog.g(TAG, "getLocation onRecevieLocationInfo : LocationInfoBean=" + locationInfoBean.toString());
                // Only the first fix loads the list; a refresh after a cached load just replaces
                // lastLocation below.
                if (lastLocation == null) {
                    lastLocation = locationInfoBean;
                    loadNearby(type, cate1Id, cate2Id, cate3Id, offset, limit);
                }
                lastLocation = locationInfoBean;

                if (manager != null) {
                    // The manager is stopped after this fix; another fix needs another
                    // requestLocation call.
                    manager.stop();
                }
            }

            @Override
            public void onLocationFailed(int errorCode, String errorMsg) {
                MasterLog.g(TAG, "getLocation onRecevieError : errorCode=" + errorCode + " , errorMsg=" + errorMsg);
                view.hideLoading();
                // ERROR_CODE_UNKNOWN (-1) is reported to the view and no request is made.
                view.showNearTotal(ERROR_CODE_UNKNOWN);
                if (manager != null) {
                    manager.stop();
                }
            }
        });
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {
        // Location is stopped as well as the network request, since a pending fix could otherwise
        // still call loadNearby.
        LocationInfoManager.getInstance().stop();
        if (null != subscription && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
