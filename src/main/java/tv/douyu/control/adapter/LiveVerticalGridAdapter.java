/*
 * Feeds a list view where each row shows two live rooms side by side, taken in pairs from a flat
 * list of LiveBean, and one row may also carry a block of sub-category buttons. getView inflates
 * or reuses a row and its ViewHolder. bindRow then sizes the square previews, decides whether this
 * row gets the category block, and fills the left and right cells through bindLiveBean. The
 * category list and parent id come from setThreeTypes. A button tap goes through itemClickListener
 * to openCategory, which opens ThirdLevelActivity with the whole list. The typeListVisible flag is
 * shared by all rows, so a collapse made with the close button holds when rows are rebound.
 */
package tv.douyu.control.adapter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import com.dy.live.utils.SwitchUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.model.bean.ThreeTypeBean;
import tv.douyu.view.activity.ThirdLevelActivity;
import tv.douyu.view.helper.NiftyNotification;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.flowlayout.FlowLayout;

public class LiveVerticalGridAdapter extends BaseAdapter{

	/**
	 * Flat list of rooms, where row r shows indices 2r and 2r+1; setBeans swaps in the caller's
	 * list, while appendBeans and clear change whichever list is held.
	 */
	private List<LiveBean> beans; 

	@Override
	public Object getItem(int position) {
		return getLiveBean(position);
	}

	private FragmentActivity activity;

	private int padding;
	/**
	 * Whether the category buttons are expanded; starts true and is flipped only by the close
	 * button.
	 */
	private boolean typeListVisible=true;

	/**
	 * Sub-categories shown as buttons and passed on to ThirdLevelActivity; empty until
	 * setThreeTypes is called.
	 */
	private ArrayList<ThreeTypeBean> threeTypeBeans;
	private String parentCateId;

	/**
	 * Adds the rooms to the end of the held list; the adapter does not notify the list view
	 * itself.
	 */
	public void appendBeans(List<LiveBean> newBeans){

		for(LiveBean bean : newBeans){
			beans.add(bean);
		}

	}

	public void setBeans(List<LiveBean> beans){
		this.beans = beans;
	}


	public void setThreeTypes(ArrayList<ThreeTypeBean> threeTypeBeans,String parentCateId){
		this.threeTypeBeans = threeTypeBeans;
		this.parentCateId = parentCateId;
	}

	public void clear() {
		if(beans != null){
			beans.clear();
		}
	}

	/**
	 * Row count is the number of rooms halved and rounded up, e.g. 7 rooms give 4 rows with the
	 * last right cell empty.
	 */
	public int getCount() {
		return beans.size()%2==0?beans.size()/2:beans.size()/2+1;
	}

	/**
	 * Index is into the flat room list, not a row number.
	 */
	public LiveBean getLiveBean(int position) {
		return beans.get(position);
	}

	public long getItemId(int position) {
		return position;
	}


	public LiveVerticalGridAdapter(FragmentActivity activity) {
		this.activity = activity;
		init();
	}

	/**
	 * Padding is 10dp converted to pixels and used on both sides of each category button.
	 */
	private void init() {

		beans=new ArrayList<>();

		threeTypeBeans=new ArrayList<ThreeTypeBean>();

		padding= DisPlayUtil.dip2px(activity, 10);
	}


