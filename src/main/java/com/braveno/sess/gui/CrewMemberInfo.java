/*
 * Shows a centred window for the crew member the universe currently marks for info: the name, an
 * emoticon badge (omitted for captains), one row per skill badge, an optional Talk button and a
 * Close button. Each draw passes the universe's current member to layout. Layout rebuilds the
 * rectangles only when that member changes, and caches the member in currentCrewMember. Clicks and
 * keys act on that cached layout and close the window by clearing the universe's info member,
 * first queuing an add-on encounter when Talk is chosen. Input handlers therefore only see the
 * member laid out by the most recent draw.
 */
package com.braveno.sess.gui;

import com.braveno.sess.CrewMember;
import com.braveno.sess.MediaProvider;
import com.braveno.sess.SkillBadge;
import com.braveno.sess.Universe;
import com.braveno.sess.gui.widget.ZWidget;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.TreeSet;

/**
 * A little window showing information about a particular crew member.
 */
public class CrewMemberInfo implements ZWidget {
    /**
     * Starting height used only to centre the window vertically; layout replaces the height with
     * one fitted to the content but keeps the top edge, so the result is only roughly centred.
     */
    private static final int WIN_APPROX_HEIGHT = 200;
    private static final int WIN_WIDTH = 300;
    private static final Skin.Style STYLE = Skin.Style.CREW_INTRO;
    private static final Skin.Style BIG_STYLE = Skin.Style.CREW_INTRO_BIG;
    private static final String TALK = "Talk";
    private static final String CLOSE = "Close";

    final private Universe u;

    private CrewMember currentCrewMember;
    /**
     * True only after layout has finished for a non-null member; getBounds and getTooltipText
     * return null while it is false.
     */
    private boolean layouted = false;

    private final int screenWidth, screenHeight;
    private final Skin skin;
    
    private Rectangle winR;
    private Rectangle nameR;
    private Rectangle emoticonR;
    private Rectangle[] badgeR;
    private Rectangle[] skillTextR;
    private Rectangle talkR, closeR;

