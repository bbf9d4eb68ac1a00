/*
 * MainMenu draws the start screen and three pop-up windows over a shared star-field background:
 * the high-score list, the score breakdown and the screen-settings confirmation. It also turns
 * clicks and key presses into game actions or changes of mode. The int mode chooses which layout
 * update draws and which inputs click and keyPressed handle. Each layout comes from a get...Rects
 * method, and update and click call the same method with the same Graphics2D, so hit areas match
 * what was drawn. showConfirm starts an 11-second countdown that reverts the screen settings and
 * quits the game, and only the Confirm button cancels it.
 */
package com.braveno.sess.gui;

import com.braveno.sess.HighScoresSystem;
import com.braveno.sess.MediaProvider;
import com.braveno.sess.SEGame;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Random;
import java.util.TimerTask;

public class MainMenu implements GameView {

    /**
     * Values for mode. update has drawing cases for MAIN_MENU, HIGH_SCORES, CONFIRM_FULLSCREEN and
     * SCORE, and keyPressed also has a SETTINGS case.
     */
    public static final int MAIN_MENU = 0;
    public static final int HIGH_SCORES = 3;
    public static final int SETTINGS = 4;
    public static final int CONFIRM_FULLSCREEN = 5;
    public static final int SCORE = 6;
    
    /**
     * Shown as the notice row in the settings layout, but only when the prefs report that a
     * restart is required.
     */
    public static final String MUST_RESTART_GAME_TEXT = "Screen resolution/fullscreen changes will apply after restart.";

    /**
     * The message is measured with the inner window width, so its wrapped height decides how far
     * down the Confirm button sits.
     */
    public static final String SCREEN_CONFIRM_MSG = "Please confirm screen settings by pressing the button below. Otherwise, wait for game to quit, then start it up again"
            + " for alternative screen settings.";
    public static final String SCREEN_CONFIRM_BUTTON = "Confirm";
    
    /**
     * The new mode is used from the next update or click onward. The callers in this class call
     * game.update() afterwards to get a redraw.
     */
    public void setMode(int mode) { this.mode = mode; }
    private int mode = MAIN_MENU;
    
    /**
     * Static, so every MainMenu draws the same image. The stars are painted into its pixels once,
     * and each update only copies the image.
     */
    public static BufferedImage BACKGROUND;
    private SEGame game;
    private MediaProvider media;
    private int width;
    public int height;
    private Skin skin;
    
    /**
     * Holds the pending revert-and-quit task so that a Confirm click can cancel it before it runs.
     */
    private TimerTask confirmCountdownTask = null;
    
    /**
     * updateRect covers the whole view and is the area returned by every update call.
     */
    public MainMenu(SEGame game, int width, int height, int startingMode, MediaProvider media, Skin skin) {
        this.width = width;
        this.height = height;
        this.game = game;
        this.media = media;
        mode = startingMode;
        this.skin = skin;
        updateRect = new Rectangle(0, 0, width, height);
    }
    
    /**
     * The null check loads the image and draws stars only on the first call. Later calls return at
     * once, so stars never pile up on the same image.
     */
    public static void createBackgroundIfNecessary(MediaProvider media) {
        if (BACKGROUND == null) {
            BACKGROUND = media.getImage("Main Menu");
            drawStarsOnBackground();
        }
    }
    
    /**
     * Paints 2500 one-pixel grey stars at random positions with intensity 56 + nextInt(200), which
     * is 56 to 255. The Random is unseeded, so the pattern changes every run, and a position drawn
     * twice just gets overwritten.
     */
    private static void drawStarsOnBackground() {
        Graphics2D g = BACKGROUND.createGraphics();
        HashMap<Object, Object> renderingHints = new HashMap<Object, Object>();
        renderingHints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHints(renderingHints);
        Random r = new Random();
        int w = BACKGROUND.getWidth();
        int h = BACKGROUND.getHeight();
        for (int i = 0; i < 2500; i++) {
            int x = r.nextInt(w);
            int y = r.nextInt(h);
            int intensity = 56 + r.nextInt(200);
            g.setColor(new Color(intensity, intensity, intensity));
            g.fillRect(x, y, 1, 1);
        }
        // Releases the drawing context once all stars are painted.
        g.dispose();
        BACKGROUND.flush();
    }
    
