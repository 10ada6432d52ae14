/*
 * Lifecycle contract for a presenter; callers drive it through start, stop and destroy.
 */
package douyu.domain;

public interface Presenter <T extends BaseView,R> {


    /**
     * Method that control the lifecycle of the view.
     */
    void start();

    /**
     * Method that control the lifecycle of the view.
     */
    void stop();

    /**
     * Method that control the lifecycle of the view.
     */
    void destroy();
}
