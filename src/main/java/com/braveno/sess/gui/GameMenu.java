/*
 * Fills the screen with the in-game menu: a titled window holding Quit Game and Back to Game
 * buttons. Every draw, click and tooltip query recomputes the same rectangles through
 * getButtonRects, so painting and hit-testing agree without any stored layout. Quitting calls the
 * universe's quitGame(false), and going back hides the menu through the game's
 * setShowGameMenu(false). The keys q, b and Escape mirror the buttons.
 */
package com.braveno.sess.gui;

import com.braveno.sess.Universe;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

public class GameMenu implements GameView {
    private final Skin skin;
    private final int width, height;
    private final Universe u;
    /**
     * Returned from every update, because the whole screen is repainted each time.
     */
    private final Rectangle updateRect;

    public GameMenu(Universe u, Skin skin, int width, int height) {
        this.u = u;
        this.skin = skin;
        this.width = width;
        this.height = height;
        updateRect = new Rectangle(0, 0, width, height);
    }

    public Rectangle update(Graphics2D g) {
        g.setColor(RoundSkin.WINDOW_BG_C);
        g.fillRect(0, 0, width, height);
        
        Rectangle[] rs = getButtonRects(g);
        skin.window(g, rs[0], Skin.Style.MAIN_MENU);
        skin.text(g, rs[1], Skin.Style.MAIN_MENU, "Game Menu");
        skin.button(g, rs[2], Skin.Style.MAIN_MENU, "Quit Game", true, 0);
        skin.button(g, rs[3], Skin.Style.MAIN_MENU, "Back to Game", true, 0);

        return updateRect;
    }


    public void click(Graphics2D g, Point p) {
        Rectangle[] rs = getButtonRects(g);

        if (rs[2].contains(p)) {
            u.quitGame(false);
            return;
        }

        if (rs[3].contains(p)) {
            u.getGame().setShowGameMenu(false);
            return;
        }
    }

    public void mouseMoved(Graphics2D g, Point p) {
    }

    public void keyPressed(KeyEvent e) {
        // Compares the typed character, so only lowercase q quits, and it is checked before the
        // back keys.
        if (e.getKeyChar() == 'q') {
            u.quitGame(false);
            return;
        }
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE || e.getKeyChar() == 'b') {
            u.getGame().setShowGameMenu(false);
            return;
        }
    }

    public void keyReleased(KeyEvent e) {
    }

    /**
     * Slot 0 is the window, 1 the title, 2 Quit Game and 3 Back to Game; the title is centred on
     * the screen, and the buttons are stacked below it with double spacing after the title.
     */
    private Rectangle[] getButtonRects(Graphics2D g) {
        Rectangle windowR = getDefaultWindowRect();
        Rectangle innerR = skin.getWindowInnerRect(g, windowR, Skin.Style.MAIN_MENU);

        int y = innerR.y;
        Rectangle[] rs = new Rectangle[4];

        rs[1] = skin.getTextRect(g, innerR.getLocation(), Skin.Style.MAIN_MENU, innerR.width, "Game Menu");
        rs[1].x = width / 2 - rs[1].width / 2;
        y += rs[1].height + skin.getDefaultSpacing() * 2;

        rs[2] = getCenteredButtonRect(g, y, "Quit Game");
        y += rs[2].height + skin.getDefaultSpacing();

        rs[3] = getCenteredButtonRect(g, y, "Back to Game");

        // Shrinks the 1000-pixel starting height so the window ends one spacing below the Back to
        // Game button.
        windowR.height = (rs[3].y + rs[3].height) - windowR.y + skin.getDefaultSpacing();
        rs[0] = windowR;
        return rs;
    }

    private Rectangle getCenteredButtonRect(Graphics2D g, int y, String text) {
        // The rectangle is built at the screen's horizontal centre with a generous 1000-pixel
        // width limit, then shifted left by half its width so it is centred on that point.
        Rectangle r = skin.getButtonRect(g, new Point(width / 2, y), Skin.Style.MAIN_MENU, 1000, text);
        r.translate(-r.width / 2, 0);
        return r;
    }

    private Rectangle getDefaultWindowRect() {
        // The window is 400 pixels wide, centred horizontally, with its top at y = 250;
        // getButtonRects replaces its height.
        return new Rectangle(width / 2 - 200, 250, 400, 1000);
    }

    public String getTooltipText(Graphics2D g, Point p) {
        if (getButtonRects(g)[2].contains(p)) {
            return "Quit game immediately with no score given";
        }
        return null;
    }

    public void mouseReleased() {
    }

    public Object drag(Graphics2D g, Point p, Object dragOwner) {
        // Returns null, so the menu never claims a drag.
        return null;
    }

    public void mouseWheel(Graphics2D g, Point mousePoint, int amount) {
    }

    public void forceUpdate() {
    }
}