    public CrewMemberInfo(Universe u, Skin skin, MediaProvider media, int screenWidth, int screenHeight) {
        this.u = u;
        this.skin = skin;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    @Override
    public void draw(Graphics2D g) {
        layout(g, u.getCurrentInfoCrewMember());
        skin.window(g, winR, STYLE);
        skin.text(g, nameR, BIG_STYLE, currentCrewMember.getFullName());

        // Captains get no emoticon badge, although emoticonR is still laid out for them.
        if (!currentCrewMember.properties.contains("isCaptain")) {
          skin.badge(g, emoticonR.getLocation(), currentCrewMember.getEmoticon());
        }
        
        // The counter pairs each badge with the rectangles that layout built while iterating the
        // same set in the same order.
        TreeSet<SkillBadge> skillBadges = currentCrewMember.getBadgesNoEmoticon();
        int i = 0;
        for (SkillBadge b : skillBadges) {
          skin.badge(g, badgeR[i].getLocation(), b);
          skin.text(g, skillTextR[i], STYLE, b.getDescription());
          i++;
        }

        // Matches layout, which leaves talkR null when there is no encounter; the button is still
        // drawn but disabled while talkEnabled is false.
        if (currentCrewMember.getEncounter() != null) skin.button(g, talkR, STYLE, TALK, talkEnabled());
        skin.button(g, closeR, STYLE, CLOSE, true);
    }

    /**
     * Talking is blocked while the player's ship is fleeing or while encounters are already
     * running.
     */
    private boolean talkEnabled() {
        return !u.myShip().getController().isFleeing() && !u.getEncountersAreRunning();
    }

    @Override
    public void click(Graphics2D g, Point p) {
        if (currentCrewMember == null) return;
        // The window is closed before the encounter is queued for the cached member; the null
        // check on talkR covers members without an encounter.
        if (talkR != null && talkEnabled() && talkR.contains(p)) {
            u.setCurrentInfoCrewMember(null);
            u.getEStack().enqueueAddonEncounter(currentCrewMember);
        }
        if (closeR.contains(p)) {
            u.setCurrentInfoCrewMember(null);
        }
    }

    /**
     * T talks under the same conditions as the Talk button; Escape, Enter and C close the window.
     */
    public void keyPressed(KeyEvent e) {
        if (currentCrewMember == null) return;
        int kc = e.getKeyCode();
        if (kc == KeyEvent.VK_T && talkR != null && talkEnabled()) {
            u.setCurrentInfoCrewMember(null);
            u.getEStack().enqueueAddonEncounter(currentCrewMember);
        }
        if (kc == KeyEvent.VK_ESCAPE || kc == KeyEvent.VK_ENTER || kc == KeyEvent.VK_C) {
            u.setCurrentInfoCrewMember(null);
        }
    }

    /**
     * Rectangles are rebuilt only when the member object changes (an identity comparison), so
     * repeated draws reuse the cached layout; a null member clears the cache, so click and
     * keyPressed then ignore input.
     */
    private void layout(Graphics2D g, CrewMember cm) {
        if (cm == null) {
            layouted = false;
            currentCrewMember = null;
            return;
        }
        if (cm == currentCrewMember) return;
        layouted = false;
        winR = new Rectangle((screenWidth - WIN_WIDTH) / 2, (screenHeight - WIN_APPROX_HEIGHT) / 2, WIN_WIDTH, WIN_APPROX_HEIGHT);
        Rectangle innerR = skin.getWindowInnerRect(g, winR, STYLE);

        nameR = skin.getTextRect(g, innerR.getLocation(), BIG_STYLE, innerR.width, cm.getFullName());

        // Pinned to the inner rectangle's top-right corner, nudged one pixel right and one pixel
        // up.
        emoticonR = new Rectangle(innerR.x + innerR.width - skin.getIconButtonWidth() + 1, innerR.y - 1,
                skin.getIconButtonWidth(), skin.getIconButtonHeight());

        Point topLeft = new Point(innerR.x, nameR.y + nameR.height + skin.getDefaultSpacing());
        
        TreeSet<SkillBadge> skillBadges = cm.getBadgesNoEmoticon();
        badgeR = new Rectangle[skillBadges.size()];
        skillTextR = new Rectangle[skillBadges.size()];
        int i = 0;
        for (SkillBadge b : skillBadges) {
            badgeR[i] = new Rectangle(topLeft.x, topLeft.y, skin.getIconButtonWidth(), skin.getIconButtonHeight());
            // Text starts after the badge width plus spacing, one pixel below the badge top, and
            // may use the inner width minus the icon width and spacing.
            skillTextR[i] = skin.getTextRect(g, new Point(topLeft.x + skin.getBadgeWidth() + skin.getDefaultSpacing(), topLeft.y + 1), STYLE, innerR.width - skin.getIconButtonWidth() - skin.getDefaultSpacing(), b.getDescription());
            // Short text is centred against the icon: for example, with an icon height of 32 and a
            // text height of 16, the text moves down 8 + 1 = 9 pixels.
            if (skillTextR[i].height < skin.getIconButtonHeight()) {
                skillTextR[i].y += (skin.getIconButtonHeight() - skillTextR[i].height) / 2 + 1;
            }
            // Rows advance by the badge height plus spacing, whatever the height of their text.
            topLeft.y += badgeR[i].height + skin.getDefaultSpacing();
            i++;
        }
        topLeft.y += skin.getDefaultSpacing();

        if (cm.getEncounter() != null) {
            talkR = skin.getButtonRect(g, topLeft, STYLE, innerR.width, TALK);
            // Centres the button: x = inner x + (inner width − button width) / 2.
            talkR.x = innerR.x + (innerR.width - talkR.width) / 2;
            topLeft.y += talkR.height + skin.getDefaultSpacing();
        } else {
            talkR = null;
        }

        closeR = skin.getButtonRect(g, topLeft, STYLE, innerR.width, CLOSE);
        closeR.x = innerR.x + (innerR.width - closeR.width) / 2;

        // Fits the window so it ends two spacings below the Close button.
        winR.height = (closeR.y + closeR.height + skin.getDefaultSpacing() * 2) - winR.y;

        // Set only after every rectangle exists, so the early identity return never reuses a
        // half-built layout.
        this.currentCrewMember = cm;
        layouted = true;
    }

    @Override
    public String getTooltipText(Graphics2D g, Point p) {
        if (!layouted) {
            return null;
        }

        if (emoticonR.contains(p)) {
          return currentCrewMember.getEmoticon().getDescription();
        }
        
        return null;
    }

    @Override
    public void mouseReleased() {
    }

    @Override
    public Object drag(Graphics2D g, Point dragPoint, Object dragOwner) {
        return dragOwner;
    }

    @Override
    public void mouseWheel(Graphics2D g, Point mousePoint, int amount) {
    }

    @Override
    public Rectangle getBounds() {
        // Returns a copy, so callers cannot move or resize winR.
        return layouted ? new Rectangle(winR) : null;
    }

    @Override
    public void setBounds(Rectangle bounds) {
        // Placement is derived from the screen size in layout, so outside bounds are rejected.
        throw new UnsupportedOperationException("Not supported.");
    }

    @Override
    public boolean tick(Graphics2D g) {
        return false;
    }
}
