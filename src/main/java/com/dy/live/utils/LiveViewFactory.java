/*
 * Builds and animates the floating banners shown over a live stream: gift banners with a combo
 * count, a sixester banner, and an update path that refreshes the combo on a banner that already
 * exists. Each builder inflates a layout and tags its root with the danmu bean. It then fills in
 * the avatar, name, text and digit images and chains view animations: a slide-in, a spring that
 * shrinks the combo count from 1.8x to 1x, and a delayed fade-out. When the fade-out ends, the
 * view is removed from followBanner. Display time is fixed for the three deserve gift IDs and
 * otherwise comes from the gift's mobile stay time.
 */
package com.dy.live.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dy.live.bean.GiftBean;
import com.dy.live.bean.LiveToolDanmuBean;
import tv.douyu.control.manager.AvatarUrlManager;
import com.dy.live.common.GiftInfoManager;
import com.dy.live.common.RankInfoManager;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;

import douyu.domain.extension.ImageLoader;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.NumberUtils;
import tv.douyu.view.view.CustomImageView;

public class LiveViewFactory {
	
	/**
	 * Used for inflating layouts, loading animations and reading colours, so it must outlive every
	 * banner built here.
	 */
	private Context context;
	
	/**
	 * Indexed by digit value 0–9, so comboDigitResIds[7] is the image for the digit 7.
	 */
	private final int[] comboDigitResIds = {
			R.drawable.live_combo_0,
			R.drawable.live_combo_1,
			R.drawable.live_combo_2,
			R.drawable.live_combo_3,
			R.drawable.live_combo_4,
			R.drawable.live_combo_5,
			R.drawable.live_combo_6,
			R.drawable.live_combo_7,
			R.drawable.live_combo_8,
			R.drawable.live_combo_9
	};
	
	public LiveViewFactory(Context context) {
		super();
		this.context = context;
	}
	
