/*
 * Binds the dialog's views and click handlers, using ButterKnife's generated-injector pattern.
 * inject looks up seven required views in the inflated layout and stores the agreement text view
 * in the target's field. It gives each view a debouncing click listener that calls the matching
 * handler method on the target. reset clears only that one field. The button listeners are left in
 * place because their views are not kept anywhere.
 */
package tv.douyu.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import plugin.tv.douyu.android.R;

public class LoginDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.activity.LoginDialog target, Object source) {
    View view;
    // findRequiredView throws with this description string if the id is missing from the layout,
    // so every id listed here must exist in the inflated view. The text view is both stored and
    // clickable.
    view = finder.findRequiredView(source, R.id.register_version_txt, "field 'register_version_txt' and method 'goToVersionWeb'");
    target.register_version_txt = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.goToVersionWeb();
        }
      });
    view = finder.findRequiredView(source, R.id.douyu_login_btn, "method 'gotoLogin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.gotoLogin();
        }
      });
    view = finder.findRequiredView(source, R.id.register_btn, "method 'registerUser'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.registerUser();
        }
      });
    view = finder.findRequiredView(source, R.id.close_btn, "method 'close'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.close();
        }
      });
    view = finder.findRequiredView(source, R.id.wechat_login_btn, "method 'WXLogin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          // Only the WeChat handler takes the clicked view as an argument; the others take none,
          // so each listener calls its method with the matching argument list.
          target.WXLogin(v);
        }
      });
    view = finder.findRequiredView(source, R.id.weibo_login_btn, "method 'WeiBoLogin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.WeiBoLogin();
        }
      });
    view = finder.findRequiredView(source, R.id.qq_login_btn, "method 'QQLogin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.QQLogin();
        }
      });
  }

  /**
   * Clears just the stored text view. The click listeners stay attached to their views, which are
   * not kept on the target.
   */
  public static void reset(tv.douyu.view.activity.LoginDialog target) {
    target.register_version_txt = null;
  }
}
