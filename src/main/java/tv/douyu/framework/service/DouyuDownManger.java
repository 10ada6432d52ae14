package tv.douyu.framework.service;


public class DouyuDownManger {
}
