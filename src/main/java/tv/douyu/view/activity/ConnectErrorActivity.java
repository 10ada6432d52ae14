/*
 * Shows a static connection-error screen: on creation it only inflates the activity_connect_error
 * layout, and all other behaviour comes from its base class.
 */
package tv.douyu.view.activity;

import android.os.Bundle;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseGestureBackActivity;

public class ConnectErrorActivity extends BaseGestureBackActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_connect_error);
	}
}
