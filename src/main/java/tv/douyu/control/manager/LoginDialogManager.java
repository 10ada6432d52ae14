package tv.douyu.control.manager;


public class LoginDialogManager {
    private static LoginDialogManager instance;

    public static synchronized LoginDialogManager getInstance() {
        if (instance == null) {
            instance = new LoginDialogManager();
        }
        return instance;
    }
}
