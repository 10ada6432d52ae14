package tv.douyu.control.manager;


public class SplashInfoManager {
    private static SplashInfoManager instance;

    public static synchronized SplashInfoManager getInstance() {
        if (instance == null) {
            instance = new SplashInfoManager();
        }
        return instance;
    }
}
