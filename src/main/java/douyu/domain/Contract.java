package douyu.domain;

/**
 * Marks a class that holds the View and Presenter contract of one screen.
 */
public interface Contract {
}
