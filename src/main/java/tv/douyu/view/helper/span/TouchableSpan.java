/*
 * A ClickableSpan that passes a stored data object to a listener when tapped and draws itself
 * according to a selected flag. Colors are looked up through the application's resources when the
 * span is built. When selected, the text keeps its color and an orange background is painted;
 * otherwise the background is transparent.
 */
package tv.douyu.view.helper.span;

import android.content.res.Resources;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;

public class TouchableSpan extends ClickableSpan {

  public static final int BLACK_COLOR_RES = R.color.text_color_black;
  public static final int ORANGE_COLOR_RES = R.color.text_color_orange;

  private OnClickListener listener;
  private Object data;
  private boolean selected;

  private int normalColor;
  private int selectedColor;
  private int selectedBgColor;
  private boolean underlined;

  /**
   * The shorter constructors delegate with the black text color resource, and with null data and a
   * null listener where those are not given.
   */
  public TouchableSpan() {
    this(null, SoraApplication.getInstance().getResources().getColor(
        TouchableSpan.BLACK_COLOR_RES), null);
  }

  public TouchableSpan(Object data) {
    this(data, SoraApplication.getInstance().getResources().getColor(
        TouchableSpan.BLACK_COLOR_RES), null);
  }

  public TouchableSpan(Object data,
      OnClickListener listener) {
    this(data, SoraApplication.getInstance().getResources().getColor(
        TouchableSpan.BLACK_COLOR_RES), listener);
  }

  public TouchableSpan(Object data, int color,
      OnClickListener listener) {
    this.listener = listener;
    this.data = data;
    this.normalColor = color;
    Resources res = SoraApplication.getInstance().getResources();
    // The selected color equals the normal color, so selection shows only through the background.
    this.selectedColor = color;
    this.selectedBgColor = res.getColor(TouchableSpan.ORANGE_COLOR_RES);
  }

  public void setListener(OnClickListener listener) {
    this.listener = listener;
  }

  public OnClickListener getListener() {
    return listener;
  }

  public void setSelected(boolean selected, View widget) {
    this.selected = selected;
    // Invalidating the widget makes it redraw, which runs updateDrawState with the new flag.
    widget.invalidate();
  }

  public void setUnderlined(boolean underlined) {
    this.underlined = underlined;
  }

  @Override
  public void updateDrawState(TextPaint ds) {
    // The text layout calls this whenever the span is drawn. It sets foreground, background and
    // underline on every call, so nothing is carried over from an earlier state.
    ds.setColor(this.selected ? this.selectedColor : this.normalColor);
    ds.bgColor = this.selected ? this.selectedBgColor
        : SoraApplication.getInstance()
            .getResources().getColor(android.R.color.transparent);
    ds.setUnderlineText(this.underlined);
  }

  @Override
  public void onClick(final View widget) {
    // Clears the pressed state of the widget's parent before the click is passed on.
    View parent = (View) widget.getParent();
    if (parent != null) {
      parent.setPressed(false);
    }
    if (listener != null) {
      listener.onClick(data);
      // After 100 ms the shared LinkTouchMovementMethod instance has its pressed state cleared;
      // this happens only when a listener is set.
      widget.postDelayed(new Runnable() {
        @Override
        public void run() {
          LinkTouchMovementMethod.getInstance().setPressed(false);
        }
      }, 100);
    }
  }

  public void onPress(View widget) {
  }

  public Object getData() {
    return data;
  }

  /**
   * Callers shown here use it as a raw type, so data arrives unchecked as whatever object the span
   * holds.
   */
  public interface OnClickListener<T> {
    void onClick(T data);
  }

}
