/*
 * Landscape overlay that tells the viewer a trial has ended or a ticket has not been bought, with
 * a buy button whose taps go to a BuyTicketClickListener. Each show method takes a flag. When the
 * flag is true, the method makes the whole view and the secondTermLayout body visible and sets the
 * text lines, time line and button label for its case. When it is false, the method hides only the
 * body and leaves the view's own visibility unchanged. The two methods that take a TicketBean also
 * show the live period, built by formatShowTime from timestamps in seconds.
 */
package tv.douyu.control.manager.ticket;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.MasterLog;

import java.text.SimpleDateFormat;

import plugin.tv.douyu.android.R;

import tv.douyu.model.bean.TicketBean;

public class LandTicketTipView extends RelativeLayout implements View.OnClickListener {

    //浮层主体部分
    private RelativeLayout secondTermLayout;
    //浮层上部分
    private TextView firstText;
    //浮层下部分
    private TextView secondText;
    //浮层时间类版本
    private TextView tipTimeText;
    //浮层底部跳转按钮
    private TextView buyButton;

    private Context context;

    private BuyTicketClickListener buyTicketClickListener;

    public interface BuyTicketClickListener {
        void onBuyClick();
    }

    public LandTicketTipView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public LandTicketTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.ticket_tip_view, this);
        bindViews();
    }

    private void bindViews() {
        secondTermLayout = (RelativeLayout) findViewById(R.id.second_term);
        firstText = (TextView) findViewById(R.id.txt_first);
        secondText = (TextView) findViewById(R.id.txt_second);
        tipTimeText = (TextView) findViewById(R.id.tipTime);
        buyButton = (TextView) findViewById(R.id.btn_buy);
        buyButton.setOnClickListener(this);
    }

    /**
     * This toggles only the outer view. The body keeps the state left by the last show call, so
     * making the view visible again reveals that same content.
     */
    public void setLayerVisiable(boolean isVisiable) {
        if (isVisiable) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    //设置试看到结束浮层
    public void showTrialEnded(boolean isEnd, String text) {
        if (isEnd) {
            setVisibility(View.VISIBLE);
            secondTermLayout.setVisibility(View.VISIBLE);
            // Trial overlays have no live period, so the time line is hidden and both text lines
            // are shown.
            tipTimeText.setVisibility(View.GONE);
            firstText.setVisibility(View.VISIBLE);
            firstText.setText("试看结束");
            secondText.setText(text);
            buyButton.setText("购买超清");
        } else {
            // Only the body is hidden here; the outer view stays visible if it was before.
            secondTermLayout.setVisibility(View.GONE);
        }
    }

    //设置二期试看到结束浮层 和 时间段直播
    public void showTrialTip(boolean isTrial, String textOne, String textTwo) {
        if (isTrial) {
            setVisibility(View.VISIBLE);
            secondTermLayout.setVisibility(View.VISIBLE);
            //试看版本的没有时间播放
            tipTimeText.setVisibility(View.GONE);
            firstText.setVisibility(View.VISIBLE);
            firstText.setText(textOne);
            secondText.setText(textTwo);
            buyButton.setText("购买超清");
        } else {
            secondTermLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 展示未买票的提示
     */
    public void showNotBoughtTip(boolean isNotBought, TicketBean bean) {
        if (isNotBought) {
            setVisibility(View.VISIBLE);
            secondTermLayout.setVisibility(View.VISIBLE);
            tipTimeText.setVisibility(View.VISIBLE);
            firstText.setVisibility(View.GONE);
            secondText.setText("您尚未购买本场直播的门票");
            buyButton.setText("点击购买");
            // getShowStart and getShowEnd must be decimal strings of epoch seconds. Long.parseLong
            // throws NumberFormatException on null, empty or non-numeric text, and a null bean
            // throws NullPointerException before any text is set.
            tipTimeText.setText(formatShowTime(Long.parseLong(bean.getShowStart()), Long.parseLong(bean.getShowEnd())));
        } else {
            secondTermLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 展示试看结束的提示
     */
    public void showTrialOverTip(boolean isTialOver, TicketBean bean) {
        // Unlike showNotBoughtTip, this shows both text lines as well as the time line, with the
        // same timestamp parsing requirements.
        if (isTialOver) {
            MasterLog.c("Ticket","试看结束展示相应UI");
            setVisibility(View.VISIBLE);
            secondTermLayout.setVisibility(View.VISIBLE);
            firstText.setVisibility(View.VISIBLE);
            tipTimeText.setVisibility(View.VISIBLE);
            firstText.setText("试看时长已经结束");
            secondText.setText("您尚未购买本场直播的门票");
            buyButton.setText("点击购买");
            tipTimeText.setText(formatShowTime(Long.parseLong(bean.getShowStart()), Long.parseLong(bean.getShowEnd())));
        } else {
            secondTermLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 展示未买票的提示（不含直播时间）
     */
    public void showNotBoughtHint(boolean isNotBought) {
        if (isNotBought) {
            setVisibility(View.VISIBLE);
            secondTermLayout.setVisibility(View.VISIBLE);
            //试看版本的没有时间播放
            tipTimeText.setVisibility(View.GONE);
            // Only the second text line is shown and no time line, so no TicketBean is needed.
            firstText.setVisibility(View.GONE);
            secondText.setText("您尚未购买本场直播的门票");
            buyButton.setText("点击购买");
        } else {
            secondTermLayout.setVisibility(View.GONE);
        }
    }

    public void setBuyTicketClickListener(BuyTicketClickListener buyTicketClickListener) {
        // If null is passed, button taps do nothing, because onClick checks for a listener first.
        this.buyTicketClickListener = buyTicketClickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //购买按钮点击处理
            case R.id.btn_buy:
                if (buyTicketClickListener != null) {
                    buyTicketClickListener.onBuyClick();
                }
                break;
        }
    }

    /**
     * Inputs are seconds; they are multiplied by 1000 to get the milliseconds SimpleDateFormat
     * expects, and formatted in the device's default time zone. For example, in UTC, start 60 and
     * end 3660 give "本场直播:1970-01-01 00:01至1970-01-01 01:01".
     */
    public String formatShowTime(long start, long end) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return "本场直播:" + sdf.format(start * 1000) + "至" + sdf.format(end * 1000);
    }

}
