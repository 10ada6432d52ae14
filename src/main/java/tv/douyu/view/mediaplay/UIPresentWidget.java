/*
 * Two-tab container that holds a gift widget and a prop widget from one layout and switches
 * between them when a label is tapped. screenType comes from the GiftWidget styleable and defaults
 * to 1. It is pushed into both child widgets before they rebuild their views, and it also picks
 * the label colours. Opening the prop tab also sends a click_bag analytics dot tagged with a code
 * derived from the screen type.
 */
package tv.douyu.view.mediaplay;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.DotUtil;

/**
 * With the one-argument constructor screenType stays 0, because only the attribute constructors
 * read it; 0 then takes the non-1 branches below.
 */
public class UIPresentWidget extends LinearLayout implements View.OnClickListener { public UIBaseGiftWidget giftWidget; public UIPropWidget propWidget; private Context context; private TextView giftLabel; private TextView propLabel; private int screenType; public UIPresentWidget(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public UIPresentWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GiftWidget);
		// Index 0 of the GiftWidget styleable is read with default 1, so a layout that omits the
		// attribute behaves as screen type 1.
		screenType = typedArray.getInt(0, 1);
		initViews();
	}

	public UIPresentWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GiftWidget);
		screenType = typedArray.getInt(0, 1);
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(context).inflate(R.layout.view_present, this);
		giftWidget = (UIBaseGiftWidget) this.findViewById(R.id.gift_widget);
		// UIPropWidget.initViews picks its layout from screenType, so setScreenType must come
		// before initViews. removeAllViews drops the views the child's own constructor already
		// inflated, so they are not duplicated.
		giftWidget.setScreenType(screenType);
		giftWidget.removeAllViews();
		giftWidget.initViews();
		propWidget = (UIPropWidget) this.findViewById(R.id.prop_widget);
		propWidget.removeAllViews();
		propWidget.setScreenType(screenType);
		propWidget.initViews();
		giftLabel = (TextView) this.findViewById(R.id.label_gift);
		propLabel = (TextView) this.findViewById(R.id.label_prop);
		giftLabel.setOnClickListener(this);
		propLabel.setOnClickListener(this);
		// Type 1 gets a white label bar, a divider colour and a dark prop label; other types keep
		// the layout's defaults.
		if (screenType == 1) {
			this.findViewById(R.id.label_container).setBackgroundColor(getResources().getColor(R.color.white));
			this.findViewById(R.id.label_divider).setBackgroundColor(getResources().getColor(R.color.divider_color));
			propLabel.setTextColor(getResources().getColor(R.color.text_color_black));
		}
	}

	@Override
	public void onClick(View v) {
		String sType = "";
		switch (v.getId()) {
			case R.id.label_gift:


				// The inactive label is black on type 1's white bar and white otherwise, while the
				// active label is always orange.
				if (screenType == 1) {
					propLabel.setTextColor(context.getResources().getColor(R.color.text_color_black));
				} else {
					propLabel.setTextColor(context.getResources().getColor(R.color.white));
				}
				giftLabel.setTextColor(context.getResources().getColor(R.color.text_color_orange));
				giftWidget.setVisibility(View.VISIBLE);
				propWidget.setVisibility(View.GONE);

				break;
			case R.id.label_prop:






				if (screenType == 1) {
					giftLabel.setTextColor(context.getResources().getColor(R.color.text_color_black));
				} else {
					giftLabel.setTextColor(context.getResources().getColor(R.color.white));
				}
				propLabel.setTextColor(context.getResources().getColor(R.color.text_color_orange));
				giftWidget.setVisibility(View.GONE);
				propWidget.setVisibility(View.VISIBLE);


				// Screen types map in reverse to the reported s_type: 1 gives "3", 2 gives "2" and
				// 3 gives "1"; any other type sends the empty initial value.
				switch (screenType) {
					case 1:
						sType = "3";
						break;
					case 2:
						sType = "2";
						break;
					case 3:
						sType = "1";
						break;
				}
				PointManager.getInstance().dot("click_bag|page_studio_l",
						DotUtil.buildKeyValueParams(new String[]{"s_type", sType}));

				break;
		}
	}
}
