package com.braveno.sess.gui;

import com.braveno.sess.Badge;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Draws and measures every window, button, text and widget of the game in one look. The get...Rect
 * methods give the area the matching drawing method fills, so a caller measures first and then
 * draws into the returned rectangle.
 */
public interface Skin {
	/**
	 * The look of a piece of text, window or button: each skin picks its font, colours, spacing
	 * and background from it.
	 */
	public enum Style {
		MAIN_MENU,
		MAIN_MENU_TITLE,
		MAIN_MENU_INPUT,
		MAIN_MENU_IMPORTANT,
		TUTORIAL_SUGGESTION,
		REMINDER,
		HELP,
		HELP_TITLE,
		SLIDESHOW,
		DATE,
		STAR,
		UNEXPLORED_STAR,
		EXPLORED_NOTICE,
		UNEXPLORED_NOTICE,
		PLAYER_SHIP,
		OTHER_SHIP,
		UNSAFE_DESTINATION,
		IMPOSSIBLE_DESTINATION,
		BLOCKED_NOTICE,
		PREVIEW_NOTICE,
		ENGAGE,
		ENGAGE_BLINK,
		SEND_DISTRESS_CALL,
		ENCOUNTER,
		ENCOUNTER_TITLE,
		SHIP_INFO,
		SHIP_INFO_IMPORTANT,
		ERROR,
		DAMAGE,
		MORE_FUEL,
		CREW_INTRO,
		CREW_INTRO_BIG,
		CREW_INTRO_HEADER,
		CREW_INTRO_SMALL,
		ADDON_CHOOSER,
		TRADE_SCREEN,
		TRADE_SCREEN_BIG,
		TRADE_SCREEN_FEEDBACK_NO,
		TRADE_SCREEN_FEEDBACK_YES,
		COMBAT_GUI,
		COMBAT_GUI_BARS,
		COMBAT_GUI_SHIP_NAME,
		COMBAT_ACTIONS,
		COMBAT_EFFECTS,
		COMBAT_NOTICE,
		COMBAT_NOTICE_BIG,
		MY_COMBAT_SHIP,
		COMBAT_SHIP,
		SHIP_EFFECTS,
		SIDEBAR_SHIP_EFFECTS,
		SHIP_EVADE,
		DISABLED_NOTICE,
		OBSTRUCTION_NOTICE,
		OBSTRUCTION_NOTICE_SMALL,
		ASTEROID_WARNING,
		FLEE_NOTICE,
		FLEE_INSTRUCTIONS,
		WAIT_NOTICE,
		WAIT_INSTRUCTIONS,
		END_COMBAT_TURN,
		END_COMBAT_TURN_BLINK
	}

	/**
	 * The picture on an icon button. RoundSkin loads it from "buttons/" plus the lowercased name.
	 */
	public enum ButtonIcon {
		/**
		 * Renaming a constant changes the file RoundSkin loads for it.
		 */
		USE,
		EQUIP,
		UNEQUIP,
		TALK,
		CHECK_BOX,
		RADIO_BUTTON
	}

	/**
	 * Sets a named drawing option, such as large text.
	 */
	public void setHint(String name, boolean value);

	/**
	 * Fills rect; getWindowInnerRect gives the part of it content may use.
	 */
	public void window(Graphics2D g, Rectangle rect, Style s);

	/**
	 * Draws a row of equal-width tabs with the selected one highlighted.
	 */
	public void tabSelector(Graphics2D g, Rectangle r, Style s, String[] tabs, int selected);

	/**
	 * Draws text wrapped to the rectangle's width.
	 */
	public void text(Graphics2D g, Rectangle rect, Style s, String text);

	/**
	 * Like text(), and marks the character at highlightChar as a shortcut; -1 marks none.
	 */
	public void text(Graphics2D g, Rectangle rect, Style s, String text, int highlightChar);

	/**
	 * Fills the rectangle from getTextFieldRect for the same style, width and text.
	 */
	public void textField(Graphics2D g, Rectangle rect, Style s, String text, boolean hasFocus);

	/**
	 * Like the button() below with no shortcut marked. Measure it first with getButtonRect.
	 */
	public void button(Graphics2D g, Rectangle rect, Style s, String text, boolean enabled);

