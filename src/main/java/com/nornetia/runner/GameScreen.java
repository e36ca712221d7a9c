/*
 * Runs one play session as a four-state machine. update hands this frame's touch events to the
 * handler for the current state, and present draws the world, that state's overlay, the sound
 * button and the score. Touches are matched against fixed regions of the 480 by 320 screen that
 * line up with where the buttons are drawn. The world advances only while Running, and the score
 * goes to Settings when the screen pauses after the world is over.
 */
package com.nornetia.runner;

import android.content.Intent;

import com.nornetia.game.framework.Game;
import com.nornetia.game.framework.Graphics;
import com.nornetia.game.framework.Input.TouchEvent;
import com.nornetia.game.framework.Screen;

import java.util.List;

public class GameScreen extends Screen {
	
    enum GameState {
        Ready, Running, Paused, GameOver
    }

    GameState state = GameState.Ready;
    World world;
    int oldScore = 0;
    boolean scoreSaved = false;
    String score = "0";

    public GameScreen(Game game) {
        super(game);
        world = new World();
        if (Settings.soundEnabled) {
            Assets.backgroundMusic.setLooping(true);
            Assets.backgroundMusic.setVolume(0.5f);
        }
    }

    @Override
    public void update(float deltaTime) {
        List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
        game.getInput().getKeyEvents();

        // These are separate checks, not else-ifs, so when one handler sets a new state, the next
        // handler runs in the same frame with the same events.
        if (state == GameState.Ready)
            updateReady(touchEvents);
        if (state == GameState.Running)
            updateRunning(touchEvents, deltaTime);
        if (state == GameState.Paused)
            updatePaused(touchEvents);
        if (state == GameState.GameOver)
            updateGameOver(touchEvents);
    }

    private void updateReady(List<TouchEvent> touchEvents) {
        int len = touchEvents.size();
        for (int i = 0; i < len; i++) {
            TouchEvent event = touchEvents.get(i);
            // touch down
            if (event.type != 0)
                continue;
            // This is the bottom-right 64 by 64 square where present draws the sound button at
            // (416, 256), so here the tap toggles sound instead of starting.
            if (event.x > 416 && event.y > 256) {
                Settings.soundEnabled = !Settings.soundEnabled;
                if (Settings.soundEnabled) {
                    Assets.click.play(1);
                    Assets.backgroundMusic.play();
                } else
                    Assets.backgroundMusic.stop();
                
            } else {
            	// Clearing is needed because updateRunning then runs in this same frame; without
            	// it the tap that started the game would also count as a jump.
            	touchEvents.clear();
                state = GameState.Running;
            }
            // Only the first touch-down is acted on.
            break;
        }
    }

    private void updateRunning(List<TouchEvent> touchEvents, float deltaTime) {
        int len = touchEvents.size();
        for (int i = 0; i < len; i++) {
            TouchEvent event = touchEvents.get(i);

            if (event.type == 0) {
                // This is the bottom-left pause button drawn by drawRunningUI. Returning early
                // also skips world.update for this frame, and so does the sound toggle below.
                if (event.x < 64 && event.y > 256) {
                    if (Settings.soundEnabled)
                        Assets.click.play(1);
                    state = GameState.Paused;
                    return;
                }
                
                if (event.x > 416 && event.y > 256) {
                    Settings.soundEnabled = !Settings.soundEnabled;
                    if (Settings.soundEnabled) {
                        Assets.click.play(1);
                        Assets.backgroundMusic.play();
                    } else
                        Assets.backgroundMusic.stop();
                    return;
                }
            }

            // Any other touch-down makes the world jump, one call per event.
            if (event.type == 0) {
                world.setJump();
                if (Settings.soundEnabled)
                    Assets.click.play(1);
            }
        }

        world.update(deltaTime);
        if (world.isOver()) {
            if (Settings.soundEnabled)
                Assets.bitten.play(1);
            state = GameState.GameOver;
        }
        // The score string is rebuilt only when the value changes, and after game over it keeps
        // the last value for present and the upload extra.
        if (oldScore != world.getScore()) {
            oldScore = world.getScore();
            score = "" + oldScore;
        }
    }

    private void updatePaused(List<TouchEvent> touchEvents) {
        int len = touchEvents.size();
        for (int i = 0; i < len; i++) {
            // Paused and game over react only to touch-up, so the touch-down that paused the game
            // in this same frame is not taken here.
            TouchEvent event = touchEvents.get(i);
            // touch up
            if (event.type != 1)
                continue;

            // Both bands lie in the column from x 160 to 320 where drawPausedUI places the pause
            // pixmap at (160, 112). The upper band resumes play and the lower one leaves for the
            // high score screen.
            if (event.x > 160 && event.x <= 320) {
                if (event.y > 112 && event.y <= 148) {
                    if (Settings.soundEnabled)
                        Assets.click.play(1);
                    state = GameState.Running;
                    return;
                }
                if (event.y > 148 && event.y <= 208) {
                    if (Settings.soundEnabled)
                        Assets.click.play(1);
                    game.setScreen(new HighscoreScreen(game));
                    return;
                }
            }
                
                if (event.x > 416 && event.y > 256) {
                    Settings.soundEnabled = !Settings.soundEnabled;
                    if (Settings.soundEnabled) {
                        Assets.click.play(1);
                        Assets.backgroundMusic.play();
                    } else
                        Assets.backgroundMusic.stop();
                    return;
                }
        }
    }

