/*
 * Single-line text entry widget that the skin draws, with a blinking "_" insert mark added after
 * the text while it has focus. Key presses edit the text only while focused: backspace removes the
 * last character, letters, digits, underscore and space are appended, and anything else is
 * ignored. Focus is set directly or, once a FocusGroup is attached, routed through that group.
 * Every visible change sets forceUpdate, which the next tick reports once so the caller knows to
 * redraw.
 */
package com.braveno.sess.gui.widget;

import com.braveno.sess.gui.Skin;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

public class ZTextField implements ZWidget, Focusable, KeySensitive {
    private Rectangle bounds;
    private String text;
    private final Skin skin;
    private final Skin.Style style;
    private boolean hasFocus;
    /**
     * Whether the insert mark is currently shown; tick flips it to make it blink.
     */
    private boolean hasInsert = true;
    private static final int INSERT_SWITCH_DELAY = 30;
    /**
     * Stays true until the first edit, so the first backspace wipes the whole preset text; setText
     * turns it back on.
     */
    private boolean springDelete = true;
    private boolean forceUpdate;
    /**
     * Starts at 0, so the first tick flips the mark at once; after reset to 30 it counts down
     * through 0, flipping every 31 ticks.
     */
    private int insertSwitchCounter = 0;
    private FocusGroup fg;
    private String tooltipText;
    public void setTooltipText(String tooltip) { this.tooltipText = tooltip; }
    
    public ZTextField(String text, Skin skin, Skin.Style style) {
        this.text = text;
        this.skin = skin;
        this.style = style;
    }
    
    public String getText() { return text; }
    public void setText(String t) { text = t; springDelete = true; forceUpdate = true; }
    
    /**
     * Both getter and setter copy, so no caller shares the stored rectangle.
     */
    @Override public Rectangle getBounds() { return new Rectangle(bounds); }
    @Override public void setBounds(Rectangle r) { bounds = new Rectangle(r); forceUpdate = true; }

    @Override public void setFocus(boolean hasFocus) {
        // Without a group the flag is set directly. With a group, the group decides, and the flag
        // comes back through setFocusFromGroup; a field that lets go leaves the group unfocused.
        if (fg == null) { this.hasFocus = hasFocus; }
        else if (hasFocus) { fg.claimFocus(this); }
        else if (this.hasFocus) { fg.claimFocus(null); }
        forceUpdate = true;
    }
    @Override public void setFocusFromGroup(boolean hasFocus) { this.hasFocus = hasFocus; }
    @Override public boolean hasFocus() { return hasFocus; }
    
    @Override public void draw(Graphics2D g) { skin.textField(g, bounds, style, text + ((hasFocus && hasInsert) ? "_" : ""), hasFocus); }

    @Override public boolean tick(Graphics2D g) {
        if (insertSwitchCounter-- <= 0) {
            hasInsert = !hasInsert;
            insertSwitchCounter = INSERT_SWITCH_DELAY;
            forceUpdate = true;
        }
        // Reports a pending change exactly once, then clears it.
        if (forceUpdate) { forceUpdate = false; return true; }
        return false;
    }

    /**
     * Any click requests focus, going through the group when one is attached.
     */
    @Override public void click(Graphics2D g, Point clickPoint) { setFocus(true); }

    @Override public void mouseReleased() {}

    @Override public Object drag(Graphics2D g, Point dragPoint, Object dragOwner) { return dragOwner; }

    @Override public void mouseWheel(Graphics2D g, Point mousePoint, int amount) { }

    /**
     * Adds this field to the group unless it is already a member; null only drops the reference.
     */
    @Override public void setFocusGroup(FocusGroup fg) { this.fg = fg; if (fg != null && !fg.contains(this)) { fg.add(this); } }
    @Override public FocusGroup getFocusGroup() { return fg; }

    @Override public void keyPressed(KeyEvent e) {
        if (hasFocus) {
            if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
                // The first backspace clears the initial text entirely.
                if (springDelete) {
                    text = "";
                    springDelete = false;
                } else if (text.length() > 0) { text = text.substring(0, text.length() - 1); }
                forceUpdate = true;
            }
            // Backspace and other control keys yield characters the pattern rejects, so they
            // append nothing.
            String c = new String(new char[] { e.getKeyChar() });
            if (c.matches("[a-zA-Z0-9_ ]")) {
                text += c;
                springDelete = false;
                forceUpdate = true;
            }
        }
    }
    @Override public String getTooltipText(Graphics2D g, Point p) { return tooltipText; }
}
