/*
 * Container that creates BubbleView children and hands each one to a PathAnimator, which adds it,
 * moves it along a path and removes it. Its Config is built from the BubbleLayout styleable
 * attributes and shared with the animator, so setStartPosition and setBubbleSize take effect for
 * the next bubble. type picks the sway or the wave path.
 */
package com.dy.live.widgets.bubbleview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import plugin.tv.douyu.android.R;

public class BubbbleLayout extends RelativeLayout {	
	
	private AbstractPathAnimator animator;
	private int type = 0;

	AbstractPathAnimator.Config config;
	
	public BubbbleLayout(Context context) {
		super(context);
		initAttributes(null, 0);
	}

	public BubbbleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs, 0);
	}

	public BubbbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttributes(attrs, defStyleAttr);
	}
	
	private void initAttributes(AttributeSet attrs, int defStyle) {
		 // With null attrs, obtainStyledAttributes yields only defaults, so every Config value
		 // comes from the resource fallbacks. The array is recycled once its values are copied
		 // into config.
		 TypedArray typedArray = getContext().obtainStyledAttributes( attrs, R.styleable.BubbleLayout, defStyle, 0 );
		 
		 config = AbstractPathAnimator.Config.fromTypedArray( typedArray );
		 animator = new PathAnimator( config ); //default
		 typedArray.recycle();
		 
	}
	
	public int getType() {
		return type;
	}

	/**
	 * 0: sway path, otherwise: wave path
	 */
	public void setType(int type) {
		this.type = type;
	}

	public AbstractPathAnimator getAnimator() {
		return animator;
	}
	
	public void setStartPosition(int x, int y) {
		config.startX = x;
		config.startY = y;
	}
	
	/**
	 * Size of the bubbles added after this call.
	 */
	public void setBubbleSize(int width, int height) {
		config.width = width;
		config.height = height;
	}

	@Override
	public void clearAnimation() {
		for(int i=0;i<getChildCount();i++){
			getChildAt( i ).clearAnimation();
		}
	}

	/**
	 * A null bitmap still launches a bubble, just without an image.
	 */
	public void addBubble(Bitmap bitmap){
		BubbleView bubbleView = new BubbleView( getContext() );
		bubbleView.setColorAndDrawables( bitmap);
		animator.animate( bubbleView,this,getType() );
	}
	
	public void addBubble(int resId){
		BubbleView bubbleView = new BubbleView(getContext());
		bubbleView.setImageResource(resId);
		animator.animate(bubbleView, this, getType());
	}
}
