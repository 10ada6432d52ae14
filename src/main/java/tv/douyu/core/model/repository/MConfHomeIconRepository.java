/*
 * Fetches the home-page top icon configuration through the APIMConf service and parses the
 * response into a single MConfHomeIcon, delivered on the main thread.
 */
package tv.douyu.core.model.repository;

import android.content.Context;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tv.douyu.core.model.bean.MConfHomeIcon;
import tv.douyu.core.model.service.ServiceAdapter;
import tv.douyu.core.model.service.ServiceManager;
import tv.douyu.core.model.service.adapter.MConfServiceAdapter;
import tv.douyu.core.model.service.api.APIMConf;

/**
 * Description : ${移动配置互通数据Repository}
 */
public class MConfHomeIconRepository extends BaseRepository {
    /**
     * The cast in loadHomeIcon expects the service obtained from this adapter to be an APIMConf.
     */
    public MConfHomeIconRepository(Context context) {
        super(context, new MConfServiceAdapter(context));
    }

    @Override
    public void setAdapter(ServiceAdapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    public Object execute(Object[] obj) {
        return loadHomeIcon(obj);
    }

    /**
     * 加载首页顶部icon配置
     */
    public Observable<MConfHomeIcon> loadHomeIcon(Object... objects) {
        // Seconds since the epoch, rounded down to a whole minute, minus 86400 seconds (one day):
        // 90061000 ms gives 90061 s, then 1501 minutes, then 90060, and 90060 - 86400 = 3660.
        String apiTimeStamp = String.valueOf(System.currentTimeMillis() / 1000 / 60 * 60 - 86400);
        // map comes after observeOn, so parsing into MConfHomeIcon runs on the main thread.
        return ((APIMConf)ServiceManager.getService(adapter)).getIconIndex(apiTimeStamp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<String, MConfHomeIcon>() {
                    @Override
                    public MConfHomeIcon call(String s) {
                        return parseIcon(s);
                    }

                    public MConfHomeIcon parseIcon(String s) {
                        return S2OUtil.toObject(s, MConfHomeIcon.class);
                    }
                });
    }


}
