/*
 * Builds a progress gauge for a value from 0 to 400 percent from four bar drawables, one for each
 * 100-percent tier. `DrawGauge` picks the tier and lays a full bar of the tier below under a
 * partial bar of the current tier. Each `Gauge` drawable scales its bar to a share of its own
 * bounds.
 */
package com.nornetia.util;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public class GaugeLayer {
	private Drawable mBar;
	
	private Drawable mBar01;
	private Drawable mBar02;
	private Drawable mBar03;
	private Drawable mBar04;
	
	private float mPercent;	
	private int lastWidth = -1;

	private boolean isAlignRight;
	
	/**
	 * The arguments map in reverse: pBar1 is the first tier, pBar2 the second, secondBar the third
	 * and pBar the fourth.
	 */
	public GaugeLayer(Drawable pBar, Drawable secondBar, Drawable pBar2, Drawable pBar1, float pPercent){
		mBar04=pBar;
		mBar03=secondBar;
		mBar02=pBar2;
		mBar01=pBar1;
		mPercent=pPercent;

	}
	
	public LayerDrawable DrawGauge(){
		LayerDrawable gauge;
		
		if (mPercent<=100){
			Drawable[] array = new Drawable[1]; 
		
			array[0] = new Gauge(mBar01, mPercent);
			
			gauge=new LayerDrawable(array);
			gauge.setLayerInset(0, 0, 0, 0, 0);
		}
		else if (mPercent>100 && mPercent<200){
			Drawable[] array = new Drawable[2]; 
			
			array[0] = new Gauge(mBar01, 100);
			array[1] = new Gauge(mBar02, (mPercent % 100));
			
			gauge=new LayerDrawable(array);
			gauge.setLayerInset(0, 0, 0, 0, 0);		}
		else if (mPercent==200){
			Drawable[] array = new Drawable[1]; 
			
			array[0] = new Gauge(mBar02, 100);
			
			gauge=new LayerDrawable(array);
			gauge.setLayerInset(0, 0, 0, 0, 0);		}
		else if (mPercent>200 && mPercent<300){
			Drawable[] array = new Drawable[2]; 
			
			array[0] = new Gauge(mBar02, 100);
			array[1] = new Gauge(mBar03, (mPercent % 100));
			
			gauge=new LayerDrawable(array);
			gauge.setLayerInset(0, 0, 0, 0, 0);
			gauge.setLayerInset(1, 0, 0, 0, 0);
		}
		else if (mPercent==300){
			Drawable[] array = new Drawable[1]; 
			
			array[0] = new Gauge(mBar03, 100);
			
			gauge=new LayerDrawable(array);
			gauge.setLayerInset(0, 0, 0, 0, 0);	
		}
		else if (mPercent>300 && mPercent<400){
			Drawable[] array = new Drawable[2]; 
			
			array[0] = new Gauge(mBar03, 100);
			array[1] = new Gauge(mBar04, (mPercent % 100));
			
			gauge=new LayerDrawable(array);
			gauge.setLayerInset(0, 0, 0, 0, 0);
			gauge.setLayerInset(1, 0, 0, 0, 0);
		}
		else if (mPercent==400){
			Drawable[] array = new Drawable[1]; 

			array[0] = new Gauge(mBar04, 100);
			
			gauge=new LayerDrawable(array);
			gauge.setLayerInset(0, 0, 0, 0, 0);				
		}
		else{
			// Values above 400 give no gauge.
			gauge=null;
		}
		return gauge;	
	}
	
	
	public static class Gauge extends Drawable {
		
		private Drawable mBar;
		
		private double mPercent;	
		private int lastWidth = -1;

		private boolean isAlignRight;

		
		public Gauge(Drawable pBar, double pPercent){
			this(pBar, pPercent, false);
		}
		
		public Gauge(Drawable pBar, Drawable secondBar, double pPercent, boolean alignRight){
			
		}
		
		public Gauge(Drawable pBar, double pPercent, boolean alignRight){
			mBar = pBar;
			mPercent = pPercent;
			isAlignRight = alignRight;
		}
		
		/**
		 * Zero percent gives width 0. Otherwise the width is that share of the bounds but never
		 * less than the bar's intrinsic width; for example, 30% of 200 is 60, which is raised to
		 * 80 for a bar 80 pixels wide.
		 */
		private int getBarWidth(){
			return (mPercent==0) ? 0 : Math.max((int)(this.getBounds().width() * mPercent/100), mBar.getIntrinsicWidth());
		}

		@Override
		public void draw(Canvas canvas) {
			// The bar's bounds are set on the first draw only, from the bounds at that time and
			// inset 2 pixels. Right alignment makes the bar grow leftward from the right edge.
			if(lastWidth == -1) {
				lastWidth = getBarWidth();
				int height = mBar.getIntrinsicHeight();
				if(isAlignRight){
					int maxSize = this.getBounds().width();
					mBar.setBounds(maxSize-lastWidth + 2,2,maxSize-2,height-2);
				}else{
					mBar.setBounds(2,2,lastWidth - 2,height-1);
				}
			}
			mBar.draw(canvas);		
		}

		@Override
		public int getIntrinsicHeight() {
			return mBar.getIntrinsicHeight();
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}

		@Override
		public void setAlpha(int alpha) {
			mBar.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
			mBar.setColorFilter(cf);		
		}
	}
	}
