/*
 * Shows a window listing crew members in a scroll list and reports the one clicked, or null on
 * Cancel. The constructor wraps each member in an AddonEntry and centers the window; layout waits
 * for the first draw because measuring text needs a Graphics2D. The list uses this class as its
 * model and listener, and clickNotOnButton calls answer, which records only the first choice and
 * wakes every thread waiting on notifyMe, so a caller can wait on that object and then read
 * isSelectionMade and getSelectedCrewMember.
 */
package com.braveno.sess.gui.combat;

import com.braveno.sess.CrewMember;
import com.braveno.sess.MediaProvider;
import com.braveno.sess.gui.AddonEntry;
import com.braveno.sess.gui.AddonRendererListener;
import com.braveno.sess.gui.Skin;
import com.braveno.sess.gui.widget.ZScrollList;
import com.braveno.sess.gui.widget.ZWidget;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SingleCrewMemberChooser extends AddonRendererListener<CrewMember> implements ZWidget, ZScrollList.Model<AddonEntry<CrewMember>> {
	public static final int WIDTH = 300, HEIGHT = 300;
	private static final String INFO = "Click on a crew member to consult with them.";
	private Rectangle bounds;
	private Rectangle infoTextRect, cancelRect;
	private ZScrollList<AddonEntry<CrewMember>> cmL;
	private boolean layouted = false;
	public boolean isSelectionMade() {
		return selectionMade;
	}
	private final Object notifyMe;
	private final List<AddonEntry<CrewMember>> cms;
	private boolean selectionMade = false;

	public CrewMember getSelectedCrewMember() {
		return selectedCrewMember;
	}

	private CrewMember selectedCrewMember = null;
	public SingleCrewMemberChooser(List<CrewMember> cms, int scrWidth, int scrHeight, Skin skin, MediaProvider media, Object notifyMe) {
		super(skin, media);
		ArrayList<AddonEntry<CrewMember>> l = new ArrayList(cms.size());
		for (CrewMember cm : cms) {
			l.add(AddonEntry.normal(cm, 1, false));
		}
		this.cms = Collections.unmodifiableList(l);
		this.notifyMe = notifyMe;
		// On an 800x600 screen the 300x300 window sits at 250,150.
		bounds = new Rectangle((scrWidth - WIDTH) / 2, (scrHeight - HEIGHT) / 2, WIDTH, HEIGHT);
		cmL = new ZScrollList(this, this, this, skin, Skin.Style.COMBAT_GUI, bounds);
	}
	
	/**
	 * Later calls are ignored, so a click after Cancel cannot replace the answer. notifyAll has to
	 * run while holding the monitor of the same object.
	 */
	private void answer(CrewMember cm) {
		if (!selectionMade) {
			selectionMade = true;
			selectedCrewMember = cm;
			synchronized(notifyMe) { notifyMe.notifyAll(); }
		}
	}

	public void cancel() {
		answer(null);
	}
	
	@Override
	public Rectangle getBounds() {
		return bounds;
	}

	/**
	 * New bounds invalidate the layout; the next draw recomputes the button, text and list
	 * rectangles.
	 */
	@Override
	public void setBounds(Rectangle bounds) {
		this.bounds = bounds;
		layouted = false;
	}

	@Override
	public void draw(Graphics2D g) {
		if (!layouted) {
			Rectangle inner = skin.getWindowInnerRect(g, bounds, Skin.Style.COMBAT_GUI);
			cancelRect = skin.getButtonRect(g, new Point(0, 0), Skin.Style.COMBAT_GUI, inner.width, "Cancel");
			cancelRect.x = inner.x + ((inner.width - cancelRect.width) / 2);
			cancelRect.y = inner.y + inner.height - cancelRect.height;
			infoTextRect = skin.getTextRect(g, inner.getLocation(), Skin.Style.COMBAT_GUI, inner.width, INFO);

			// The list fills the gap between the info text and the Cancel button, with one default
			// spacing above and one below it.
			Rectangle listR = new Rectangle(inner.x, infoTextRect.y + infoTextRect.height + skin.getDefaultSpacing(), inner.width, cancelRect.y - infoTextRect.y - infoTextRect.height - (2 * skin.getDefaultSpacing()));
			cmL.setBounds(listR);
			layouted = true;
		}
		skin.window(g, bounds, Skin.Style.COMBAT_GUI);
		skin.text(g, infoTextRect, Skin.Style.COMBAT_GUI, INFO);
		cmL.draw(g);
		skin.button(g, cancelRect, Skin.Style.COMBAT_GUI, "Cancel", true, 0);
	}

	@Override
	public boolean tick(Graphics2D g) {
		// Before layout the list has no computed bounds, so it is not ticked.
		return (layouted)? cmL.tick(g) : true;
	}

	@Override
	public void click(Graphics2D g, Point clickPoint) {
		if (layouted) {
			if (cmL.getBounds().contains(clickPoint)) {
				cmL.click(g, clickPoint);
			} else if (cancelRect.contains(clickPoint)) {
				cancel();
			}
		}
	}

	@Override
	public void mouseReleased() {
		if (!layouted) return;
		
		cmL.mouseReleased();
	}

	@Override
	public Object drag(Graphics2D g, Point dragPoint, Object dragOwner) {
		if (!layouted) return dragOwner;
		
		if (cmL.getBounds().contains(dragPoint)) {
			Object dragged = cmL.drag(g, dragPoint, dragOwner);
			// An existing drag owner is kept; the list's result becomes the owner only when there
			// was none.
			return (dragOwner == null)? dragged : dragOwner;
		}
		return dragOwner;
	}

	@Override
	public String getTooltipText(Graphics2D g, Point p) {
		if (!layouted) return null;
		
		if (cmL.getBounds().contains(p)) {
			return cmL.getTooltipText(g, p);
		}
		return null;
	}

	@Override
	public int getNumberOfButtons() {
		return 0;
	}

	@Override
	public Skin.ButtonIcon[] getButtons(CrewMember item) {
		return new Skin.ButtonIcon[0];
	}

	@Override
	public String[] getButtonTooltips(CrewMember item, int elementNumber) {
		return new String[0];
	}

	@Override
	public void clickButton(CrewMember item, int elementNumber, int buttonNumber) { }

	@Override
	public void clickNotOnButton(CrewMember item, int elementNumber) {
		answer(item);
	}

	@Override
	public List<AddonEntry<CrewMember>> getList() {
		return cms;
	}

	@Override
	public void mouseWheel(Graphics2D g, Point mousePoint, int amount) {
		// Wheel events reach the list only when the pointer is over it.
		if (cmL.getBounds().contains(mousePoint)) {
			cmL.mouseWheel(g, mousePoint, amount);
		}
	}
}
