package tv.douyu.control.manager;


public class GuideTipManager {
}
