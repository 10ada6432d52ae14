package tv.douyu.control.manager;


public class LiveHelperManager {
}
