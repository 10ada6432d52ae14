package tv.douyu.control.manager;


public class AvatarUrlManager {
    private static AvatarUrlManager instance;

    public static synchronized AvatarUrlManager getInstance() {
        if (instance == null) {
            instance = new AvatarUrlManager();
        }
        return instance;
    }
}
