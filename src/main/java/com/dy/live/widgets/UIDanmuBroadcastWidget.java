/*
 * Shows qualifying danmu as scrolling rows, at most five at once, each inside one of five fixed
 * slot views created up front. buildBroadcastInfo keeps a bean only for certain rg, pg, col or cmt
 * values and turns it into a DanmuBroadcastInfo with a styled nickname bar, colored content and
 * avatar URL. addInfo queues it, and startNextScroll takes a free slot from the pool's tail, binds
 * a UIDanmuScrollLayout into it and scrolls it. A finished layout returns its slot through
 * releaseItem and calls startPendingScroll for the next waiting entry.
 */
package com.dy.live.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evmeto.lib.xdanmuku.bean.ChatMsgBean;
import com.dy.live.bean.DanmuBroadcastInfo;
import com.dy.live.bean.LiveToolDanmuBean;
import tv.douyu.control.manager.AvatarUrlManager;
import com.dy.live.utils.DanmuUtils;
import com.orhanobut.logger.MasterLog;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

public class UIDanmuBroadcastWidget extends LinearLayout{

	private LinkedList<DanmuBroadcastInfo> pendingInfos = new LinkedList<>();

	/**
	 * Number of slots and cap on simultaneous scrolls.
	 */
	private final int maxConcurrent = 5;

	/**
	 * Slots in use: incremented for each started scroll, decremented in releaseItem but never
	 * below zero.
	 */
	private AtomicInteger runningCount = new AtomicInteger(0);

	/**
	 * Free slots; all five at first, and a slot is out of the pool while its layout scrolls.
	 */
	private LinkedList<UIDanmuBroadcastItem> itemPool = new LinkedList<>();


	public UIDanmuBroadcastWidget(Context context, AttributeSet attributeSet){
		super(context, attributeSet);
		createItems();
	}

	private void createItems() {
		for(int i=0; i < maxConcurrent; i++){
			UIDanmuBroadcastItem item = new UIDanmuBroadcastItem(getContext());
			item.setIndex(i);
			itemPool.add(item);
			// Every slot is added as a child at construction, in index order, whether or not it is
			// in use.
			addView(item);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	public void onDanmuReceived(LiveToolDanmuBean bean, Bitmap avatarBitmap) {
		MasterLog.f("xcolor", "[onEventMainThread] ");
		DanmuBroadcastInfo info = buildBroadcastInfo(bean,avatarBitmap);
		if(info != null) {
			addInfo(info);
		}
	}

	public void addInfo(final DanmuBroadcastInfo info) {
		if(info == null) return;
		// Each entry starts at most one scroll; when all slots are busy it waits until a finished
		// scroll calls startPendingScroll.
		pendingInfos.offer(info);
		dispatchPending();
	}

	public void dispatchPending() {
		startNextScroll();
	}

	public void releaseItem(UIDanmuBroadcastItem item) {
		if(runningCount.get() > 0) {
			runningCount.decrementAndGet();
		}
		itemPool.offer(item);
		// Keeping the pool sorted by index makes pollLast hand out the highest free index; with
		// slots 1 and 3 free, slot 3 is used next.
		Collections.sort(itemPool, new Comparator<UIDanmuBroadcastItem>() {
			@Override
			public int compare(UIDanmuBroadcastItem lhs, UIDanmuBroadcastItem rhs) {
				return lhs.getIndex() - rhs.getIndex();
			}
		});
	}

	public boolean startNextScroll() {
		boolean hasNext = !pendingInfos.isEmpty();
		// Starts at most one scroll per call even if several entries and slots are free; the
		// result says whether anything was waiting, not whether a scroll started.
		if (hasNext && runningCount.get() < maxConcurrent) {
			runningCount.incrementAndGet();
			DanmuBroadcastInfo info = pendingInfos.poll();
			UIDanmuBroadcastItem item = itemPool.pollLast();
			UIDanmuScrollLayout scrollLayout = new UIDanmuScrollLayout(getContext());
			scrollLayout.bind(info, item, this);
			item.addView(scrollLayout);
			scrollLayout.startScroll();
		}
		return hasNext;
	}

	public void startPendingScroll(){
		boolean hasPending = !pendingInfos.isEmpty();
		if (hasPending) {
			startNextScroll();
		}
	}

	private DanmuBroadcastInfo buildBroadcastInfo(LiveToolDanmuBean bean,Bitmap avatarBitmap) {
		DanmuBroadcastInfo info = null;
		if(bean != null){
			ChatMsgBean chatMsgBean = bean.getChatMsgBean();
			MasterLog.f("xcolor", "[getStyleBroadcastInfo] chatmsg" + chatMsgBean.toString());
			String rg = chatMsgBean.getRg();
			String pg = chatMsgBean.getPg();
			String cmt = chatMsgBean.getCmt();
			String col = chatMsgBean.getCol();

			// Beans that meet none of these conditions give null and are dropped by
			// onDanmuReceived; the col test passes for any value other than "0", null included.
			if ("5".equals(rg) || "5".equals(pg) || !"0".equals(col) || "3".equals(cmt)) {
				info = new DanmuBroadcastInfo();
				info.setTxt_nickNameBar(DanmuUtils.makeStyledNickNameBar(bean));
				info.setTxt_content(buildStyledContent(chatMsgBean,bean.getContent()));
				info.setAvatar_url(AvatarUrlManager.getInstance(getContext()).getAvatarUrl(bean.getChatMsgBean().getIc(),bean.getChatMsgBean().getUid()));
			}
		}
		return info;
	}
	/**
	 * Colors the whole content with the color DanmuUtils returns for the col code, then passes it
	 * through DanmuUtils.replaceEmoticons.
	 */
	private SpannableStringBuilder buildStyledContent(ChatMsgBean chatMsgBean,String content){
		SpannableStringBuilder sb = new SpannableStringBuilder(content);
		int color = DanmuUtils.getColorForLevel(-1,chatMsgBean.getCol());
		MasterLog.f("xcolor","[makeStyledContent] color_code" + chatMsgBean.getCol());
		MasterLog.f("xcolor","[makeStyledContent] color" + color);
		sb.setSpan(new ForegroundColorSpan(color), 0, sb.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return DanmuUtils.replaceEmoticons(sb);
	}
}
