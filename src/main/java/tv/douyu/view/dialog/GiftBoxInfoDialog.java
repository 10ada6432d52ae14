/*
 * Shows a box dialog with a name, an image and a waiting message, built once by initView whichever
 * constructor is used. Callers fill it through showBox for the name and image URL, and through
 * setRemainTime for the countdown text with its number highlighted. The close button only
 * dismisses the dialog.
 */
package tv.douyu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import plugin.tv.douyu.android.R;

import tv.douyu.view.view.CustomImageView;

public class GiftBoxInfoDialog extends Dialog {

    private ImageButton closeButton;
    private CustomImageView boxImage;
    private TextView nameView, timeView;

    public GiftBoxInfoDialog(Context context) {
        super(context);
        initView();
    }

    public GiftBoxInfoDialog(Context context, int theme) {
        super(context, theme);
        initView();
    }

    public GiftBoxInfoDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_box_info_view, null);
        closeButton = (ImageButton) view.findViewById(R.id.bt_close_box);
        boxImage = (CustomImageView) view.findViewById(R.id.riv_vip_box);
        nameView = (TextView) view.findViewById(R.id.tv_name_box);
        timeView = (TextView) view.findViewById(R.id.tv_time_info);
        // closeListener is set by a field initializer, which runs right after the super call and
        // before the rest of the constructor body, so it is already non-null when initView runs.
        closeButton.setOnClickListener(closeListener);
        setContentView(view);
    }


    public void showBox(String name, String url) {
        nameView.setText(name);
        // The image is fetched by URL through the shared ImageLoader instance straight into the
        // custom image view.
        ImageLoader.getInstance().loadImage(boxImage, url);
    }


    public void setRemainTime(String time) {
        String info = "还需要等待" + "\t" + time + "\t" + "秒才能打开宝箱，心急吃不了热鱼丸～";
        SpannableStringBuilder stylesBuilder = new SpannableStringBuilder(info);
        // The span covers exactly the time text: for time "30", index is where "30" starts after
        // the prefix and tab, and the span ends two characters later, so only the number takes the
        // parsed color.
        int textLen = time.length();
        int index = info.indexOf(time);
        stylesBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#Fa7d3c")), index, index + textLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        timeView.setText(stylesBuilder);
    }

    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The check means a tap arriving while the dialog is not showing does nothing.
            if(isShowing())
                dismiss();
        }
    };

}