	/**
	 * Child views are found once per inflated row and kept in a ViewHolder tag, so reused rows
	 * skip the lookups.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(parent.getContext(), R.layout.view_vertical_room_item, null);

			holder.closeButton= (ImageButton)convertView.findViewById(R.id.ibt_close);
			holder.flowLayout= (FlowLayout)convertView.findViewById(R.id.flowlayout_three_type);

			holder.threeTypeLayout =(RelativeLayout)convertView.findViewById(R.id.layout_three_type);
			holder.flagOne = (TextView) convertView.findViewById(R.id.icon_flag_1);
			holder.flagTwo = (TextView) convertView.findViewById(R.id.icon_flag_2);
			holder.layoutOne = (LinearLayout) convertView.findViewById(R.id.layout_one);
			holder.layoutTwo = (LinearLayout) convertView.findViewById(R.id.layout_two);
			holder.previewOne = (CustomImageView) convertView.findViewById(R.id.preview_iv_1);
			holder.previewTwo = (CustomImageView) convertView.findViewById(R.id.preview_iv_2);

			holder.onlineOne = (TextView) convertView.findViewById(R.id.online_1);
			holder.authorTwo = (TextView) convertView.findViewById(R.id.author_2);
			holder.authorOne = (TextView) convertView.findViewById(R.id.author_1);
			holder.onlineTwo = (TextView) convertView.findViewById(R.id.online_2);
			holder.cityOne = (TextView) convertView.findViewById(R.id.city_txt_1);
			holder.cityTwo = (TextView) convertView.findViewById(R.id.city_txt_2);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bindRow(holder, position);
		return convertView;
	}

	/**
	 * Binds one row: sizes both previews, places or hides the category block, then fills the left
	 * cell from index position*2 and the right cell from position*2+1.
	 */
	public void bindRow(final ViewHolder holder,int position){

		adjustImageSize(holder.previewOne);
		adjustImageSize(holder.previewTwo);

		// With 7 or more rooms the block sits in row 3, after the first six rooms; with fewer it
		// goes in the last row. Every other row sets it GONE, since a recycled row may still show
		// it from an earlier bind.
		if(beans != null && beans.size() >= 7){
			if(threeTypeBeans!=null && threeTypeBeans.size()>0 && position == 3){
				bindThreeTypes(holder, threeTypeBeans);
			} else {
				holder.threeTypeLayout.setVisibility(View.GONE);
			}
		} else {
			if(threeTypeBeans!=null && threeTypeBeans.size()>0 &&position == getCount()-1){
				bindThreeTypes(holder, threeTypeBeans);
			} else {
				holder.threeTypeLayout.setVisibility(View.GONE);
			}
		}

		LiveBean bean=getLiveBean(position*2);
		
		if(bean != null ){
			bindLiveBean(bean, holder.layoutOne, holder.previewOne, holder.authorOne, holder.onlineOne, holder.cityOne);
			// Example: with 5 rooms, row 2 has index 4 on the left and index 5 is past the end, so
			// the right cell is hidden.
			if((position*2+1)<beans.size()){
				bean=getLiveBean(position*2+1);
				
				if(bean != null ){
					bindLiveBean(bean, holder.layoutTwo, holder.previewTwo, holder.authorTwo, holder.onlineTwo, holder.cityTwo);
					holder.layoutTwo.setVisibility(View.VISIBLE);
				}
			}else {
				// INVISIBLE rather than GONE keeps the empty cell's space in the layout.
				holder.layoutTwo.setVisibility(View.INVISIBLE);
			}
		}

	}

