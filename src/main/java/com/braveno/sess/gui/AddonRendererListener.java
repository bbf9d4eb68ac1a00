/*
 * Draws addon entries as rows of a scroll list and answers clicks and tooltips on them, while
 * subclasses decide which icon buttons exist, their tooltips and their actions. Buttons sit in a
 * row at the left, text follows after room reserved for getNumberOfButtons() buttons, and skill
 * badges stack down the right edge. Row height, button rectangles and the text rectangle are
 * recomputed from the skin on every call. As a result, draw, click and getTooltipText agree on
 * geometry as long as getButtons returns the same array length for an addon each time.
 */
package com.braveno.sess.gui;

import com.braveno.sess.MediaProvider;
import com.braveno.sess.ShipAddon;
import com.braveno.sess.SkillBadge;
import com.braveno.sess.gui.widget.ZScrollList;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

public abstract class AddonRendererListener<T extends ShipAddon> implements ZScrollList.ElementRenderer<AddonEntry<T>>, ZScrollList.ElementClickListener<AddonEntry<T>> {	
	public final Skin skin;
	public final MediaProvider media;
	
	public static final Color ADDED_BG = new Color(127, 255, 127, 63);
	public static final Color REMOVED_BG = new Color(255, 63, 63, 63);
	public static final Color BG_SHADE = new Color(255, 255, 255, 31);
	public static final Color HIGHLIGHT_C = RoundSkin.HIGHLIGHT_C;
	
	public static final int ELEMENT_TO_ELEMENT = 2;
	
	public abstract int getNumberOfButtons();
	public boolean isButtonSelected(T item, int elementNumber, int buttonNumber) { return false; }
	public abstract Skin.ButtonIcon[] getButtons(T addon);
	public void clickNotOnButton(T addon, int elementNumber) { }
	public abstract String[] getButtonTooltips(T addon, int elementNumber);
	public abstract void clickButton(T addon, int elementNumber, int buttonNumber);
	
	public AddonRendererListener(Skin skin, MediaProvider media) {
		this.skin = skin;
		this.media = media;
	}
	
	@Override
	public int getElementHeight(Graphics2D g, int listWidth, AddonEntry<T> element) {
		int adjListWidth = getListWidth(listWidth, element);
		
		// At least one icon row even with no badges; with 3 badges and icon height 20 this is 3 *
		// (20 + 2) = 66.
		int buttonsHeight = Math.max(1, element.addon.getBadges().size()) * (skin.getIconButtonHeight() + ELEMENT_TO_ELEMENT);
		
		// Taller of badge column and text, plus 2 padding and the gap minus 1: 66 and a 30-pixel
		// text give 66 + 3 = 69.
		return Math.max(buttonsHeight, getTextRect(g, adjListWidth, element).height) + 2 + ELEMENT_TO_ELEMENT - 1;
	}

	@Override
	public int draw(Graphics2D g, int listWidth, AddonEntry<T> element, int elementNumber) {
		int elementHeight = getElementHeight(g, listWidth, element);
		
		// Even rows get a faint shade for striping; a highlighted row uses the highlight colour on
		// any row, and the fill leaves the gap minus one pixel unpainted.
		if (elementNumber % 2 == 0 || element.highlighted) {
			g.setColor(element.highlighted ? HIGHLIGHT_C : BG_SHADE);
			g.fillRect(0, 0, listWidth, elementHeight - ELEMENT_TO_ELEMENT + 1);
		}
		
		// Added or removed rows get a translucent green or red wash on top of any stripe.
		if (element.type != AddonEntry.Type.NORMAL) {
			if (element.type == AddonEntry.Type.ADDED) { g.setColor(ADDED_BG); }
			if (element.type == AddonEntry.Type.REMOVED) { g.setColor(REMOVED_BG); }
			g.fillRect(0, 0, listWidth, elementHeight - ELEMENT_TO_ELEMENT + 1);
		}
		
		int adjListWidth = getListWidth(listWidth, element);
		
		// Removed rows show no buttons, matching click and getTooltipText, which also skip buttons
		// for them.
		if (element.type != AddonEntry.Type.REMOVED) {
			Skin.ButtonIcon[] bs = getButtons(element.addon);
			for (int i = 0; i < bs.length; i++) {
				skin.iconButton(g, getButtonRect(g, element, i), bs[i], isButtonSelected(element.addon, elementNumber, i));
			}
		}

		Rectangle tr = getTextRect(g, adjListWidth, element);			
		skin.text(g, tr, Skin.Style.SHIP_INFO, getText(element));
		
		// Badges start 4 pixels left of the badge column's right edge; skin.badge returns the
		// position for the next one.
		Point p = new Point(listWidth - skin.getBadgeWidth() - 4, 1);
		for (SkillBadge badge : element.addon.getBadges()) {
			p = skin.badge(g, p, badge);
		}
		return elementHeight;
	}
	
