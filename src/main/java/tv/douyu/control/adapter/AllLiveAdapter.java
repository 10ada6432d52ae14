/*
 * List adapter that lays out live rooms two per row and may show an advertising banner in rows 2,
 * 5 and 8. Each row view is built once with a ViewHolder and rebound through bindItem, which sizes
 * the preview images, picks the banner for that row, and binds the left live at index position*2
 * and the right one at position*2+1. Tapping a live opens its player and records a click point;
 * tapping a banner opens the advertisement through AdvertiseManager. addLives and clearLives
 * change whichever list is held, which may be the caller's own.
 */
package tv.douyu.control.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.control.manager.Dot.DotManager;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.view.fragment.AllLiveFragment;
import tv.douyu.view.view.CustomImageView;

public class AllLiveAdapter extends BaseAdapter{
	
	private FragmentActivity activity;
	/**
	 * Non-null after construction, because initDisplayMetrics replaces a null list with an empty
	 * one.
	 */
	private List<LiveBean> lives;
	private List<AdvertiseBean> advertises;
	private int screenWidth;
    private float screenDensity;
	
    public AllLiveAdapter(FragmentActivity activity) {
		this.activity = activity;
		initDisplayMetrics();
	}
    
	public AllLiveAdapter(FragmentActivity activity, List<LiveBean> lives) {
		this.activity = activity;
		this.lives = lives;
		initDisplayMetrics();
	}
	
	/**
	 * Appends in order to the held list; a null argument throws NullPointerException from the
	 * for-each loop.
	 */
	public void addLives(List<LiveBean> lives){
		for (LiveBean liveBean : lives) {
			this.lives.add(liveBean);
		}
	}

	public void setLives(List<LiveBean> lives) {
		this.lives = lives;
	}
	
	public void setAdvertises(List<AdvertiseBean> advertises) {
		this.advertises = advertises;
	}

	public void clearLives() {
		if(lives != null){
			this.lives.clear();
			
		}
	}
	
