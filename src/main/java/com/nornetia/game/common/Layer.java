/*
 * Keeps an unordered set of sprites and draws each one per call; adding the same sprite twice
 * keeps one entry, and draw order follows the HashSet, not insertion order.
 */
package com.nornetia.game.common;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.HashSet;

public class Layer {

	private HashSet<Sprite> mSprites = new HashSet<Sprite>();

	public void addSprite(Sprite sprite) {
		mSprites.add(sprite);
	}

	public void draw(Canvas canvas, Paint paint) {
		for (Sprite sprite : mSprites) {
			sprite.draw(canvas, paint);
		}
	}

	public void removeSprite(Sprite sprite) {
		mSprites.remove(sprite);
	}

}
