/*
 * Lets the user pick a gender in a full-size view added to a parent layout rather than in a
 * separate window. show inflates the view once and reattaches it on later calls, dismiss detaches
 * it, and the showing flag keeps both idempotent. A pick closes the view first, then sends the
 * code to the server. Only after the server accepts is the code stored in the local user info and
 * the display name passed to the listener.
 */
package tv.douyu.view.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import plugin.tv.douyu.android.R;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.ToastUtils;

/**
 * Bottom sheet for choosing the user's gender, added over the given parent layout. The choice is
 * saved to the account ("1" male, "2" female) and then reported to the listener by its name.
 */
public class GenderWindow {

    public interface OnSelectedGender {
        void onGenderSelected(String genderName);
    }

    private final Activity activity;
    private final ViewGroup parent;
    private View contentView;
    /**
     * True between a show and the next dismiss. It guards against adding the same view to parent
     * twice, which would throw because a view can have only one parent.
     */
    private boolean showing;
    private OnSelectedGender onSelectedGender;

    public GenderWindow(Activity activity, ViewGroup parent) {
        this.activity = activity;
        this.parent = parent;
    }

    public void setOnSelectedGender(OnSelectedGender onSelectedGender) {
        this.onSelectedGender = onSelectedGender;
    }

    public void show() {
        if (showing) {
            return;
        }
        // The view and its listeners are built only on the first show and are reused afterwards.
        if (contentView == null) {
            contentView = LayoutInflater.from(activity).inflate(R.layout.window_gender, parent, false);
            contentView.findViewById(R.id.gender_male).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select("1", activity.getString(R.string.gender_male));
                }
            });
            contentView.findViewById(R.id.gender_female).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select("2", activity.getString(R.string.gender_female));
                }
            });
            View.OnClickListener close = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            };
            contentView.findViewById(R.id.gender_cancel).setOnClickListener(close);
            // A click on the root that no child consumes, such as the area around the choices,
            // closes the window like cancel does.
            contentView.setOnClickListener(close);
        }
        // The params are RelativeLayout params with MATCH_PARENT in both directions, so the root
        // covers all of parent and taps outside the choices reach the close listener.
        parent.addView(contentView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
    }

    public boolean isShowing() {
        return showing;
    }

    public void dismiss() {
        if (showing) {
            parent.removeView(contentView);
            showing = false;
        }
    }

    private void select(final String sex, final String genderName) {
        dismiss();
        // Only the gender argument carries data; the other two are passed as empty strings. The
        // callback runs after the window is already gone, so a failure shows only a toast, and
        // neither the local value nor the listener is touched.
        APIHelper.getInstance().modifyUserInfo(activity, sex, "", "", new DefaultStringCallback() {
            @Override
            public void onSuccess(String response) {
                UserInfoManger.getInstance().setStringValue("sex", sex);
                if (onSelectedGender != null) {
                    onSelectedGender.onGenderSelected(genderName);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                ToastUtils.show(msg);
            }
        });
    }
}