    /**
     * Switches to the confirmation window and asks for a redraw first, then schedules the
     * countdown for 11000 ms on the game timer.
     */
    public void showConfirm() {
        mode = CONFIRM_FULLSCREEN;
        game.update();
        
        // Unless confirmed in time, revert the screen settings and quit.
        game.getGameTimer().schedule(confirmCountdownTask = new TimerTask() {
            @Override public void run() {
                // Reverting before quitting means the next start uses the previous screen
                // settings.
                game.getPrefs().revertRestartables();
                game.quit();
            }
        }, 11000L);
    }
    
    /**
     * getTextRect places the rectangle's left edge at the given point. Shifting it left by half
     * its width centres it on width / 2.
     */
    private Rectangle getSubTitleRect(Graphics2D g) {
        Rectangle r = skin.getTextRect(g, new Point(width / 2, 250), Skin.Style.MAIN_MENU, 1000, "dev 11");
        r.translate(-r.width / 2, 0);
        return r;
    }
    
    /**
     * Same centring as getSubTitleRect. With a 120-wide button and width 800, the point x is 400
     * and the result's x is 340.
     */
    private Rectangle getCenteredButtonRect(Graphics2D g, int y, String text) {
        Rectangle r = skin.getButtonRect(g, new Point(width / 2, y), Skin.Style.MAIN_MENU, 1000, text);
        r.translate(-r.width / 2, 0);
        return r;
    }
    
    /**
     * A 400-wide window centred horizontally with its top at y 250. Every layout method replaces
     * the height once it knows where its last button's bottom edge is.
     */
    private Rectangle getDefaultWindowRect() {
        return new Rectangle(width / 2 - 200, 250, 400, 1000);
    }
    
    /**
     * Buttons stack from y 300, and each top is the previous bottom plus spacing. Tripled spacing
     * before High Scores and Quit splits them into groups. With height 30 and spacing 5, the tops
     * are 300, 335 and 380.
     */
    private Rectangle[] getMainMenuRects(Graphics2D g) {
        Rectangle[] rs = new Rectangle[7];
        rs[0] = getCenteredButtonRect(g, 300, "New Game");
        rs[1] = getCenteredButtonRect(g, rs[0].y + rs[0].height + skin.getDefaultSpacing(), "Tutorial");
        rs[2] = getCenteredButtonRect(g, rs[1].y + rs[1].height + skin.getDefaultSpacing() * 3, "High Scores");
        rs[3] = getCenteredButtonRect(g, rs[2].y + rs[2].height + skin.getDefaultSpacing(), "Settings");
        rs[4] = getCenteredButtonRect(g, rs[3].y + rs[3].height + skin.getDefaultSpacing(), "Submit Feedback");
        rs[5] = getCenteredButtonRect(g, rs[4].y + rs[4].height + skin.getDefaultSpacing() * 3, "Quit");
        return rs;
    }
    
