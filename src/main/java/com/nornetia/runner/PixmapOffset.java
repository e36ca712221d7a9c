/*
 * Holds paired per-frame x and y offset arrays; the setters keep the given arrays and the getters
 * return those same arrays.
 */
package com.nornetia.runner;

public class PixmapOffset {
   private int[] mOffsetX;
   private int[] mOffsetY;
   
   public int[] getOffsetX(){
	   return mOffsetX;
   }
   public int[] getOffsetY(){
	   return mOffsetY;
   }
   
   public void setOffsetX(int[] value){
	   mOffsetX = value;
   }
   public void setOffsetY(int[] value){
	   mOffsetY = value;
   }
}
