/*
 * Ticket tip banner inflated from ticket_tip_widget whose only wired control is the buy button. A
 * tap on it is forwarded, as the button's id, to the UIEventListener set with setListener, and is
 * dropped when no listener is set.
 */
package tv.douyu.view.mediaplay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import plugin.tv.douyu.android.R;

public class UITicketTipWidget extends RelativeLayout implements View.OnClickListener { private static final String TAG = "UITicketWidget";
	private Context context;
	private RelativeLayout ticketLayout;
	private TextView tipContent;
	private TextView buyTicketButton;
	/**
	 * Every constructor inflates the children at once, so the widget is complete whichever
	 * constructor the inflater calls.
	 */
	private UIEventListener listener; public UITicketTipWidget(Context context) {
		super(context);

		this.context = context;
		initViews();
	}

	public UITicketTipWidget(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		initViews();
	}

	public UITicketTipWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.context = context;
		initViews();
	}

	public void initViews() {
		LayoutInflater.from(context).inflate(R.layout.ticket_tip_widget, this);

		ticketLayout = (RelativeLayout) findViewById(R.id.lticket);
		tipContent = (TextView) findViewById(R.id.ltipContent);
		buyTicketButton = (TextView) findViewById(R.id.land_buyTicket);

		buyTicketButton.setOnClickListener(this);
	}

	public void setListener(UIEventListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Sends null data and zeros, so a receiver can tell this event apart only by the button's
		// id.
		if (listener != null) {
			listener.onUiEvent(v.getId(), null, 0, 0);
		}
	}
}