    /**
     * Index 0 is the window, 1 the title, 2 Close, and name/score pairs start at 3. So n scores
     * need 3 + 2n slots.
     */
    private Rectangle[] getHighScoresRects(Graphics2D g) {
        Rectangle[] rs = new Rectangle[3 + game.getHighScoresSystem().getScores().size() * 2];
        
        Rectangle windowR = getDefaultWindowRect();
        Rectangle innerR = skin.getWindowInnerRect(g, windowR, Skin.Style.MAIN_MENU);
        Rectangle titleR = skin.getTextRect(g, innerR.getLocation(), Skin.Style.MAIN_MENU, innerR.width, "High Scores");
        // Moves the title from the inner left edge to the inner centre.
        titleR.translate(innerR.width / 2 - titleR.width / 2, 0);
        int yOffset = titleR.y + titleR.height + skin.getDefaultSpacing();
        int i = 3;
        for (HighScoresSystem.Score s : game.getHighScoresSystem().getScores()) {
            // The name column is 80 narrower than the inner area, which leaves room for the score
            // column on the right.
            Rectangle nameR = skin.getTextRect(g, new Point(innerR.x, yOffset), Skin.Style.MAIN_MENU, innerR.width - 80, s.name);
            rs[i++] = nameR;
            // Right-aligned: anchored at the inner right edge, then shifted left by its own width.
            Rectangle scoreR = skin.getTextRect(g, new Point(innerR.x + innerR.width, yOffset), Skin.Style.MAIN_MENU, innerR.width, "" + s.score);
            scoreR.translate(-scoreR.width, 0);
            rs[i++] = scoreR;
            yOffset += scoreR.height + skin.getDefaultSpacing();
        }
        Rectangle closeR = getCenteredButtonRect(g, yOffset, "Close");
        // The window's bottom is the Close button's bottom plus spacing. With Close at y 500,
        // height 30 and spacing 5, this gives 500 + 30 - 250 + 5 = 285, so the window spans y 250
        // to 535.
        windowR.height = closeR.y + closeR.height - 250 + skin.getDefaultSpacing();
        rs[0] = windowR;
        rs[1] = titleR;
        rs[2] = closeR;
        return rs;
    }
    
    /**
     * Slots 3 to 16 hold seven rows, each a radio button and its label. Slot 17 is the restart
     * notice, present only when a restart is required. Slot 2 is OK.
     */
    private Rectangle[] getSettingsRects(Graphics2D g) {
        Rectangle[] rs = new Rectangle[game.getPrefs().isRestartRequired() ? 18 : 17];
        
        Rectangle windowR = getDefaultWindowRect();
        rs[0] = windowR;
        Rectangle innerR = skin.getWindowInnerRect(g, windowR, Skin.Style.MAIN_MENU);
        Rectangle titleR = skin.getTextRect(g, innerR.getLocation(), Skin.Style.MAIN_MENU, innerR.width, "Settings");
        titleR.translate(innerR.width / 2 - titleR.width / 2, 0);
        rs[1] = titleR;
        
        int yOffset = titleR.y + titleR.height + skin.getDefaultSpacing();
        
        for (int i = 3; i < 17; i += 2) {
            final Rectangle br = skin.getIconButtonRect(g, new Point(innerR.x, yOffset), Skin.ButtonIcon.RADIO_BUTTON);
            
            // The label is measured with a fixed string of x characters rather than real text, so
            // every label rectangle has the same width.
            final Rectangle tr = skin.getTextRect(g, new Point(br.x + br.width + skin.getDefaultSpacing(), yOffset), Skin.Style.MAIN_MENU, 1000,
                    "xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");
            // Centres the label vertically against the button, plus one pixel.
            tr.y += (br.height - tr.height) / 2 + 1;
            rs[i] = br;
            rs[i + 1] = tr;
            
            int rowHeight = Math.max(tr.height, br.height);
            yOffset += rowHeight + skin.getDefaultSpacing();
            // Extra spacing after the rows that start at i 5 and 9, which are the second and
            // fourth rows. This groups the seven rows into three blocks.
            if (i == 5 || i == 9) {
                yOffset += skin.getDefaultSpacing();
            }
        }
        
        // Checks the array length rather than asking the prefs again, so the notice is placed
        // exactly when a slot was allocated for it.
        if (rs.length == 18) {
            yOffset += skin.getDefaultSpacing();
            final Rectangle noticeR = skin.getTextRect(g, new Point(innerR.x, yOffset), Skin.Style.MAIN_MENU,
                    innerR.width - 2 * skin.getDefaultSpacing(), MUST_RESTART_GAME_TEXT);
            rs[17] = noticeR;
            yOffset += noticeR.height + skin.getDefaultSpacing();
        }
        
        Rectangle okR = getCenteredButtonRect(g, yOffset, "OK");
        rs[2] = okR;
        windowR.height = okR.y + okR.height - 250 + skin.getDefaultSpacing();
        return rs;
    }
    