    /**
     * Also makes sure lives is non-null; the metrics come from the application's window manager,
     * so no attached view is needed.
     */
    private void initDisplayMetrics() {
    	if (lives == null) {
    		lives = new ArrayList<LiveBean>();
    	}
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) SoraApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenDensity = dm.density;
    }
    
	@Override
	public int getCount() {
		// two lives per row
		if(lives.size() % 2 ==0){
			// For example 5 lives give 3 rows, the last holding one live, and 0 lives give 0 rows.
			return lives.size() / 2;
		}else {
			return lives.size() / 2 + 1;
		}
	}

	@Override
	public Object getItem(int position) {
		return getLive(position);
	}
	
	/**
	 * Indexes the flat live list, not a row; bindItem passes position*2 and position*2+1.
	 */
	public LiveBean getLive(int position) {
		return lives.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(parent.getContext(), R.layout.all_live_one_type_item, null);
			holder.adImage = (CustomImageView) convertView.findViewById(R.id.preview_iv_ad);
			holder.mobileFlagLeft = (TextView) convertView.findViewById(R.id.mobile_flag_txt_left);
			holder.mobileFlagRight = (TextView) convertView.findViewById(R.id.mobile_flag_txt_right);
			
			holder.itemOne = (FrameLayout) convertView.findViewById(R.id.item_one);
			holder.itemTwo = (FrameLayout) convertView.findViewById(R.id.item_two);
			
			holder.previewImage = (CustomImageView) convertView.findViewById(R.id.preview_iv);
			holder.previewImage2 = (CustomImageView) convertView.findViewById(R.id.preview_iv_2);
			
			holder.author = (TextView) convertView.findViewById(R.id.author);
               holder.author2 = (TextView) convertView.findViewById(R.id.author_2);
			holder.online = (TextView) convertView.findViewById(R.id.online);
               holder.online2 = (TextView) convertView.findViewById(R.id.online_2);
			
			holder.roomName = (TextView) convertView.findViewById(R.id.room_name);
               holder.roomName2 = (TextView) convertView.findViewById(R.id.room_name_2);
			
               convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		bindItem(holder, position);
		return convertView;
	}

	class ViewHolder{
		
		FrameLayout itemOne;
		FrameLayout itemTwo;
		
		CustomImageView previewImage;
		CustomImageView previewImage2;
		TextView author;
		TextView author2;
		TextView online;
		TextView online2;
		TextView roomName;
		TextView roomName2;
		CustomImageView adImage;
		TextView mobileFlagLeft;
		TextView mobileFlagRight;
	}
	
	public void bindItem(ViewHolder holder, int position) {
		
		adjustImageSize(holder.previewImage);
		adjustImageSize(holder.previewImage2);
		
		adjustBannerSize(holder.adImage);
		
		// Row 2, 5 or 8 shows banner n only when there are at least 6n lives and n banners, so
		// that row and all rows before it are full; with 10 lives and 3 banners only row 2 shows
		// one. Every other row hides the banner view, since a recycled row may still show an
		// earlier banner.
		switch (position) {
		case 2:
			if(lives.size() >= 6 && advertises != null && advertises.size() >= 1){
				final AdvertiseBean adBean = advertises.get(0);
				bindAdvertise(holder, adBean);
				// A view point is sent on every bind, so scrolling the row back into view sends it
				// again.
				DotManager.sendDotWithRid(System.currentTimeMillis() + "", AllLiveFragment.lastVisibleTime + "", "v_advertise1", "f_live", "0", adBean.getId());
			}else{
				holder.adImage.setVisibility(View.GONE);
			}
			break;
		case 5:
			if(lives.size() >= 12 && advertises != null && advertises.size() >= 2){
				final AdvertiseBean adBean = advertises.get(1);
				bindAdvertise(holder, adBean);
				DotManager.sendDotWithRid(System.currentTimeMillis() + "", AllLiveFragment.lastVisibleTime + "", "v_advertise2", "f_live", "0", adBean.getId());
			}else{
				holder.adImage.setVisibility(View.GONE);
			}
			break;
		case 8 :
			if(lives.size() >= 18  && advertises != null && advertises.size() >= 3){
				final AdvertiseBean adBean = advertises.get(2);
				bindAdvertise(holder, adBean);
				DotManager.sendDotWithRid(System.currentTimeMillis() + "", AllLiveFragment.lastVisibleTime + "", "v_advertise3", "f_live", "0", adBean.getId());
			}else{
				holder.adImage.setVisibility(View.GONE);
			}
			break;
		default:
			holder.adImage.setVisibility(View.GONE);
			break;
		}
		// Row r shows lives 2r and 2r+1; for 5 lives, row 2 binds index 4 and makes the right item
		// INVISIBLE rather than GONE so the left item keeps its half-width place.
		final LiveBean live = getLive(position * 2);
		if (live != null) {
			bindLiveItem(position * 2, live, holder.itemOne, holder.previewImage, holder.author, holder.online, holder.roomName, holder.mobileFlagLeft);
			if(position * 2 + 1 < lives.size()){
				final LiveBean live2 = getLive(position * 2 + 1);
				if (live2 != null) {
					bindLiveItem(position * 2 + 1, live2, holder.itemTwo, holder.previewImage2, holder.author2, holder.online2, holder.roomName2, holder.mobileFlagRight);
					// Restores visibility that an earlier binding of this recycled view may have
					// taken away.
					holder.itemTwo.setVisibility(View.VISIBLE);
				}
			}else{
				holder.itemTwo.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * Width is half of what is left after three spacings and height is 3/5 of width; a 1080 px
	 * screen with 20 px spacing gives (1080 - 60) / 2 = 510 px wide and 510 * 3 / 5 = 306 px high.
	 */
	private void adjustImageSize(ImageView imageView){
		float margin = SoraApplication.getInstance().getResources().getDimension(R.dimen.home_grid_horizontal_spacing);
		int screenWidth = DisPlayUtil.getScreenWidth(SoraApplication.getInstance());
		imageView.getLayoutParams().width = (int) (screenWidth - margin * 3) / 2;
		imageView.getLayoutParams().height = imageView.getLayoutParams().width * 3 / 5;
	}
	
	/**
	 * The banner spans the screen less 10 dp and keeps a 1044 to 200 ratio; if 10 dp is 30 px, a
	 * 1080 px screen gives 1050 px wide and 1050 * 200 / 1044 = 201 px high.
	 */
	private void adjustBannerSize(ImageView imageView){
		int screenWidth = DisPlayUtil.getScreenWidth(SoraApplication.getInstance());
		imageView.getLayoutParams().width = screenWidth - DisPlayUtil.dip2px(activity, 10.0F);
		imageView.getLayoutParams().height = imageView.getLayoutParams().width * 200 / 1044;
	}
	
	/**
	 * position is the index in the flat list and is reported 1-based in the click point.
	 */
	private void bindLiveItem(final int position, final LiveBean live, FrameLayout layout, CustomImageView imageView, TextView author, TextView online, TextView roomName, TextView mobileFlag){
		roomName.setText(live.getName());
		author.setText(live.getNick());
		online.setText(live.getOnline());
		if("1".equals(live.getIsVertical())){
			mobileFlag.setVisibility(View.VISIBLE);
		}else{
			mobileFlag.setVisibility(View.GONE);
		}
		
		// An online count that is not a number is shown as given. Counts above 10000
		// are shown in units of 万 with one decimal place, so 123456 becomes "12.3万".
		if( NumberUtils.parseIntCeil(live.getOnline()) > 10000){
			online.setText( String.format("%2.1f", Double.valueOf(NumberUtils.parseIntCeil(live.getOnline()) / 10000.0)) + "万");
			
		}else{
			online.setText(live.getOnline());
		}
		// A new hierarchy is built on every bind, giving rounded corners and 5:3 loading and error
		// images stretched to fit.
		GenericDraweeHierarchyBuilder builder =
			      new GenericDraweeHierarchyBuilder(SoraApplication.getInstance().getResources());
		GenericDraweeHierarchy hierarchy = builder
			     //设置圆角
			     .setRoundingParams(RoundingParams.fromCornersRadius(SoraApplication.getInstance().getResources().getDimension(R.dimen.image_radius)))
			     //占位图
			     .setPlaceholderImage(R.drawable.image_loading_5_3,ScalingUtils.ScaleType.FIT_XY)
			     //失败图
			     .setFailureImage(R.drawable.image_error_5_3,ScalingUtils.ScaleType.FIT_XY)
			     //实际图的缩放参数
			     .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
			     .build();
		imageView.setHierarchy(hierarchy);
		imageView.setImageURI(live.getSrc());
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// live and position are captured on each bind, so a recycled view's listener
				// refers to the live last bound to it.
				live.startPlayActivity(activity);
				String columnId = DotUtil.buildIdParams(null, live.getCate_id(), String.valueOf(position + 1), live.getId());
				PointManager.getInstance().dot("click_all_room|page_live", columnId);
			}
		});
	}
	
	/**
	 * Shows the banner view that the other branches of bindItem hide, and replaces its click
	 * listener with one for this advertisement.
	 */
	private void bindAdvertise(ViewHolder holder, final AdvertiseBean advertise){
		ImageLoader.getInstance().loadImage(holder.adImage, advertise.getUrl());
		holder.adImage.setVisibility(View.VISIBLE);
		holder.adImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AdvertiseManager.getInstance(activity).openAdvertise(activity, advertise);
			}
		});
	}
}
