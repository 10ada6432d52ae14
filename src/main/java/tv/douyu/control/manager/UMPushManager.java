package tv.douyu.control.manager;


public class UMPushManager {
    private static UMPushManager instance;

    public static synchronized UMPushManager getInstance() {
        if (instance == null) {
            instance = new UMPushManager();
        }
        return instance;
    }
}