    private Rectangle[] getConfirmFullscreenRects(Graphics2D g) {
        Rectangle[] rs = new Rectangle[3];
        
        Rectangle windowR = getDefaultWindowRect();
        rs[0] = windowR;
        Rectangle innerR = skin.getWindowInnerRect(g, windowR, Skin.Style.MAIN_MENU);
        final Rectangle qR = skin.getTextRect(g, innerR.getLocation(), Skin.Style.MAIN_MENU, innerR.width, SCREEN_CONFIRM_MSG);
        rs[1] = qR;
        // The Confirm button sits two spacings below the wrapped message.
        Rectangle okR = getCenteredButtonRect(g, qR.y + qR.height + skin.getDefaultSpacing() * 2, SCREEN_CONFIRM_BUTTON);
        rs[2] = okR;
        windowR.height = okR.y + okR.height - 250 + skin.getDefaultSpacing();
        return rs;
    }
    
    
    /**
     * n headings need 5 + 2n slots: window, title, OK, n heading/value pairs from 3, and the Total
     * pair in the last two slots. update reads Total at rs.length - 2 and rs.length - 1, which is
     * where i ends after the loop.
     */
    private Rectangle[] getScoreRects(Graphics2D g) {
        Rectangle[] rs = new Rectangle[5 + game.getUniverse().getScores().getScoreHeadings().size() * 2];
        
        Rectangle windowR = getDefaultWindowRect();
        Rectangle innerR = skin.getWindowInnerRect(g, windowR, Skin.Style.MAIN_MENU);
        
        Rectangle titleR = skin.getTextRect(g, innerR.getLocation(), Skin.Style.MAIN_MENU, innerR.width, "Score");
        titleR.translate(innerR.width / 2 - titleR.width / 2, 0);
        int yOffset = titleR.y + titleR.height + skin.getDefaultSpacing();
        int i = 3;
        for (String s : game.getUniverse().getScores().getScoreHeadings()) {
            Rectangle nameR = skin.getTextRect(g, new Point(innerR.x, yOffset), Skin.Style.MAIN_MENU, innerR.width - 80, s);
            rs[i++] = nameR;
            Rectangle scoreR = skin.getTextRect(g, new Point(innerR.x + innerR.width, yOffset), Skin.Style.MAIN_MENU, innerR.width, "" + game.getUniverse().getScores().getScore(s));
            scoreR.translate(-scoreR.width, 0);
            rs[i++] = scoreR;
            yOffset += scoreR.height + skin.getDefaultSpacing();
        }
        
        // An extra gap separates the Total row from the per-heading rows.
        yOffset += skin.getDefaultSpacing();
        
        Rectangle nameR = skin.getTextRect(g, new Point(innerR.x, yOffset), Skin.Style.MAIN_MENU, innerR.width - 80, "Total");
        rs[i++] = nameR;
        Rectangle scoreR = skin.getTextRect(g, new Point(innerR.x + innerR.width, yOffset), Skin.Style.MAIN_MENU, innerR.width, getScoreText());
        scoreR.translate(-scoreR.width, 0);
        rs[i++] = scoreR;
        yOffset += scoreR.height + skin.getDefaultSpacing();
            
        Rectangle okR = getCenteredButtonRect(g, yOffset, "OK");
        windowR.height = okR.y + okR.height - 250 + skin.getDefaultSpacing();
        rs[0] = windowR;
        rs[1] = titleR;
        rs[2] = okR;
        return rs;
    }
    
