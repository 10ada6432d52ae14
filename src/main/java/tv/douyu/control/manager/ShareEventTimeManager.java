package tv.douyu.control.manager;


public class ShareEventTimeManager {
    private static ShareEventTimeManager instance;

    public static synchronized ShareEventTimeManager getInstance() {
        if (instance == null) {
            instance = new ShareEventTimeManager();
        }
        return instance;
    }
}
