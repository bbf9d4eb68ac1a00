/*
 * Contract for widgets drawn into a Graphics2D: bounds, painting, a per-tick update whose boolean
 * result ZTextField uses to ask for a redraw, mouse input and tooltips.
 */
package com.braveno.sess.gui.widget;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

public interface ZWidget {
    public final static int PX_PER_WHEEL = 15;
    public Rectangle getBounds();
    public void setBounds(Rectangle bounds);
    public void draw(Graphics2D g);
    public boolean tick(Graphics2D g);
    public void click(Graphics2D g, Point clickPoint);
    public void mouseReleased();
    public Object drag(Graphics2D g, Point dragPoint, Object dragOwner);
    public void mouseWheel(Graphics2D g, Point mousePoint, int amount);
    public String getTooltipText(Graphics2D g, Point p);
}
