/*
 * Builds random Bezier flight paths for floating bubbles from a shared Config and leaves the
 * actual animation to subclasses through animate. Both builders lengthen each new path by 15
 * pixels per unit of the caller's runningCount, so bubbles launched while others are in flight
 * rise higher. Config holds pixel sizes and timing read from styled attributes, with resource
 * fallbacks. Its startX and startY are filled in by the caller.
 */
package com.dy.live.widgets.bubbleview;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import plugin.tv.douyu.android.R;

public abstract class AbstractPathAnimator {
	
	/**
	 * Shared by reference with the layout that created it, so field changes made there apply to
	 * the next path built.
	 */
	protected Config config;
	private final Random random;

	public AbstractPathAnimator(Config config) {
		this.config = config;
		random = new Random();
	}

	public void setConfig(Config config) {
		this.config = config;
	}
	
	/**
	 * Returns a tilt in [-14.3, 14.3) degrees: nextFloat gives [0, 1), which is scaled by 28.6 and
	 * shifted down by 14.3, so 0.5 gives 0.
	 */
	public float randomRotation(){
		return random.nextFloat() * 28.6F - 14.3F;
	}
	
	/**
	 * Builds a single swaying curve from the start position upwards.
	 */
	public Path buildSwayPath(AtomicInteger runningCount, View view, int pathRadio){
		
		Random random = this.random;
		
		int xRand = random.nextInt( 2 );
		
		// left or right
		int xRand1 = (random.nextInt( 5 )+1)*10*3;
		int startX = xRand == 0 ? config.startX-xRand1 :config. startX + xRand1;
		// nextInt throws IllegalArgumentException unless bezierXRand and lengthRand are positive,
		// and bezierFactor must be non-zero for dy.
		int endX =  random.nextInt( config.bezierXRand );

		int startY = config.startY;
		// Rise height: runningCount 2, length 100, pathRadio 2 and a random 40 give 30 + 200 + 40
		// = 270. With startY 1000, endY is then 730 and halfY 865, and dy with bezierFactor 6 is
		// 45.
		int endY = startY - ((runningCount.intValue()*15) + config.length*pathRadio + random
				.nextInt( config.lengthRand ));
		int halfY = startY - ( startY - endY ) / 2;

		int dy = ( startY - endY ) / config.bezierFactor;

		int bezier1x = startX + config.xPointFactor;
		int bezier1y = halfY + dy;
		
		int bezier2x = endX + config.xPointFactor; 

		// draw it!
		Path path = new Path();
		
		// The path starts at config.startX and bends toward bezier1x, ending at halfY, which is
		// halfway up the computed rise.
		path.moveTo(config. startX, startY);
		path.cubicTo( config.startX, startY - dy, bezier1x, bezier1y, bezier1x, halfY);
		return path;
	}

	/**
	 * Builds two joined curves rising from the bottom of the given view.
	 */
	public Path buildWavePath(AtomicInteger runningCount, View view, int pathRadio) {
		Random random = this.random;
		int midX = random.nextInt( config.bezierXRand );
		int endX = random.nextInt( config.bezierXRand );
		// Unlike in the sway path, startY here counts up from the bottom of the given view, so
		// config.startY is a distance from that edge and the view must already be laid out for
		// getHeight to be meaningful.
		int startY = view.getHeight() - config.startY;
		int endY = startY - ((runningCount.intValue()*15) + config.length*pathRadio + random
				.nextInt( config.lengthRand ));
		int halfY = startY - ( startY - endY ) / 2;

		int dy = ( startY - endY ) / config.bezierFactor;

		int bezier1x = midX + config.xPointFactor;
		int bezier1y = halfY + dy;
		
		int bezier2x = endX + config.xPointFactor; 
		int bezier2y = endY + dy;

		// draw it!
		Path path = new Path();
		path.moveTo(config. startX, startY);
		path.cubicTo( config.startX, startY - dy, bezier1x, bezier1y, bezier1x, halfY);
		// moveTo starts the second curve as a new contour at the first curve's end point, and from
		// there it climbs to (bezier2x, endY).
		path.moveTo( bezier1x, halfY);
		path.cubicTo( bezier1x, halfY - dy, bezier2x, bezier2y, bezier2x, endY);
		return path;
	}

	public abstract void animate(View view, ViewGroup viewGroup,int type);

	public static class Config {
		public int bezierXRand;
		public int length;
		public int lengthRand;
		public int xPointFactor;
		public int bezierFactor;
		public int width;
		public int height;
		public int duration;
		public int startX;
		public int startY;
		
		/**
		 * Reads each value from the styled array at a fixed index and falls back to the matching
		 * resource. startX and startY are not read here and stay 0 until set.
		 */
		static Config fromTypedArray(TypedArray array){
			Config config = new Config();
			Resources resources = array.getResources();
			
			config.bezierXRand = (int) array.getDimension(2, resources.getDimensionPixelOffset( R.dimen.bubble_anim_bezier_x_rand ));
			config.length = (int) array.getDimension(5, resources.getDimensionPixelOffset( R.dimen.bubble_anim_length ));
			config.lengthRand = (int) array.getDimension(3, resources.getDimensionPixelOffset( R.dimen.bubble_anim_length_rand ));
			config.bezierFactor = array.getInteger( 8, resources.getInteger( R.integer.bubble_anim_bezier_factor ));
			config.xPointFactor = (int) array.getDimension(4, resources.getDimensionPixelOffset( R.dimen.bubble_anim_x_point_factor ));
			
			config.width = (int) array.getDimension(6, resources.getDimensionPixelOffset( R.dimen.bubble_size_width ));
			config.height = (int) array.getDimension(7, resources.getDimensionPixelOffset( R.dimen.bubble_size_height ));
			config.duration = array.getInteger(9, resources.getInteger( R.integer.anim_duration ));
			
			return config;
		}
	}

}