	/**
	 * Like button(), and marks the character at highlightChar as a shortcut; -1 marks none.
	 */
	public void button(Graphics2D g, Rectangle rect, Style s, String text, boolean enabled, int highlightChar);

	/**
	 * Fills the rectangle from getIconButtonRect for the same icon.
	 */
	public void iconButton(Graphics2D g, Rectangle r, ButtonIcon i, boolean selected);

	/**
	 * Draws a list frame with its scroll bar; scroll runs from 0 to scrollRange.
	 */
	public void scrollList(Graphics2D g, Rectangle r, Style s, int scrollRange, int scroll);

	/**
	 * Draws a tooltip into a rectangle from getTooltipRect.
	 */
	public void tooltip(Graphics2D g, Rectangle r, String text);

	/**
	 * Draws a ship's course on the star map; nebula courses are dashed.
	 */
	public void travelLine(Graphics2D g, Point from, Point to, Style s, boolean inNebula);

	/**
	 * Draws a badge at topLeft and returns where the next badge goes.
	 */
	public Point badge(Graphics2D g, Point topLeft, Badge badge);

	/**
	 * Draws a slider whose knob sits at value, from 0 to 1.
	 */
	public void slider(Graphics2D g, Rectangle r, double value, Style s);

	/**
	 * The width of every icon button, whatever the icon.
	 */
	public int getIconButtonWidth();

	public int getIconButtonHeight();

	/**
	 * Badge size, as badge() steps from one to the next.
	 */
	public int getBadgeWidth();

	public int getBadgeHeight();

	public Color getHighlightColor();

	/**
	 * The usual gap in pixels between neighbouring items.
	 */
	public int getDefaultSpacing();

	/**
	 * Height of the rectangle getSliderRect returns.
	 */
	public int getSliderHeight();

	/**
	 * The area inside a window's frame that content may use.
	 */
	public Rectangle getWindowInnerRect(Graphics2D g, Rectangle r, Style s);

	/**
	 * Measures text wrapped to width, placed at topLeft.
	 */
	public Rectangle getTextRect(Graphics2D g, Point topLeft, Style s, int width, String text);

	/**
	 * Measures a text field of the given width at topLeft, for textField.
	 */
	public Rectangle getTextFieldRect(Graphics2D g, Point topLeft, Style s, int width, String text);

	/**
	 * Measures a button whose label wraps to fit width, placed at topLeft.
	 */
	public Rectangle getButtonRect(Graphics2D g, Point topLeft, Style s, int width, String text);

	/**
	 * Measures an icon button placed at topLeft, for iconButton.
	 */
	public Rectangle getIconButtonRect(Graphics2D g, Point topLeft, ButtonIcon i);

	/**
	 * The area of a scroll list left for its entries.
	 */
	public Rectangle getScrollListInnerRect(Graphics2D g, Rectangle r, Style s);

	/**
	 * The up button of the list's scroll bar, or the down button when scrollDown is true.
	 */
	public Rectangle getScrollButtonRect(Graphics2D g, Rectangle listRect, Style s, boolean scrollDown);

	/**
	 * The scroll bar thumb for scroll out of scrollRange; scrollRange must be above 0.
	 */
	public Rectangle getScrollThumbRect(Graphics2D g, Rectangle r, Style s, int scrollRange, int scroll);

	/**
	 * The scroll bar track between the two buttons.
	 */
	public Rectangle getScrollAreaRect(Graphics2D g, Rectangle r, Style s);

	/**
	 * How far the thumb of a list of this size can travel.
	 */
	public int getScrollListScrollRange(Graphics2D g, Rectangle r, Style s);

	/**
	 * Height the tabs need at this width, for the rectangle passed to tabSelector.
	 */
	public int getTabSelectorHeight(Graphics2D g, Style s, int width, String[] tabs);

	/**
	 * The tooltip box for text shown near the pointer at p.
	 */
	public Rectangle getTooltipRect(Graphics2D g, Point p, String text);

	/**
	 * Measures a slider of the given width at topLeft, for slider.
	 */
	public Rectangle getSliderRect(Graphics2D g, Point topLeft, int width, Style s);
}
