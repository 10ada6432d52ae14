/*
 * Wires the certification screen's OK button at injection time: inject finds the required btn_ok
 * view in the source and attaches a debouncing click listener that calls OnOkBtnClick on the
 * target, while reset does nothing.
 */
package tv.douyu.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import plugin.tv.douyu.android.R;

public class CertificationActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final CertificationActivity target, Object source) {
    View view;
    // The description string names the binding in the error raised when btn_ok is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.btn_ok, "method 'OnOkBtnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clicked
        ) {
          target.OnOkBtnClick();
        }
      });
  }

  public static void reset(CertificationActivity target) {
  }
}