	/**
	 * Fills one cell with the nickname, the city (a fixed fallback text when empty), the online
	 * count and a rounded preview image, and sets a click that starts playback of that room from
	 * the activity.
	 */
	private void bindLiveBean(final LiveBean liveBean,LinearLayout layout ,final CustomImageView imageView,TextView author,TextView online,TextView cityTxt) {
		author.setText(liveBean.getNick());
		cityTxt.setText(TextUtils.isEmpty(liveBean.getAnchor_city())?"鱼塘":liveBean.getAnchor_city());
		// An online count that is not a number is shown as given. Above 10000 it is
		// shown in units of ten thousand with one decimal, e.g. 25300 becomes "2.5万".
		if(NumberUtils.parseIntCeil(liveBean.getOnline())>10000){
			online.setText(String.format("%2.1f", (NumberUtils.parseIntCeil(liveBean.getOnline())/10000.0)) + "万");
		}else{
			online.setText(liveBean.getOnline());
		}
		// A new hierarchy is built on every bind, with rounded corners from the image_radius dimen
		// and loading and error drawables, all stretched with FIT_XY.
		GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(SoraApplication.getInstance().getResources())
				.setRoundingParams(RoundingParams.fromCornersRadius(	SoraApplication.getInstance().getResources().getDimension(
						R.dimen.image_radius)))
				.setPlaceholderImage(R.drawable.image_loading_1_1, ScalingUtils.ScaleType.FIT_XY)
				.setFailureImage(R.drawable.image_error_1_1, ScalingUtils.ScaleType.FIT_XY)
				.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
				.build();
		imageView.setHierarchy(hierarchy);
		imageView.setImageURI(liveBean.getVertical_src());
		layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				liveBean.startPlayActivity(activity);
			}
		});
	}

	/**
	 * Makes the preview square, with a side of half the screen width less three spacings. The int
	 * cast applies before the halving, so a 1080 px screen with 31.5 px spacing gives 1080 - 94.5
	 * = 985.5, cast to 985, halved to 492.
	 */
	private void adjustImageSize(ImageView preview_iv){

		float space = SoraApplication.getInstance().getResources()
				.getDimension(R.dimen.home_grid_horizontal_spacing);

		// 重置间隙后重新计算列宽
		int columnWidth = (int) (DisPlayUtil
				.getScreenWidth(SoraApplication.getInstance()) - space * 3) / 2;
		preview_iv.getLayoutParams().width = columnWidth;
		preview_iv.getLayoutParams().height = columnWidth;
	}

	/**
	 * The button list is rebuilt from scratch on each bind, because a recycled row may already
	 * hold buttons.
	 */
	private void bindThreeTypes(final ViewHolder holder,List<ThreeTypeBean> threeTypeBeans) {
		holder.flowLayout.removeAllViews();
		holder.threeTypeLayout.setVisibility(View.VISIBLE);

		// Restores the shared expanded state, so a rebound row matches the last toggle.
		if(typeListVisible){
			holder.flowLayout.setVisibility(View.VISIBLE);
		}else{
			holder.flowLayout.setVisibility(View.GONE);
		}

		for (ThreeTypeBean threeTypeBean : threeTypeBeans) {
			// The tag is the index found by indexOf, so an entry equal to an earlier one gets that
			// earlier index.
			addTypeButton(holder.flowLayout, threeTypeBean, threeTypeBeans.indexOf(threeTypeBean));
		}

		holder.closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles from the current visibility, records it in typeListVisible and swaps the
				// arrow icon to match.
				if(holder.flowLayout.getVisibility() == View.VISIBLE){
					typeListVisible = false;
					holder.closeButton.setImageResource(R.drawable.three_type_down_icon);
					holder.flowLayout.setVisibility(View.GONE);
				}else{
					typeListVisible = true;
					holder.closeButton.setImageResource(R.drawable.three_type_up_icon);
					holder.flowLayout.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Shared by all category buttons, it reads the Integer index stored in the tag. A TextView
	 * whose text equals the common_see_more string counts as a request for all types, which
	 * changes only the logged event.
	 */
	private View.OnClickListener itemClickListener =new OnClickListener() {

		@Override
		public void onClick(View v) {
			Object obj = v.getTag();
			if(obj != null && obj instanceof Integer){
				if(v instanceof TextView){
					if((((TextView) v).getText().equals(activity.getResources().getString(R.string.common_see_more)))){
						openCategory((Integer)obj, true);
					} else {
						openCategory((Integer)obj, false);
					}
				} else {
					openCategory((Integer)obj, false);
				}
			}
		}
	};

	/**
	 * Each button is 30dp high and as wide as its text, with the 10dp side padding and one line of
	 * centred 12sp text. Its list index is the tag that itemClickListener reads.
	 */
	private void addTypeButton(FlowLayout flowlayout,ThreeTypeBean threeTypeBean,int position){

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, DisPlayUtil.dip2px(activity, 30));
		Button button = new Button(activity);
		button.setTag(position);
		button.setPadding(padding, 0, padding, 0);
		button.setTextColor(Color.parseColor("#BFBFBF"));//255 191 191 191
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		button.setText(threeTypeBean.getName());
		button.setLines(1);
		button.setGravity(Gravity.CENTER);
		button.setBackgroundResource(R.drawable.three_type_bg);
		flowlayout.addView(button,params);
		button.setOnClickListener(itemClickListener);
	}


	/**
	 * Holds the child views of one two-cell row so that recycled rows reuse them.
	 */
	class ViewHolder {

		public TextView onlineOne;
		public TextView flagOne;
		public TextView authorOne;
		public TextView cityOne;
		public TextView flagTwo;
		public TextView onlineTwo;
		public TextView authorTwo;
		public TextView cityTwo;
		CustomImageView previewOne;
		CustomImageView previewTwo;
		FlowLayout flowLayout;
		RelativeLayout threeTypeLayout;

		ImageButton closeButton;
		private LinearLayout layoutOne,layoutTwo;

	}
	
	/**
	 * Without a network it shows a notice and stops. Otherwise, if there are sub-categories, it
	 * opens ThirdLevelActivity with the tapped index, the full list, the parent id and the first
	 * room's game name as title. It then logs either a see-more click or a child click with that
	 * child's id and index. Needs at least one room, because the title reads index 0.
	 */
	private void openCategory(int position, boolean allTypes){
		if(!SoraApplication.getInstance().isNetworkConnected()){
			NiftyNotification.getInstance().show(activity, "网络断开", R.id.notify_live, null);
			return;
		}
		if(!threeTypeBeans.isEmpty()){
			Bundle bundle = new Bundle();
			bundle.putInt("position", position);
			bundle.putParcelableArrayList("typeLists", threeTypeBeans);
			bundle.putBoolean("isPortCate", true);
			bundle.putString("title", beans.get(0).getGameName());
			bundle.putString("parentCateId", parentCateId);
			SwitchUtil.startActivity(activity, ThirdLevelActivity.class, bundle);
			if(allTypes) {
				PointManager.getInstance().dot("click_cate_tag_more|page_live", DotUtil.buildTidParams(parentCateId));
			} else {
				PointManager.getInstance().dot("click_cate_tag_child|page_live", DotUtil.buildTidChildPosParams(parentCateId, threeTypeBeans.get(position).getId(), position));
			}
		}
	}

}
