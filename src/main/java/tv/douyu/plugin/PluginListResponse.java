package tv.douyu.plugin;


public class PluginListResponse {
}
