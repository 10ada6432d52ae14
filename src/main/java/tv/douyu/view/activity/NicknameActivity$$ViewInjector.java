/*
 * Binds three NicknameActivity widget fields to views looked up by resource id, and clears them
 * again.
 */
package tv.douyu.view.activity;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import plugin.tv.douyu.android.R;

// Injector for NicknameActivity
public class NicknameActivity$$ViewInjector {
    /**
     * Each lookup is required and is passed a label naming its field; the found view is cast to
     * that field's widget type.
     */
    public static void inject(final ButterKnife.Finder finder, final NicknameActivity target, final Object source) {
        target.user_txt = (EditText) finder.findRequiredView(source, R.id.user_txt, "field 'user_txt'"); 
        target.agreement_cb = (CheckBox) finder.findRequiredView(source, R.id.agreement_cb, "field 'agreement_cb'"); 
        target.register_txt = (TextView) finder.findRequiredView(source, R.id.register_txt, "field 'register_txt'"); 
    }

    /**
     * Nulls every bound field so the activity stops holding references to its views.
     */
    public static void reset(NicknameActivity target) {
        target.user_txt = null;
        target.agreement_cb = null;
        target.register_txt = null;
    }
}
