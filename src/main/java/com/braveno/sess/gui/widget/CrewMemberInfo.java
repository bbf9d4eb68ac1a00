/*
 * Paints a crew member's card inside a skinned window, with the full name at the top, then one row
 * of skill badges each followed by its description, then a longer description. The small-text flag
 * picks a smaller window style and a smaller name style. The widget takes no input: its event
 * methods do nothing, return false or null, or pass the drag owner back.
 */
package com.braveno.sess.gui.widget;

import com.braveno.sess.CrewMember;
import com.braveno.sess.SkillBadge;
import com.braveno.sess.gui.Skin;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

public class CrewMemberInfo implements ZWidget {
	private Rectangle bounds;
	private final CrewMember cm;
	private final Skin skin;
	/**
	 * When true, the window uses CREW_INTRO_SMALL and the name uses CREW_INTRO instead of
	 * CREW_INTRO_BIG. Badge text and the description ignore it.
	 */
	private boolean smallText = false;

	public void setSmallText(boolean smallText) {
		this.smallText = smallText;
	}

	public CrewMemberInfo(CrewMember cm, Skin skin) {
		this.cm = cm;
		this.skin = skin;
	}

	public Rectangle getBounds() {
		return new Rectangle(bounds);
	}

	public void setBounds(Rectangle bounds) {
		// Stores a copy, so later changes to the caller's rectangle do not move the widget.
		// getBounds also hands out a copy.
		this.bounds = new Rectangle(bounds);
	}

	public void draw(Graphics2D g) {
		// The constructor leaves bounds null, so nothing is drawn until setBounds has been called.
		if (bounds == null) { return; }
		skin.window(g, bounds, smallText ? Skin.Style.CREW_INTRO_SMALL : Skin.Style.CREW_INTRO);
		Rectangle inner = skin.getWindowInnerRect(g, bounds, smallText ? Skin.Style.CREW_INTRO_SMALL : Skin.Style.CREW_INTRO);
		Rectangle nameR = skin.getTextRect(g, inner.getLocation(), smallText ? Skin.Style.CREW_INTRO : Skin.Style.CREW_INTRO_BIG, inner.width, cm.getFullName());
		skin.text(g, nameR, smallText ? Skin.Style.CREW_INTRO : Skin.Style.CREW_INTRO_BIG, cm.getFullName());
    // The badge row starts at the inner left edge, one default spacing below the name.
    Point topLeft = new Point(inner.x, nameR.y + nameR.height + skin.getDefaultSpacing());
    int skillsH = 0;
    // Badges run left to right on one row, as high as its tallest entry. With no badges, skillsH
    // stays 0 and the description starts right under the name.
    for (SkillBadge b : cm.getBadgesNoEmoticon()) {
      skin.badge(g, topLeft, b);
      // Each description sits right of its badge and one pixel lower. Its width runs to the inner
      // right edge, minus one icon-button width and a spacing. Example: inner.x 10, width 200,
      // topLeft.x 10, button width 30, spacing 4 gives 10+200-10-30-4 = 166.
      Rectangle skillDescR = skin.getTextRect(g, new Point(topLeft.x + skin.getBadgeWidth() + skin.getDefaultSpacing(), topLeft.y + 1), Skin.Style.CREW_INTRO, inner.x + inner.width - topLeft.x - skin.getIconButtonWidth() - skin.getDefaultSpacing(), b.getDescription());
      // Text shorter than an icon button is centred against it. For example, button height 24 and
      // text height 16 move the text down 4. The row then counts the button height plus a spacing.
      if (skillDescR.height < skin.getIconButtonHeight()) {
        skillDescR.y += (skin.getIconButtonHeight() - skillDescR.height) / 2;
        skillsH = Math.max(skillsH, skin.getIconButtonHeight() + skin.getDefaultSpacing());
      } else {
        skillsH = Math.max(skillsH, skillDescR.height + skin.getDefaultSpacing());
      }
      skin.text(g, skillDescR, Skin.Style.CREW_INTRO, b.getDescription());
      // The next badge starts one spacing past this description's right edge, so each later
      // description gets less width.
      topLeft.x = skillDescR.x + skillDescR.width + skin.getDefaultSpacing();
    }
    // A member with the isCaptain property gets fixed text, and a null description becomes empty.
    String desc = cm.properties.contains("isCaptain") ? "This is you." : cm.getDescription() == null ? "" : cm.getDescription();
		Rectangle cvR = skin.getTextRect(g, new Point(inner.x, nameR.y + nameR.height + skin.getDefaultSpacing() + skillsH), Skin.Style.CREW_INTRO, inner.width, desc);
		// If the description would reach within 3 pixels of the inner bottom edge, it is measured
		// again and drawn in the smaller style.
		if (cvR.height + cvR.y > inner.height + inner.y - 3) {
			cvR = skin.getTextRect(g, new Point(inner.x, nameR.y + nameR.height + skin.getDefaultSpacing() + skillsH), Skin.Style.CREW_INTRO_SMALL, inner.width, desc);
			skin.text(g, cvR, Skin.Style.CREW_INTRO_SMALL, desc);
		} else {
			skin.text(g, cvR, Skin.Style.CREW_INTRO, desc);
		}
	}

	public boolean tick(Graphics2D g) { return false; }

	public void click(Graphics2D g, Point clickPoint) {}

	public void mouseReleased() {}

	public Object drag(Graphics2D g, Point dragPoint, Object dragOwner) {
		return dragOwner;
	}

	public void mouseWheel(Graphics2D g, Point mousePoint, int amount) {}

	public String getTooltipText(Graphics2D g, Point p) {
		return null;
	}
}
