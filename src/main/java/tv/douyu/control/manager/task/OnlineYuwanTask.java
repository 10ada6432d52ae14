package tv.douyu.control.manager.task;


public class OnlineYuwanTask {
}
