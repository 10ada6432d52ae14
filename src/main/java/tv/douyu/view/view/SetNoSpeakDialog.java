/*
 * Dialog for choosing how long to silence a user in chat, picking from time labels shown in a
 * PickerView. setUserAndTimes() fills the picker with each entry's text and tracks the chosen
 * label in selectedTime. On confirm, the chosen label is matched back to its time value and a
 * NoSpeakEvent with the user's uid and that value is posted on the default EventBus; an empty
 * value shows a failure toast instead.
 */
package tv.douyu.view.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.NoSpeakTimeBean;
import tv.douyu.model.bean.UserInfoBean;
import tv.douyu.view.eventbus.NoSpeakEvent;

public class SetNoSpeakDialog extends Dialog {

  private TextView cancelButton;
  private TextView enterButton;
  private PickerView picker;

  private UserInfoBean userInfo;
  private List<NoSpeakTimeBean> noSpeakTimes;
  private String selectedTime;
  private boolean pending = false;

  /**
   * Each constructor inflates the dialog's views, so the picker exists before setUserAndTimes() is
   * called.
   */
  protected SetNoSpeakDialog(Context context) {
    super(context);
    initViews();
  }

  protected SetNoSpeakDialog(Context context, int themeResId) {
    super(context, themeResId);
    initViews();
  }

  protected SetNoSpeakDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
    super(context, cancelable, cancelListener);
    initViews();
  }

  public void setUserAndTimes(UserInfoBean user, List<NoSpeakTimeBean> times) {
    // An empty list returns at once, leaving the user, times and picker contents from any earlier
    // call unchanged.
    if (times.isEmpty()) {
      return;
    }
    userInfo = user;
    noSpeakTimes = times;

    List<String> timesStr = new ArrayList<String>();

    for (NoSpeakTimeBean t : times) {
      timesStr.add(t.getTimeText());
    }

    // The first entry is the default choice, both in the picker and in selectedTime, until the
    // user scrolls.
    selectedTime = timesStr.get(0);

    picker.setData(timesStr);
    picker.setSelected(timesStr.get(0));
    picker.setOnSelectListener(new PickerView.onSelectListener() {
      @Override
      public void onSelect(String text) {
        selectedTime = text;
      }
    });
  }

  public void setPending(boolean pending) {
    this.pending = pending;
  }

  private void initViews() {
    View view = getLayoutInflater().inflate(R.layout.view_nospeak_dialog, null);

    cancelButton = (TextView)view.findViewById(R.id.dialog_btn_cancel);
    enterButton = (TextView)view.findViewById(R.id.dialog_btn_enter);
    picker = (PickerView)view.findViewById(R.id.dialog_pv);

    cancelButton.setOnClickListener(clickListener);
    enterButton.setOnClickListener(clickListener);

    setContentView(view);
  }

  /**
   * Returns the value of the first entry whose text equals the selected label, so duplicate labels
   * resolve to the earliest one, and returns "" when no entry matches.
   */
  private String getSelectedTime() {
    if (noSpeakTimes == null) {
      noSpeakTimes = new ArrayList<NoSpeakTimeBean>();
    }
    for (NoSpeakTimeBean bean : noSpeakTimes) {
      if (selectedTime.equals(bean.getTimeText())) {
        return bean.getTimeValue();
      }
    }
    return "";
  }

  private View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (v == cancelButton) {
        dismiss();
      } else {
        // An empty time value shows a failure toast naming the user, or an empty name when no user
        // was set, and sends no event.
        if (TextUtils.isEmpty(getSelectedTime())) {
          ToastUtils.show("禁言用户【" + (userInfo == null ? "" : userInfo.getName()) + "】失败");
          dismiss();
          return;
        }
        EventBus.getDefault().post(new NoSpeakEvent(userInfo.getUid(), "", getSelectedTime()));
        dismiss();
      }
    }
  };
}
