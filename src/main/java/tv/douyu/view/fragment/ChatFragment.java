/*
 * Keeps the chat tab in step with the room: registered on the default EventBus from onCreate to
 * onDestroy, it records each posted room's id, and it scrolls the danmu list to the end whenever
 * the tab becomes visible.
 */
package tv.douyu.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.greenrobot.event.EventBus;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraFragment;
import tv.douyu.model.bean.RoomBean;
import tv.douyu.view.mediaplay.UIDanmuWidget;

/**
 * The chat tab of a live room in portrait: the room's danmu, gifts and notices as they arrive
 * (the list widget follows the danmu events itself). currentRoomId is the room the chat belongs
 * to, kept from the room events the player posts.
 */
public class ChatFragment extends SoraFragment {

    /**
     * Static, so other code can read it; it stays empty until the first room event that carries an
     * id.
     */
    public static String currentRoomId = "";

    private UIDanmuWidget danmuWidget;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container, null, R.layout.fragment_chat);
        danmuWidget = (UIDanmuWidget) view.findViewById(R.id.chat_danmu_widget);
        return view;
    }

    /**
     * EventBus delivers this on the main thread because of its name; a room or id that is null
     * keeps the previous id.
     */
    public void onEventMainThread(RoomBean room) {
        if (room != null && room.getId() != null) {
            currentRoomId = room.getId();
        }
    }

    /** Back to the newest message, e.g. when the tab is shown again. */
    public void scrollToBottom() {
        // The widget is null until onCreateView, and visibility can change before that.
        if (danmuWidget != null) {
            danmuWidget.scrollToBottom();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            scrollToBottom();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
