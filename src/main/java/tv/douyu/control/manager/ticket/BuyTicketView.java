/*
 * Mini ticket-buying entrance: a clickable icon whose taps go to a BuyClickListener, plus an
 * optional trial tip text. showTrialTip shows the view. With tip text, it waits 5 seconds, plays
 * the slide-in animation, and hides the text when the animation ends. A hide message then reaches
 * hideHandler 5 seconds after the animation starts, or 5 seconds after the call when there is no
 * text. hideHandler hides the whole view unless setVisibility(true) was the last request. Both
 * Handlers bind to the creating thread's looper, so the view must be built on a thread that has
 * one, normally the UI thread.
 */
package tv.douyu.control.manager.ticket;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.MasterLog;

import plugin.tv.douyu.android.R;

/**
 *  @Description: 二期迷你购票入口
 */
public class BuyTicketView extends RelativeLayout implements View.OnClickListener{

	/**
	 * hideHandler ignores msg.what, so any message it receives starts the hide logic, not only
	 * this one.
	 */
	private static final int MSG_HIDE = 1001;
	
	//购买票入口
	private RelativeLayout ticketLayout;
	//试看提示语
	private TextView trialText;
	private Context context;
	private Animation showAnimation;
	BuyClickListener buyClickListener;
	public interface BuyClickListener{
		void onBuyClick();
	}
	/**
	 * Set by hideHandler when the delayed hide message runs. Nothing shown here resets it, so
	 * after the first hide message a call to setVisibility(false) hides the view at once.
	 */
	private boolean delayElapsed;

	/**
	 * The last value passed to setVisibility(boolean). While it is true, the delayed hide message
	 * leaves the view visible.
	 */
	private boolean visibleRequested;

	public BuyTicketView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public BuyTicketView(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(context).inflate(R.layout.buy_ticket_enter, this);
		trialText = (TextView)findViewById(R.id.txt_try);
		ticketLayout = (RelativeLayout)findViewById(R.id.tick_view);
		ticketLayout.setOnClickListener(this);
		//提示语的动画
		showAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.right_show);
		// The listener hides the tip text when the animation ends, so the text stays on screen
		// only while the animation runs.
		showAnimation.setAnimationListener(new TicketAnimatorListener());
	}

	public void setEntranceShow(boolean isShow){
		if(isShow){
			setVisibility(View.VISIBLE);
		}else{
			setVisibility(View.GONE);
		}
	}

	public void showTrialTip(boolean isTrial,String showText){
		MasterLog.c("ticket","二期试看入口 是否展示 "+isTrial);
		if(isTrial){
			setVisibility(View.VISIBLE);
			if(TextUtils.isEmpty(showText)){
				//如果没有提示语 不展示 提示语
				trialText.setVisibility(View.GONE);
				// With no text nothing is animated, so the hide is scheduled directly: 5 seconds
				// after this call instead of 10.
				hideHandler.sendEmptyMessageDelayed(MSG_HIDE, 5000);
			}else{
				setText(showText);
				trialText.setVisibility(View.VISIBLE);
				startShowAnimation();
			}
		}else{
			setVisibility(View.GONE);
		}
	}

	/**
	 * This overloads View.setVisibility(int). True shows the view at once. False hides it only if
	 * the 5-second delay has already run; otherwise hideHandler hides it later.
	 */
	public void setVisibility(boolean value) {
		this.visibleRequested = value;
		if (value) {
			setVisibility(View.VISIBLE);
		} else {
			if (delayElapsed) {
				setVisibility(View.GONE);
			}
		}
	}

	private void setText(String text){
		trialText.setText(text);
	}

	private void startShowAnimation(){
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				trialText.startAnimation(showAnimation);
				// Worked timing: a call at t=0 starts the animation at 5 s and delivers the hide
				// message at 10 s.
				hideHandler.sendEmptyMessageDelayed(MSG_HIDE, 5000);
			}
		}, 5000);
	}

	private Handler hideHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			delayElapsed = true;
			if (!visibleRequested) {
				// The outer instance is named explicitly so that View.setVisibility(int) on the
				// whole view is called.
				BuyTicketView.this.setVisibility(View.GONE);
			}
		}

	};
	
	class TicketAnimatorListener implements Animation.AnimationListener{

		@Override
		public void onAnimationStart(Animation animation) {
			
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			trialText.setVisibility(View.GONE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		//购票入口
		case R.id.tick_view:
		    MasterLog.c("Ticket","ICON 购买入口");
			if(buyClickListener != null){
				buyClickListener.onBuyClick();
			}
			break;
		}
	}
	
	public void setBuyTicketClickListener(BuyClickListener buyClickListener){
		this.buyClickListener = buyClickListener;
	}
	
}
