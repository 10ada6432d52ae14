/*
 * View contract a presenter drives: messages, a loading indicator and closing.
 */
package douyu.domain;

public interface BaseView extends View{

    void showMessage(String message);

    void showLoading();

    void hideLoading();

    void close();

}
