package tv.douyu.control.manager.advertise;


public abstract class CustomCountDownTimer {
}
