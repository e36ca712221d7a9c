/*
 * Lists the five stored high scores in two columns and returns to a new GameScreen when the
 * bottom-left button is released. resume fills lines from Settings.highscores and must run before
 * present, since drawText reads each line's length.
 */
package com.nornetia.runner;

import com.nornetia.game.framework.Game;
import com.nornetia.game.framework.Graphics;
import com.nornetia.game.framework.Input.TouchEvent;
import com.nornetia.game.framework.Screen;

import java.util.List;

public class HighscoreScreen extends Screen {
    String lines[] = new String[5];

    public HighscoreScreen(Game game) {
        super(game);
    }

    @Override
    public void update(float deltaTime) {
        List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
        game.getInput().getKeyEvents();

        int len = touchEvents.size();
        for (int i = 0; i < len; i++) {
            TouchEvent event = touchEvents.get(i);
            // touch up
            if (event.type == 1) {
                if (event.x < 64 && event.y > 256) {
                    if (Settings.soundEnabled)
                        Assets.click.play(1);
                    game.setScreen(new GameScreen(game));
                    return;
                }
            }
        }
    }

    @Override
    public void present(float deltaTime) {
        Graphics g = game.getGraphics();
        g.clear(Assets.BG_COLOR);
        // Draws a 196 by 42 slice of the mainMenu sheet, taken from source y 42.
        g.drawPixmap(Assets.mainMenu, 64, 20, 0, 42, 196, 42);
        int y = 100;
        // Ranks 1 to 3 go down the left column at y 100, 150 and 200; ranks 4 and 5 restart at y
        // 100 in the column at x 240.
        for (int i = 0; i < 3; i++) {
            drawText(g, lines[i], 20, y);
            y += 50;
        }
        y = 100;
        for (int i = 3; i < 5; i++) {
            drawText(g, lines[i], 240, y);
            y += 50;
        }

        g.drawPixmap(Assets.buttons, 0, 256, 64, 64, 64, 64);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
        for (int i = 0; i < 5; i++) {
            // A first entry of 350 becomes "1. 350": a digit, the 10-wide dot, a 20-pixel space,
            // then the digits.
            lines[i] = (i+1) +". " + Settings.highscores[i];
        }
    }

    @Override
    public void dispose() {
    }
    
    /**
     * Uses the same numbers-strip glyph layout as GameScreen.drawText.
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
}
