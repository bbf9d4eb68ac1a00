/*
 * Contract for each screen: update draws a frame and returns a rectangle, and the other methods
 * take mouse, drag, key, wheel and tooltip input.
 */
package com.braveno.sess.gui;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

public interface GameView {
  Rectangle update(Graphics2D g);
  void click(Graphics2D g, Point p);
  void mouseReleased();
  Object drag(Graphics2D g, Point p, Object dragOwner);
  void mouseMoved(Graphics2D g, Point p);
  void keyPressed(KeyEvent ke);
  void keyReleased(KeyEvent ke);
  void forceUpdate();
  void mouseWheel(Graphics2D g, Point mousePoint, int amount);
  String getTooltipText(Graphics2D g, Point p);
}