	public String getText(AddonEntry<T> element) {
		// A quantity of 3 gives "3 " plus the plural; one, zero or negative quantities show the
		// singular name.
		if (element.quantity > 1) {
			return element.quantity + " " + element.addon.getPlural();
		} else {
			return element.addon.getName();
		}
	}
	
	@Override
	public void click(Graphics2D g, AddonEntry<T> element, Point p, int elementNumber) {
		// Removed rows ignore clicks entirely and never reach clickNotOnButton.
		if (element.type == AddonEntry.Type.REMOVED) { return; }
		int length = getButtons(element.addon).length;
		for (int i = 0; i < length; i++) {
			if (getButtonRect(g, element, i).contains(p)) {
				clickButton(element.addon, elementNumber, i);
				return;
			}
		}
		
		clickNotOnButton(element.addon, elementNumber);
	}
	
	@Override
	public String getTooltipText(Graphics2D g, int listWidth, AddonEntry<T> element, Point p, int elementNumber) {
		if (element.type != AddonEntry.Type.REMOVED) {
			int length = getButtons(element.addon).length;
			// The tooltip array must have at least as many entries as getButtons returns, since it
			// is indexed by button number.
			String[] tooltips = getButtonTooltips(element.addon, elementNumber);
			for (int i = 0; i < length; i++) {
				if (getButtonRect(g, element, i).contains(p)) {
					return tooltips[i];
				}
			}
		}
		// Badge hit boxes start where draw places the first badge and step down by icon height
		// plus gap. The first box containing the point wins; otherwise the addon description is
		// returned.
		Rectangle r = new Rectangle(listWidth - skin.getBadgeWidth() - 4, 1, skin.getBadgeWidth(), skin.getIconButtonHeight());
		for (SkillBadge badge : element.addon.getBadges()) {
			if (r.contains(p)) {
				return badge.getDescription();
			}
			r.y += skin.getIconButtonHeight() + ELEMENT_TO_ELEMENT;
		}

		return element.addon.getDescription();
	}
	
	private Rectangle getTextRect(Graphics2D g, int listWidth, AddonEntry<T> element) {
		// Text starts after room for every possible button, not just this addon's: with 2 buttons
		// of width 20 it starts at x = 22 * 2 + 2 = 46.
		Point topLeft = new Point((2 + skin.getIconButtonWidth()) * getNumberOfButtons() + 2, 1);
		int width = listWidth - topLeft.x;

		Rectangle tr = skin.getTextRect(g, topLeft, Skin.Style.SHIP_INFO, width, getText(element));
		// Text shorter than an icon button is centred vertically against the button row.
		if (tr.height < skin.getIconButtonHeight()) { tr.y += (skin.getIconButtonHeight() - tr.height) / 2; }
		return tr;
	}
	
	private Rectangle getButtonRect(Graphics2D g, AddonEntry<T> element, int buttonNumber) {
		// Buttons step right by their width plus 2; the button array is fetched again only to size
		// the rectangle.
		return skin.getIconButtonRect(g, new Point((skin.getIconButtonWidth() + 2) * buttonNumber, 0), getButtons(element.addon)[buttonNumber]);
	}
	private int getListWidth(int listWidth, AddonEntry<T> element) {
		if (element.addon.getBadges().size() > 0) {
			// Reserves the badge column plus 6 pixels so text stops before the badges.
			return listWidth - skin.getBadgeWidth() - 6;
		}
		return listWidth;
	}
}