    private void updateGameOver(List<TouchEvent> touchEvents) {
        int len = touchEvents.size();
        for (int i = 0; i < len; i++) {
            TouchEvent event = touchEvents.get(i);
            if (event.type == 1) {
                // This is the 64 by 64 button that drawGameOverUI draws at (208, 200).
                if (event.x >= 208 && event.x <= 208 + 64
                        && event.y >= 200 && event.y <= 200 + 64) {
                    if (Settings.soundEnabled)
                        Assets.click.play(1);
                    game.setScreen(new HighscoreScreen(game));
                    return;
                } 
                
                if (event.x > 416 && event.y > 256) {
                    Settings.soundEnabled = !Settings.soundEnabled;
                    if (Settings.soundEnabled) {
                        Assets.click.play(1);
                        Assets.backgroundMusic.play();
                    } else
                        Assets.backgroundMusic.stop();
                    // break ends the loop, so any touches after a sound toggle in this frame are
                    // ignored.
                    break;
                }
                
                // The bottom-left button opens UploadActivity with the score string under the
                // extra "score". This requires game to be a RunnerGame, and the loop carries on
                // afterwards.
                if (event.x >= 0 && event.x < 64 && event.y >= 256) {
                    if (Settings.soundEnabled)
                	    Assets.click.play(1);
                    RunnerGame hgame = (RunnerGame)game;
                    Intent intent = new Intent(hgame.getApplicationContext(), UploadActivity.class);
                    intent.putExtra("score", score);
                    hgame.startActivity(intent);
                }
            }
        }
    }

    @Override
    public void present(float deltaTime) {
        Graphics g = game.getGraphics();
        g.clear(Assets.BG_COLOR);
        drawWorld(world);
        if (state == GameState.Ready)
            drawReadyUI();
        if (state == GameState.Running)
            drawRunningUI();
        if (state == GameState.Paused)
            drawPausedUI();
        if (state == GameState.GameOver)
            drawGameOverUI();

        // Source x 0 or 64 in the buttons sheet picks the sound-on or sound-off image.
        if (Settings.soundEnabled)
        	g.drawPixmap(Assets.buttons, 416, 256, 0, 0, 64, 64);
        else
        	g.drawPixmap(Assets.buttons, 416, 256, 64, 0, 64, 64);
        // Centres the score assuming 20-pixel glyphs: with a width of 480, "125" starts at 240 -
        // 30 = 210.
        drawText(g, score, g.getWidth() / 2 - score.length() * 20 / 2, g.getHeight() - 42);
    }

    private void drawWorld(World world) {
        Graphics g = game.getGraphics();

        world.draw(g);
    }

    private void drawReadyUI() {
        Graphics g = game.getGraphics();
        g.drawPixmap(Assets.ready, 122, 112);
    }

    private void drawRunningUI() {
        Graphics g = game.getGraphics();
        g.drawPixmap(Assets.buttons, 0, 256, 64, 128, 64, 64);
    }

    private void drawPausedUI() {
        Graphics g = game.getGraphics();
        g.drawPixmap(Assets.pause, 160, 112);
    }

    private void drawGameOverUI() {
        Graphics g = game.getGraphics();
        g.drawPixmap(Assets.gameOver, 142, 135);
        g.drawPixmap(Assets.buttons, 208, 200, 0, 128, 64, 64);
        g.drawPixmap(Assets.buttons, 0, 256, 0, 64, 64, 64);
    }
    
    /**
     * Draws characters from the numbers strip. Digit d sits at source x d*20 and is 20 wide, '.'
     * at x 200 is 10 wide, and a space only advances x by 20; for example, '7' is taken from x
     * 140.
     */
    public void drawText(Graphics g, String line, int x, int y) {
        int len = line.length();
        for (int i = 0; i < len; i++) {
            char character = line.charAt(i);
            
            if (character == ' ') {
                x += 20;
                continue;
            }
            
            int srcX = 0;
            int srcWidth = 0;
            if (character == '.') {
                srcX = 200;
                srcWidth = 10;
            } else {
                srcX = (character - '0') * 20;
                srcWidth = 20;
            }
            
            g.drawPixmap(Assets.numbers, x, y, srcX, 0, srcWidth, 32);
            x += srcWidth;
        }
     }
    

    @Override
    public void pause() {
        if (state == GameState.Running)
            state = GameState.Paused;
        
		Assets.backgroundMusic.stop();

        // scoreSaved ensures the score is added and saved only once, even if pause is called again
        // after game over.
        if (world.isOver() && !scoreSaved) {
            scoreSaved = true;
            Settings.addScore(world.getScore());
            Settings.save(game.getFileIO());
        }
    }

    @Override
    public void resume() {
        if (Settings.soundEnabled)
        	Assets.backgroundMusic.play();
    }

    @Override
    public void dispose() {
    	Assets.backgroundMusic.stop();

    }
}
