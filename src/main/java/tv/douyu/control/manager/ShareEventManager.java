package tv.douyu.control.manager;


public class ShareEventManager {
    private static ShareEventManager instance;

    public static synchronized ShareEventManager getInstance() {
        if (instance == null) {
            instance = new ShareEventManager();
        }
        return instance;
    }
}