    /**
     * Paints the background, then the window for the current mode. A mode with no case here shows
     * only the background. It always returns the full-view rectangle.
     */
    public Rectangle update(Graphics2D g) {
        g.drawImage(BACKGROUND, 0, 0, null);
        switch (mode) {
            case MAIN_MENU: {
                Rectangle[] rs = getMainMenuRects(g);
                
                final BufferedImage titleImg = media.getImage("sesstitle.png");
                // Centred horizontally, and vertically in the space above the first button. With
                // rs[0].y at 300 and an image height of 120, y is (300 - 120) / 2 = 90.
                g.drawImage(titleImg, width / 2 - titleImg.getWidth() / 2, (rs[0].y - titleImg.getHeight()) / 2, null);
                skin.text(g, getSubTitleRect(g), Skin.Style.MAIN_MENU, "dev 11");
                
                skin.button(g, rs[0], Skin.Style.MAIN_MENU, "New Game", true, 0);
                skin.button(g, rs[1], Skin.Style.MAIN_MENU, "Tutorial", true, 0);
                skin.button(g, rs[2], Skin.Style.MAIN_MENU, "High Scores", true, 0);
                skin.button(g, rs[3], Skin.Style.MAIN_MENU, "Settings", true, 0);
                skin.button(g, rs[5], Skin.Style.MAIN_MENU, "Quit", true, 0);
                break;
            }
            case HIGH_SCORES: {
                Rectangle[] rs = getHighScoresRects(g);
                
                skin.window(g, rs[0], Skin.Style.MAIN_MENU);
                skin.text(g, rs[1], Skin.Style.MAIN_MENU, "High Scores");
                skin.button(g, rs[2], Skin.Style.MAIN_MENU, "Close", true, 0);
                
                int i = 3;
                // Walks the scores in the same order as getHighScoresRects, so slots 3, 4, 5 and
                // on line up with their name and score. The list must not change between the two
                // calls.
                for (HighScoresSystem.Score s : game.getHighScoresSystem().getScores()) {
                    skin.text(g, rs[i++], Skin.Style.MAIN_MENU, s.name);
                    skin.text(g, rs[i++], Skin.Style.MAIN_MENU, "" + s.score);
                }
                break;
            }
            case CONFIRM_FULLSCREEN: {
                Rectangle[] rs = getConfirmFullscreenRects(g);
                
                skin.window(g, rs[0], Skin.Style.MAIN_MENU);
                skin.text(g, rs[1], Skin.Style.MAIN_MENU, SCREEN_CONFIRM_MSG);
                skin.button(g, rs[2], Skin.Style.MAIN_MENU, SCREEN_CONFIRM_BUTTON, true);                
                break;
            }
            case SCORE: {
                Rectangle[] rs = getScoreRects(g);
                
                skin.window(g, rs[0], Skin.Style.MAIN_MENU);
                skin.text(g, rs[1], Skin.Style.MAIN_MENU, "Score");
                skin.button(g, rs[2], Skin.Style.MAIN_MENU, "OK", true, 0);
                
                int i = 3;
                for (String s : game.getUniverse().getScores().getScoreHeadings()) {
                    skin.text(g, rs[i++], Skin.Style.MAIN_MENU, s);
                    skin.text(g, rs[i++], Skin.Style.MAIN_MENU, "" + game.getUniverse().getScores().getScore(s));
                }
                skin.text(g, rs[rs.length - 2], Skin.Style.MAIN_MENU, "Total");
                skin.text(g, rs[rs.length - 1], Skin.Style.MAIN_MENU, getScoreText());
                break;
            }
        }
        return updateRect;
    }
    
    /**
     * Multiplies the total by the difficulty's multiplier and truncates toward zero with the int
     * cast. For example, 1234 × 1.5 = 1851.0 gives 1851.
     */
    private int getAdjScore() {
        return (int) (game.getUniverse().getScores().getTotalScore() * game.getUniverse().difficultyLevel.scoreMultiplier);
    }
    
    /**
     * Builds text such as "1234 x <multiplier text> (<difficulty name>) = 1851" from the same
     * total and difficulty that getAdjScore uses.
     */
    private String getScoreText() {
        return game.getUniverse().getScores().getTotalScore() + " x " + game.getUniverse().difficultyLevel.scoreMultText + " (" + game.getUniverse().difficultyLevel.name + ") = " + getAdjScore();
    }
    
    /**
     * Quits at once. No confirmation is asked.
     */
    public void doQuitCheck() {
        game.quit();
    }

