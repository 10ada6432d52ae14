package tv.douyu.control.manager;


public class H5GameManager {
    private static H5GameManager instance;

    public static synchronized H5GameManager getInstance() {
        if (instance == null) {
            instance = new H5GameManager();
        }
        return instance;
    }
}
