/*
 * Fetches recommended rooms for users who are not logged in and parses the returned String into a
 * FollowReco, which reaches the subscriber on the Android main thread; execute forwards its
 * arguments to getFollowRecos.
 */
package tv.douyu.core.model.repository;

import android.content.Context;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tv.douyu.core.model.bean.FollowReco;
import tv.douyu.core.model.service.ServiceAdapter;
import tv.douyu.core.model.service.ServiceManager;
import tv.douyu.core.model.service.adapter.DouyuServiceAdapter;
import tv.douyu.core.model.service.api.APIDouyu;

public class FollowFragmentRepositioy extends BaseRepository {
    @Override
    public Object execute(Object[] objects) {
        return getFollowRecos(objects);
    }

    /**
     * Each instance builds its own DouyuServiceAdapter from the context. setAdapter can replace
     * it, and getFollowRecos reads the field when it is called, so a swap only affects requests
     * built afterwards.
     */
    public FollowFragmentRepositioy(Context context) {
        super(context,new DouyuServiceAdapter(context));
    }

    @Override
    public void setAdapter(ServiceAdapter adapter) {
        super.setAdapter(adapter);
    }

    public Observable<FollowReco> getFollowRecos(Object... args) {
        // The request is subscribed on the io scheduler and the map sits before observeOn, so
        // parsing into FollowReco happens before results move to the main thread.
        return ((APIDouyu) ServiceManager.getService(adapter)).getNoLoginRecommendRooms("android1", "android", String.valueOf(System.currentTimeMillis() / 1000 / 60 * 60))
                .map(new Func1<String, FollowReco>() {
                    @Override
                    public FollowReco call(String s) {
                        return parseFollowReco(s);
                    }

                    public FollowReco parseFollowReco(String s) {
                        return S2OUtil.toObject(s, FollowReco.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
