package tv.douyu.plugin;


public class GetPlugin {
}
