package tv.douyu.control.hotwords;


public class PlayerHotWords {
}
