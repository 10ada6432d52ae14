/*
 * Shows the global go-live reminder switch and one switch per followed room, and sends each change
 * to the API. onCreate restores the global switch from Config before attaching its listener, then
 * loads the followed rooms into the shared rooms list that RemindAdapter reads. Each row's switch
 * writes its state into the room's bean first and then posts the change. The push tag returned by
 * the server is added to or removed from UMPushManager.
 */
package tv.douyu.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.RemindFollowListBeanCallback;
import tv.douyu.control.api.RoomRemindCallBack;
import tv.douyu.control.manager.UMPushManager;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.FollowBean;
import tv.douyu.model.bean.RemindSwitchBean;

/**
 * 开播提醒: the global "remind me when they go live" switch and, below it, every followed room
 * with its own switch. Opened with "openswitch" = true (from the remind dialog) the global switch
 * is turned on at once.
 */
public class RemindActivity extends BaseBackActivity {

    /**
     * Sent as the size argument of the one list request, which always starts at offset 0; no
     * further pages are requested.
     */
    private static final int PAGE_SIZE = 100;

    private CheckBox globalSwitch;
    private TextView emptyText;
    /**
     * The only data the adapter reads. It is replaced wholesale on each successful load and also
     * holds the per-row reminder state ("1" on, anything else off) that rows rebind from.
     */
    private final List<FollowBean> rooms = new ArrayList<>();
    private RemindAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind);
        setTitleText(getString(R.string.remind_title));
        globalSwitch = (CheckBox) findViewById(R.id.remind_global_switch);
        emptyText = (TextView) findViewById(R.id.remind_empty);
        ListView listView = (ListView) findViewById(R.id.remind_list);
        adapter = new RemindAdapter();
        listView.setAdapter(adapter);

        // The saved state is applied before the listener is attached, so restoring it sends no
        // request.
        globalSwitch.setChecked("1".equals(Config.getInstance(this).getRemindStatus()));
        globalSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setGlobalRemind(isChecked);
            }
        });
        // This runs after the listener is attached, so it sends a request only when the saved
        // state was off. For example, saved "2" plus the extra gives a change and
        // setGlobalRemind(true); saved "1" gives no change and no request.
        if (getIntent().getBooleanExtra("openswitch", false)) {
            globalSwitch.setChecked(true);
        }
        loadRooms();
    }

    /** "1" turns the reminders on, "2" off; the state the server answers is kept in Config. */
    private void setGlobalRemind(final boolean on) {
        APIHelper.getInstance().getSwitchStatus(this, on ? "1" : "2", new DefaultCallback<RemindSwitchBean>() {
            @Override
            public void onSuccess(RemindSwitchBean bean) {
                super.onSuccess(bean);
                // The server's answer wins when it carries a value. Otherwise the requested state
                // is stored, so switching on with an empty answer saves "1".
                String status = bean != null && !TextUtils.isEmpty(bean.getLaunchRemind())
                        ? bean.getLaunchRemind() : (on ? "1" : "2");
                Config.getInstance(RemindActivity.this).setRemindStatus(status);
                Config.getInstance(RemindActivity.this).saveToPreferences();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // On failure Config keeps its previous value, and the server message is shown, or
                // a fixed text when it is empty.
                ToastUtils.show(TextUtils.isEmpty(msg) ? getString(R.string.remind_set_failed) : msg);
            }
        });
    }

    private void loadRooms() {
        APIHelper.getInstance().getRemindFollowList(this, 0, PAGE_SIZE, new RemindFollowListBeanCallback() {
            @Override
            public void onSuccess(List<FollowBean> list) {
                super.onSuccess(list);
                // Clearing before adding keeps one copy of each room when loadRooms runs again; a
                // null list leaves the list empty.
                rooms.clear();
                if (list != null) {
                    rooms.addAll(list);
                }
                adapter.notifyDataSetChanged();
                emptyText.setVisibility(rooms.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // Rows from an earlier successful load stay listed; the empty text shows only when
                // there are none.
                emptyText.setVisibility(rooms.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /** Turns one room's reminder on or off; the push tag the server answers follows it. */
    private void setRoomRemind(String roomId, final boolean on) {
        APIHelper.getInstance().postRoomRemind(this, roomId, on ? "1" : "2", new RoomRemindCallBack() {
            @Override
            public void onSuccess(List<String> list) {
                super.onSuccess(list);
                // Only the first returned string is used, as the push tag to subscribe to or drop.
                if (list != null && !list.isEmpty()) {
                    if (on) {
                        UMPushManager.getInstance().addTag(list.get(0));
                    } else {
                        UMPushManager.getInstance().deleteTag(list.get(0));
                    }
                }
            }
        });
    }

    private class RemindAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rooms.size();
        }

        @Override
        public FollowBean getItem(int position) {
            return rooms.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_remind_room, parent, false);
            }
            final FollowBean room = getItem(position);
            TextView name = (TextView) convertView.findViewById(R.id.remind_room_name);
            CheckBox box = (CheckBox) convertView.findViewById(R.id.remind_room_switch);
            name.setText(room.getNickName());
            // Detaching the old listener is needed because a recycled row still carries the
            // previous room's listener. Without it, setChecked would write that room's status and
            // post a request for it.
            box.setOnCheckedChangeListener(null);
            box.setChecked("1".equals(room.getRemindStatus()));
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Stored on the bean before the request, so when the row scrolls away and is
                    // rebound it shows the new state even if the request fails.
                    room.setRemindStatus(isChecked ? "1" : "2");
                    setRoomRemind(room.getRoomId(), isChecked);
                }
            });
            return convertView;
        }
    }
}