    public Object drag(Graphics2D g, Point p, Object dragOwner) { return null; }
    public void forceUpdate() { }
    public void mouseReleased() { }
    public void keyReleased(KeyEvent e) { }
    public void mouseMoved(Graphics2D g, Point p) { }
    /**
     * Rebuilds the current mode's rectangles to hit-test the point. The first button that contains
     * the point wins, and a point outside every button is ignored.
     */
    public void click(Graphics2D g, Point p) {
        switch (mode) {
            case MAIN_MENU: {
                Rectangle[] rs = getMainMenuRects(g);
                if (rs[0].contains(p)) {
                    game.showGameSetup();
                    return;
                }
                if (rs[1].contains(p)) {
                    game.startTutorial();
                    return;
                }
                if (rs[2].contains(p)) {
                    mode = HIGH_SCORES;
                    game.update();
                    return;
                }
                if (rs[3].contains(p)) {
                    game.showSettings();
                    return;
                }
                if (rs[5].contains(p)) {
                    doQuitCheck();
                    return;
                }
                break;
            }
            case HIGH_SCORES: {
                Rectangle[] rs = getHighScoresRects(g);
                if (rs[2].contains(p)) {
                    mode = MAIN_MENU;
                    game.update();
                    return;
                }
                break;
            }
            case CONFIRM_FULLSCREEN: {
                Rectangle[] rs = getConfirmFullscreenRects(g);
                if (rs[2].contains(p)) {
                    // Cancels the countdown first so that the revert cannot run, then applies the
                    // new settings and saves them so they persist.
                    confirmCountdownTask.cancel();
                    game.getPrefs().applyRestartables();
                    game.getPrefs().save();
                    mode = MAIN_MENU;
                    game.update();
                    return;
                }
                break;
            }
            case SCORE: {
                Rectangle[] rs = getScoreRects(g);
                if (rs[2].contains(p)) {
                    // Shows the high-score list when enterHighScore returns true, otherwise the
                    // main menu.
                    if (game.enterHighScore()) {
                        setMode(HIGH_SCORES);
                    } else {
                        setMode(MAIN_MENU);
                    }
                    game.update();
                    return;
                }
                break;
            }
        }
    }
    /**
     * Keyboard shortcuts that mirror the buttons. Letters are compared with getKeyChar, so only
     * the lowercase characters match. Enter and Escape are compared with key codes.
     */
    public void keyPressed(KeyEvent e) {
        switch (mode) {
            case MAIN_MENU: {
                if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyChar() == 'n') {
                    game.showGameSetup();
                    return;
                }
                if (e.getKeyChar() == 't') {
                    game.startTutorial();
                    return;
                }
                if (e.getKeyChar() == 'h') {
                    mode = HIGH_SCORES;
                    game.update();
                    return;
                }
                if (e.getKeyChar() == 's') {
                    game.showSettings();
                    return;
                }
                // Escape or 'q' quits, the same as the Quit button.
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE || e.getKeyChar() == 'q') {
                    doQuitCheck();
                }
                break;
            }
            case HIGH_SCORES: {
                if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_ESCAPE || e.getKeyChar() == 'c') {
                    mode = MAIN_MENU;
                    game.update();
                    return;
                }
                break;
            }
            // The only handling of SETTINGS in this class: Enter or 'o' returns to the main menu.
            case SETTINGS: {
                if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyChar() == 'o') {
                    mode = MAIN_MENU;
                    game.update();
                    return;
                }
                break;
            }
            case SCORE: {
                // Escape acts like OK here as well, moving on to the high scores or the main menu.
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE || e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyChar() == 'o') {
                    if (game.enterHighScore()) {
                        setMode(HIGH_SCORES);
                    } else {
                        setMode(MAIN_MENU);
                    }
                    game.update();
                }
                break;
            }
                    
        }
    }

    /**
     * This view has no tooltips, so it always returns null.
     */
    public String getTooltipText(Graphics2D g, Point p) { return null; }
    
    public void mouseWheel(Graphics2D g, Point mousePoint, int amount) { }
    
    /**
     * Created once in the constructor, and the same object is returned by every update.
     */
    private final Rectangle updateRect;
}