	/**
	 * Refreshes an already shown banner item for a new hit: redraws its combo digits, restarts its
	 * fade-out from the beginning and bounces the count again. If the gift is neither known to
	 * GiftInfoManager nor a deserve ID, the item is left untouched.
	 */
	public void showHitBanner(final View item, final LiveToolDanmuBean danmuBean, final LinearLayout followBanner) {
		int boxId = NumberUtils.parseIntCeil(danmuBean.getGiftID());
    	boolean isSpecialGift = isSpecialGift(boxId);
    	
    	GiftBean giftBean = GiftInfoManager.getInstance().getGiftBean(boxId);

    	if (giftBean != null || isSpecialGift) {
    		String hitCount = danmuBean.getHitCount();
            // A missing count is shown as a single hit.
            if (TextUtils.isEmpty(hitCount)) {
               hitCount = "1";
            }
            
            LinearLayout layout = (LinearLayout)item.findViewById(R.id.hit_layout);
            
			updateHitCountDigits(layout, hitCount);

            Animation faAni = AnimationUtils.loadAnimation(context, R.anim.banner_fade_out);
            
            // Example: the middle deserve ID gives 2500, so the fade begins 3000 ms after this
            // call; an ordinary gift uses its parsed mobile stay time, or 3000 if that is
            // unparsable.
            long stayTime = 2000;
            
            if (boxId == GiftInfoManager.DESERVE_ADVANCED_ID) {
            	stayTime = 6000;
        	}else if (boxId == GiftInfoManager.DESERVE_MIDDLE_ID) {
            	stayTime = 2500;
        	}else if (boxId == GiftInfoManager.DESERVE_PRIMARY_ID) {
            	stayTime = 2000;
        	}else if (giftBean != null) {
        		stayTime = parseStayTime(giftBean.getMobile_stay_time());
        	}
            
            faAni.setStartOffset(stayTime + 500);
            item.startAnimation(faAni);
            
            final LinearLayout banner_hitCount_layout = (LinearLayout)item.findViewById(R.id.banner_hitCount_layout);
            // Kept invisible but still laid out, so it takes up its space until the spring reveals
            // it.
            banner_hitCount_layout.setVisibility(View.INVISIBLE);
            
            // Each call creates its own SpringSystem; the spring scales the count layout through
            // ScaleSpringListener.
            final Spring spring = SpringSystem.create().createSpring();
    		spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(20, 3.5));
    		spring.addListener(new ScaleSpringListener(banner_hitCount_layout));
            
            faAni.setAnimationListener(new AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					banner_hitCount_layout.setVisibility(View.VISIBLE);
					// Starting at 1.8 and ending at 1 makes the count appear enlarged and settle
					// back to its normal size.
					spring.setCurrentValue(1.8);
					spring.setEndValue(1);
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// Removal is posted rather than done inside the animation callback, so the
					// container is not changed while it is dispatching the view's animation.
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							followBanner.removeView(item);
						}
					});
				}
			});
        }
    }
	
	/**
	 * Shows one child ImageView per character of hitCount, in order; for "12", child 0 shows digit
	 * 1, child 1 shows digit 2, and the rest stay GONE. The layout must hold at least as many
	 * ImageView children as there are digits.
	 */
	private void updateHitCountDigits(LinearLayout layout, String hitCount) {
		layout.setVisibility(View.GONE);
		
    	int childCount = layout.getChildCount();
    	for (int i = 0; i < childCount; i++) {
    		View child = layout.getChildAt(i);
    		child.setVisibility(View.GONE);
		}
    	
    	String hitCountStr = hitCount;
        int countLen = hitCountStr.length();
        for (int i = 0; i < countLen; i++) {
            String c = hitCountStr.charAt(i) + "";
            // Every character must be a decimal digit; any other character makes parseInt throw
            // NumberFormatException.
            int num = Integer.parseInt(c);
            
            ImageView img = (ImageView) layout.getChildAt(i);
            img.setVisibility(View.VISIBLE);
            
            // The tag caches the digit an image already shows, so the drawable is only reset when
            // the digit changes; tags must be null or Integer.
            if (img.getTag() == null || ((Integer)img.getTag()).intValue() != num) {//图片重用
            	img.setImageResource(comboDigitResIds[num]);
            	img.setTag(num);
			}
        }
        
        layout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Returns null for a null bean. Otherwise it returns a detached view that the caller adds to
	 * followBanner. After about 4000 ms the view fades out, removes itself and notifies
	 * dismissListener.
	 */
	public View createSixesterBanner(final LiveToolDanmuBean danmuBean, final LinearLayout followBanner, boolean isPortrait) {
		final View itemView;
		
		if (danmuBean == null) {
			return null;
		}else {
			itemView = LayoutInflater.from(context).inflate(isPortrait ? R.layout.layout_sixester_banner_p : R.layout.layout_sixester_banner_l, null,false);
		}
		
		final CustomImageView avatarImg = (CustomImageView)itemView.findViewById(R.id.banner_Avatar);
		final ImageView levelImg = (ImageView)itemView.findViewById(R.id.banner_level);
		final TextView nicknameText = (TextView)itemView.findViewById(R.id.txt_banner_nickName);
		final TextView titleText = (TextView)itemView.findViewById(R.id.banner_title);
		final ImageView highlight = (ImageView)itemView.findViewById(R.id.hightlight);
		final LinearLayout infoLayout = (LinearLayout)itemView.findViewById(R.id.infoLayout);
		
		itemView.setTag(danmuBean);
		
		String avartarUrl = AvatarUrlManager.getInstance(context).getAvatarUrl(danmuBean.getIc(), danmuBean.getUid());
        loadAvatar(avartarUrl, avatarImg, R.drawable.image_avatar_temp);
		levelImg.setImageBitmap(RankInfoManager.getLevelBitmap(danmuBean.getSenderLevel()));
		nicknameText.setText(danmuBean.getFromName());
		
		if (!isPortrait) {
			// Only landscape shows the title; portrait hides it.
			SpannableStringBuilder style=new SpannableStringBuilder("当月累计充值6666鱼翅奖励");  
	        //设置文字 
	        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)),0,style.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        // Characters 6 to 10 are the four digits "6666", coloured orange over the white base
	        // span.
	        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dy_orange)),6,10,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        titleText.setText(style); 
		}else{
			titleText.setVisibility(View.GONE);
		}
		
		RelativeLayout board_gift_content_layer = (RelativeLayout)itemView.findViewById(R.id.board_gift_content_layer);
		
		// Portrait slides in from the left, landscape from the right.
		int faAnimRes = isPortrait ? R.anim.banner_enter_left : R.anim.banner_enter_right;
		Animation inAnimation = AnimationUtils.loadAnimation(context, faAnimRes);
		// Chained sequence: when the slide-in starts, the avatar fades in; when it ends, the info
		// layout fades in; after that, the highlight sweeps across once and is hidden again.
		inAnimation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				Animation faAnim = AnimationUtils.loadAnimation(context, R.anim.avatar_fade_in);
				faAnim.setAnimationListener(new AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						avatarImg.setVisibility(View.VISIBLE);
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						
					}
				});
				avatarImg.startAnimation(faAnim);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				Animation faAnim = AnimationUtils.loadAnimation(context, R.anim.fadein);
				faAnim.setAnimationListener(new AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						infoLayout.setVisibility(View.VISIBLE);
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						
						highlight.setVisibility(View.VISIBLE);
						
						int hAnimRes = isPortrait ? R.anim.highlight_p : R.anim.highlight_l;
						Animation hAnim = AnimationUtils.loadAnimation(context, hAnimRes);
						hAnim.setAnimationListener(new AnimationListener() {
							
							@Override
							public void onAnimationStart(Animation animation) {
							}
							
							@Override
							public void onAnimationRepeat(Animation animation) {
							}
							
							@Override
							public void onAnimationEnd(Animation animation) {
								highlight.setVisibility(View.GONE);
							}
						});
						
						highlight.startAnimation(hAnim);
					}
				});
				
				infoLayout.startAnimation(faAnim);
			}
		});
		
		board_gift_content_layer.startAnimation(inAnimation);

        Animation faAni = AnimationUtils.loadAnimation(context, R.anim.banner_fade_out);
        
        // The fade-out starts at 3500 + 500 = 4000 ms and runs independently of the entry chain
        // above.
        long stayTime = 3500;
        
        faAni.setStartOffset(stayTime + 500);
        itemView.startAnimation(faAni);
        
        faAni.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						followBanner.removeView(itemView);
						
						// Fires once per dismissed banner, after removal; nothing is notified if
						// no listener is set.
						if (dismissListener != null) {
							dismissListener.onDismiss();
						}
					}
				});
			}
		});
        
        return itemView;
	}
	
	/**
	 * A single listener shared by every sixester banner from this factory; setDismissListener
	 * replaces any previous one.
	 */
	onSixestDismissListener dismissListener;
	
	public void setDismissListener(onSixestDismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	public interface onSixestDismissListener {
		void onDismiss();
	}
	
	/**
	 * Builds a gift banner without checking that the gift is known and always fades out after 3000
	 * ms. modeType 0 uses the layouts that enter from the right and the low background; modeType 1
	 * uses the second layouts and the cross-screen background. animation selects the layout that
	 * has an avatar.
	 */
	public View createGiftBanner(final LiveToolDanmuBean danmuBean, final LinearLayout followBanner,final Boolean animation,final int modeType) {
		int resId = -1;
		// Only 0 and 1 select a layout; resId is left at -1 for any other value.
		if (modeType == 0) {
			resId = animation ? R.layout.layout_gift_banner : R.layout.layout_gift_banner_no_avatar;
		}else if (modeType == 1) {
			resId = animation ? R.layout.layout_gift_banner2 : R.layout.layout_gift_banner_no_avatar2;
		}
		View itemView = LayoutInflater.from(context).inflate(resId, null);
		itemView.setTag(danmuBean);
		
		if (animation) {
			String avartarUrl = AvatarUrlManager.getInstance(context).getAvatarUrl(danmuBean.getIc(), danmuBean.getUid());
			CustomImageView avatarImg = (CustomImageView)itemView.findViewById(R.id.banner_Avatar);
            loadAvatar(avartarUrl, avatarImg, R.drawable.image_avatar_temp);
		}
		
		int bgResId = -1;
		ImageView bgView = (ImageView) itemView.findViewById(R.id.img_bg_banner);
		if (modeType == 0) {
			bgResId = R.drawable.banner_bg_low;
		}else if (modeType == 1) {
			bgResId = R.drawable.live_cross_screen_bg;
		}
		
		bgView.setImageResource(bgResId);
		
		TextView nicknameText = (TextView)itemView.findViewById(R.id.txt_banner_nickName);
		nicknameText.setText(danmuBean.getFromName());
		
		TextView titleText = (TextView)itemView.findViewById(R.id.txt_banner_content);
		titleText.setText(String.format("送出 %s", danmuBean.getBoxName()));
		
		ImageView iconImg = (ImageView)itemView.findViewById(R.id.banner_gift_icon);
		iconImg.setImageBitmap(danmuBean.getIconBitmap());
		
		String hitCount = danmuBean.getHitCount();
		hitCount = TextUtils.isEmpty(hitCount) ? "1" : hitCount;
		
		LinearLayout layout = (LinearLayout)itemView.findViewById(R.id.hit_layout);
		// Adds seven empty digit images, so counts of up to seven digits, such as "1234567", can
		// be drawn.
		for (int i = 0; i < 7; i++) {
			ImageView img = new ImageView(context);
			img.setVisibility(View.GONE);
			layout.addView(img);
		}
		
		updateHitCountDigits(layout, hitCount);
		
		RelativeLayout board_gift_content_layer = (RelativeLayout)itemView.findViewById(R.id.board_gift_content_layer);
		int animId = modeType == 0 ? R.anim.banner_enter_right : R.anim.banner_enter_left;
		board_gift_content_layer.startAnimation(AnimationUtils.loadAnimation(context, animId));
		
		final LinearLayout banner_hitCount_layout = (LinearLayout)itemView.findViewById(R.id.banner_hitCount_layout);
		banner_hitCount_layout.setVisibility(View.INVISIBLE);
		               
		// setAnimation rather than startAnimation: the icon animation runs when the icon is drawn,
		// and its end reveals the combo count.
		Animation iconAni = AnimationUtils.loadAnimation(context, R.anim.anim_gift_icon_left);
		iconImg.setAnimation(iconAni);
		
		final Spring spring = SpringSystem.create().createSpring();
		spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(20, 3.5));
		spring.addListener(new ScaleSpringListener(banner_hitCount_layout));
		
		iconAni.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				banner_hitCount_layout.setVisibility(View.VISIBLE);
				spring.setCurrentValue(1.8);
				spring.setEndValue(1);
			}
		});
		
		Animation faAni = AnimationUtils.loadAnimation(context, R.anim.banner_fade_out);
		// A fixed 1000 + 2000 ms delay before the fade-out, whatever the gift.
		faAni.setStartOffset(1000 + 2000);
		itemView.startAnimation(faAni);
		faAni.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						followBanner.removeView(itemView);
					}
				});
			}
		});
		
		return itemView;
	}
	
	/**
	 * 创建礼物飘屏，礼物未知时返回 null
	 * @param animation 是否使用带头像的布局
	 */
	public View createTimedGiftBanner(final LiveToolDanmuBean danmuBean, final LinearLayout followBanner,final boolean animation,final int modeType) {
		return buildTimedGiftBanner(danmuBean, followBanner, animation, modeType);
	}
	
	/**
	 * Same construction as createGiftBanner, but it returns null when the gift is neither known
	 * nor a deserve ID. The background and display time depend on the gift, and the fade-out
	 * starts at stayTime + 1000 ms.
	 */
	public View buildTimedGiftBanner(final LiveToolDanmuBean danmuBean, final LinearLayout followBanner,final Boolean animation,final int modeType) {
		int boxId = NumberUtils.parseIntCeil(danmuBean.getGiftID());
    	boolean isSpecialGift = isSpecialGift(boxId);
    	
    	GiftBean giftBean = GiftInfoManager.getInstance().getGiftBean(boxId);
    	
    	if (giftBean != null || isSpecialGift) {
			int resId = -1;
			if (modeType == 0) {
				resId = animation ? R.layout.layout_gift_banner : R.layout.layout_gift_banner_no_avatar;
			}else if (modeType == 1) {
				resId = animation ? R.layout.layout_gift_banner2 : R.layout.layout_gift_banner_no_avatar2;
			}
			View itemView = LayoutInflater.from(context).inflate(resId, null);
			itemView.setTag(danmuBean);
			
			if (animation) {
				String avartarUrl = AvatarUrlManager.getInstance(context).getAvatarUrl(danmuBean.getIc(), danmuBean.getUid());
				CustomImageView avatarImg = (CustomImageView)itemView.findViewById(R.id.banner_Avatar);
                loadAvatar(avartarUrl, avatarImg, R.drawable.image_avatar_temp);
			}
			
			int bgResId = -1;
			ImageView bgView = (ImageView) itemView.findViewById(R.id.img_bg_banner);
			// Kept as 2000 for a deserve gift whose level is not "1", "2" or "3"; bgResId then
			// stays -1.
			long stayTime = 2000;
			
			if (isSpecialGift) {
				// Deserve levels: "1" and "2" use the low background for 2000 and 2500 ms, and "3"
				// uses the rocket background for 6000 ms. modeType 1 always uses the cross-screen
				// background.
				switch (danmuBean.getDeserveLevel()) {
				case "1":
					bgResId = modeType == 0 ? R.drawable.banner_bg_low : R.drawable.live_cross_screen_bg;
					stayTime = 2000;
					break;
				case "2":
					bgResId = modeType == 0 ? R.drawable.banner_bg_low : R.drawable.live_cross_screen_bg;
					stayTime = 2500;
					break;
				case "3":
					bgResId = modeType == 0 ? R.drawable.banner_bg_rocket : R.drawable.live_cross_screen_bg;
					stayTime = 6000;
					break;
				default:
					break;
				}
			}else {
	        	// For type 2 gifts, the price string pc picks the modeType 0 background: "60000"
	        	// gives rocket, "20000" gives plane, "500" gives low. pc must parse as an int, or
	        	// parseInt throws.
	        	if (giftBean.getType() == 2) {
					if (Integer.parseInt(giftBean.getPc()) >= 50000){
						if (modeType == 0) {
							bgResId = R.drawable.banner_bg_rocket;
						}else if (modeType == 1) {
							bgResId = R.drawable.live_cross_screen_bg;
						}
					}else if (Integer.parseInt(giftBean.getPc()) >= 10000){
						if (modeType == 0) {
							bgResId = R.drawable.banner_bg_plane;
						}else if (modeType == 1) {
							bgResId = R.drawable.live_cross_screen_bg;
						}
					}else {
						if (modeType == 0) {
							bgResId = R.drawable.banner_bg_low;
						}else if (modeType == 1) {
							bgResId = R.drawable.live_cross_screen_bg;
						}
					}
				}else {
					if (modeType == 0) {
						bgResId = R.drawable.banner_bg_low;
					}else if (modeType == 1) {
						bgResId = R.drawable.live_cross_screen_bg;
					}
				}
				// Only reached when giftBean is non-null, because special gifts take the branch
				// above.
				stayTime = parseStayTime(giftBean.getMobile_stay_time());
			}
			
			bgView.setImageResource(bgResId);
			
			TextView nicknameText = (TextView)itemView.findViewById(R.id.txt_banner_nickName);
			nicknameText.setText(danmuBean.getFromName());
			
			TextView titleText = (TextView)itemView.findViewById(R.id.txt_banner_content);
			titleText.setText("送出 " + danmuBean.getBoxName());
			
			ImageView iconImg = (ImageView)itemView.findViewById(R.id.banner_gift_icon);
			Bitmap iconBitmap = danmuBean.getIconBitmap();
			// Deserve gift icons go through UIUtils.scaleBitmap with factors 2.0; other icons are
			// used as they are.
			iconImg.setImageBitmap(isSpecialGift ? UIUtils.scaleBitmap(iconBitmap, 2.0F, 2.0F) : iconBitmap);
			
			String hitCount = danmuBean.getHitCount();
			hitCount = TextUtils.isEmpty(hitCount) ? "1" : hitCount;
			
			LinearLayout layout = (LinearLayout)itemView.findViewById(R.id.hit_layout);
			for (int i = 0; i < 7; i++) {
				ImageView img = new ImageView(context);
				img.setVisibility(View.GONE);
				layout.addView(img);
			}
			
			updateHitCountDigits(layout, hitCount);
			
			RelativeLayout board_gift_content_layer = (RelativeLayout)itemView.findViewById(R.id.board_gift_content_layer);
			int animId = modeType == 0 ? R.anim.banner_enter_right : R.anim.banner_enter_left;
			board_gift_content_layer.startAnimation(AnimationUtils.loadAnimation(context, animId));
			
			final LinearLayout banner_hitCount_layout = (LinearLayout)itemView.findViewById(R.id.banner_hitCount_layout);
			banner_hitCount_layout.setVisibility(View.INVISIBLE);
			               
			Animation iconAni = AnimationUtils.loadAnimation(context, R.anim.anim_gift_icon_left);
			iconImg.setAnimation(iconAni);
			
			final Spring spring = SpringSystem.create().createSpring();
			spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(20, 3.5));
			spring.addListener(new ScaleSpringListener(banner_hitCount_layout));
			
			iconAni.setAnimationListener(new AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					banner_hitCount_layout.setVisibility(View.VISIBLE);
					spring.setCurrentValue(1.8);
					spring.setEndValue(1);
				}
			});
			
			Animation faAni = AnimationUtils.loadAnimation(context, R.anim.banner_fade_out);
			// Example: a mobile stay time of "4000" starts the fade at 5000 ms; an unparsable one
			// gives 3000 + 1000 = 4000 ms.
			faAni.setStartOffset(stayTime + 1000);
			itemView.startAnimation(faAni);
			faAni.setAnimationListener(new AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {}
				
				@Override
				public void onAnimationRepeat(Animation animation) {}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							followBanner.removeView(itemView);
						}
					});
				}
			});
			
			return itemView;
		}else {
			return null;
		}
	}
	
    /**
     * Only the URL and view are passed to ImageLoader.
     */
    private void loadAvatar(String avartarUrl,ImageView imageView,int avartarPack) {
    	ImageLoader.getInstance().loadImage(imageView, avartarUrl);
    }
    
    /**
     * True for the three deserve gift IDs, which get fixed display times and their own backgrounds
     * instead of values from GiftBean.
     */
    private boolean isSpecialGift(int boxId) {
    	return boxId == GiftInfoManager.DESERVE_PRIMARY_ID 
    			|| boxId == GiftInfoManager.DESERVE_MIDDLE_ID 
    			|| boxId == GiftInfoManager.DESERVE_ADVANCED_ID;
    }
    
    /**
     * Any parse failure, including null or "abc", gives the 3000 ms default.
     */
    private long parseStayTime(String str) {
    	long stayTime = 3000;
    	try {
			stayTime = Long.parseLong(str);
		} catch (Exception e) {
		}
    	return stayTime;
    }
    
    /**
     * Applies the spring's current value as both X and Y scale of the target layout on every
     * update.
     */
    private class ScaleSpringListener extends SimpleSpringListener {
        private LinearLayout target;

        public ScaleSpringListener(LinearLayout _target) {
            target = _target;
        }
        
        @Override
        public void onSpringAtRest(Spring spring) {
            super.onSpringAtRest(spring);
        }
        
        @SuppressLint("NewApi")
        @Override
        public void onSpringUpdate(Spring spring) {
            double value = spring.getCurrentValue();
            // The source and target ranges are both 2.0→1.0, so the mapping is the identity: a
            // spring value of 1.5 gives scale 1.5.
            float mappedValue = (float)SpringUtil.mapValueFromRangeToRange(value, 2.0, 1.0, 2.0, 1);
            target.setScaleX(mappedValue);
            target.setScaleY(mappedValue);
        }
    }
}
