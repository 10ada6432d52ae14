/*
 * Animates each bubble by adding it to the parent, moving it along a random path with a custom
 * Animation, then removing it. runningCount tracks bubbles between animation start and end and
 * feeds the path builders, so busy moments launch longer paths. Each removal is posted through a
 * main-looper Handler.
 */
package com.dy.live.widgets.bubbleview;

import android.annotation.TargetApi;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import java.util.concurrent.atomic.AtomicInteger;

public class PathAnimator extends AbstractPathAnimator {

	/**
	 * Incremented at each animation start and decremented at each end; each live bubble adds 15
	 * pixels to the rise of the next path.
	 */
	private final AtomicInteger runningCount = new AtomicInteger( 0 );
	private Handler handler;

	public PathAnimator(Config config) {
		super( config );
		handler = new Handler( Looper.getMainLooper() );
	}

	@Override
	public void animate(final View view, final ViewGroup parentView,int type) {
		// The view gets the Config size at the moment of this call, so setBubbleSize affects only
		// later bubbles.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams( config.width ,config.height);
		parentView.addView( view, params );

		final Animation animation;
		if(type==0){
			// type 0 selects the sway path and any other value the wave path. Both use pathRadio
			// 2, which doubles config.length.
			animation = new FloatAnimation( buildSwayPath( runningCount, parentView,2 ),randomRotation(),parentView,view);
		}else{
			animation = new FloatAnimation( buildWavePath( runningCount, parentView,2 ),randomRotation(),parentView,view);
		}
		
		animation.setDuration(config. duration);
		animation.setInterpolator(new LinearInterpolator());

		animation.setAnimationListener( new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				runningCount.incrementAndGet();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Removal is posted rather than done inline so the parent is not changed while it
				// is still running this animation callback.
				handler.post( new Runnable() {
					@Override
					public void run() {
						parentView.removeView(view);
					}
				} );
				runningCount.decrementAndGet();
			}
		} );
		animation.setInterpolator( new LinearInterpolator() );
		view.startAnimation( animation );
	}

	static class FloatAnimation extends Animation {

		private PathMeasure measure;
		private float length;
		private View view;
		private float rotation;
		private View parentView;

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		public FloatAnimation(Path path,float rotation,View parentView,View view) {
			this.measure = new PathMeasure(path, false);
			this.length = measure.getLength();
			this.view = view;
			this.rotation = rotation;
			this.parentView = parentView;
		}
		
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			// Only the translation along the path goes into the transformation matrix; rotation
			// and scale are set directly on the view.
			final Matrix matrix = t.getMatrix();
			// Maps progress onto a 0 to 3000 scale that is independent of the real duration. The
			// bubble grows from 0.2 to 1.1 over the first 200 units, settles to 1.0 by 300, then
			// stays at 1. For example, interpolatedTime 0.05 gives mm 150 and f = 0.2 + 0.75 * 0.9
			// = 0.875.
			float mm =interpolatedTime *3000;
			
			measure.getMatrix(length * interpolatedTime, matrix,PathMeasure.POSITION_MATRIX_FLAG);
			view.setRotation( rotation*interpolatedTime );
			
			float f = 1;
			if(mm<200.f){
				f = interpolate(interpolatedTime,0f,200/3000f, 0.2f,1.1f);
			}else if(mm<300){
				f = interpolate(interpolatedTime,200/3000f, 300/3000f,1.1f,1f);
			}
			view.setScaleX( f );
			view.setScaleY( f );
			
			// Fades linearly until fully transparent at the end.
			t.setAlpha( 1 - interpolatedTime );
			parentView.invalidate();
		}
		
	
		
	}
	
	/**
	 * Linear map of x from the range [a, b] onto [c, d]: x equal to a returns c, and x equal to b
	 * returns d.
	 */
	private static float interpolate( double x, double a, double b , double c, double d  ) {
		return (float) (c + (x - a) / (b - a) * (d - c));
	}

}
