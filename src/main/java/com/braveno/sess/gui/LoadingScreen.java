/*
 * Full-screen view that draws a black fill, the main menu background if one is loaded, and a
 * centred "Loading..." title. It ignores all input.
 */
package com.braveno.sess.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

public class LoadingScreen implements GameView {
  private final int width;
  private final int height;
  private Skin skin;
  private final Rectangle updateRect;

  public LoadingScreen(Skin skin, int width, int height) {
    this.skin = skin;
    this.width = width;
    this.height = height;
    updateRect = new Rectangle(0, 0, width, height);
  }

  @Override
  public Rectangle update(Graphics2D g) {
    g.setColor(Color.BLACK);
    g.fillRect(0, 0, width, height);
    // The shared background can be null, in which case only the black fill remains.
    if (MainMenu.BACKGROUND != null) {
      g.drawImage(MainMenu.BACKGROUND, 0, 0, null);
    }
    // Measured at the origin with a 1000-pixel width limit only to get its size, then centred. For
    // example, a 300-wide text on a 1280-wide screen gets x = 490.
    Rectangle r = skin.getTextRect(g, new Point(0, 0), Skin.Style.MAIN_MENU_TITLE, 1000, "Loading...");
    r.x = (width - r.width) / 2;
    r.y = (height - r.height) / 2;
    skin.text(g, r, Skin.Style.MAIN_MENU_TITLE, "Loading...");
    // The whole screen is repainted on each call, so the full rectangle is always reported as
    // changed.
    return updateRect;
  }

  @Override
  public void click(Graphics2D g, Point p) {}

  @Override
  public void mouseReleased() {}

  @Override
  public Object drag(Graphics2D g2, Point p, Object dragOwner) {
    // Never claims drag ownership.
    return null;
  }

  @Override
  public void keyPressed(KeyEvent ke) {}

  @Override
  public void keyReleased(KeyEvent ke) {}

  @Override
  public void forceUpdate() {}

  @Override
  public void mouseMoved(Graphics2D g2, Point p) {}

  @Override
  public String getTooltipText(Graphics2D g, Point p) { return null; };

  @Override
  public void mouseWheel(Graphics2D g, Point mousePoint, int amount) {
  }
}
