/*
 * Android game entry point whose first screen is the asset-loading screen.
 */
package com.nornetia.runner;

import com.nornetia.game.framework.Screen;
import com.nornetia.game.framework.impl.AndroidGame;

public class RunnerGame extends AndroidGame {

	@Override
	public Screen getStartScreen() {
		return new LoadingScreen(this);
	}
	

}
