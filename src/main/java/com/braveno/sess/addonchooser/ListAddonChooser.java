/*
 * Game view that draws the Universe's current AddonChoiceRequest as a window and collects the
 * player's selection. update polls the request each frame; a new request resets the selection and
 * triggers a fresh layout. layout places the prompt on the left half and a scrolling checkbox list
 * on the right half, with OK and Cancel stacked at the bottom. The list's renderer ListR toggles
 * the chosen flags, and OK or Cancel (by mouse or key) sends the answer through
 * Universe.answerChoice. Input handlers do nothing until the first layout has run, because the
 * list and button rectangles exist only after that.
 */
package com.braveno.sess.addonchooser;

import com.braveno.sess.CrewMember;
import com.braveno.sess.MediaProvider;
import com.braveno.sess.ShipAddon;
import com.braveno.sess.Universe;
import com.braveno.sess.gui.AddonEntry;
import com.braveno.sess.gui.AddonRendererListener;
import com.braveno.sess.gui.GameView;
import com.braveno.sess.gui.Skin;
import com.braveno.sess.gui.widget.ZScrollList;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListAddonChooser implements GameView, ZScrollList.Model<AddonEntry<ShipAddon>> {
	private final Skin skin;
	private final Skin.Style style = Skin.Style.ADDON_CHOOSER;
	private final Universe u;
	private final MediaProvider media;
	private Rectangle bounds;
	private boolean layouted;
	private AddonChoiceRequest request;
	/**
	 * One flag per entry of request.addons, in the same order; element numbers from the list index
	 * straight into it.
	 */
	private boolean[] chosen;
	/**
	 * Set whenever something visible changes; update redraws only while it is true.
	 */
	private boolean updateNeeded = true;
	private Rectangle windowRect;
	private Rectangle textRect;
	private ZScrollList<AddonEntry<ShipAddon>> list;
	private Rectangle okB;
	private Rectangle cancelB;
	
	public ListAddonChooser(Skin skin, Universe u, MediaProvider media, Rectangle bounds) {
		this.skin = skin;
		this.u = u;
		this.media = media;
		this.bounds = bounds;
	}
	
	public boolean tick(Graphics2D g) {
		if (layouted) {
			// list.tick runs first so the list still animates even when a redraw is already
			// pending; the OR keeps a pending redraw from being lost.
			updateNeeded = list.tick(g) || updateNeeded;
		}
		return updateNeeded;
	}

	@Override
	public Rectangle update(Graphics2D g) {
		AddonChoiceRequest acr = u.getCurrentAddonChoiceRequest();
		if (acr == null) {
			return null;
		}
		
		// Requests are compared by identity, so any new request object clears all ticks and forces
		// a relayout, even if it offers the same addons.
		if (acr != request) {
			chosen = new boolean[acr.addons.size()];
			layouted = false;
			updateNeeded = true;
		}
		
		// Returns null when nothing needs drawing; otherwise it returns the whole bounds as the
		// area that was painted.
		if (!updateNeeded) {
			return null;
		}
		
		request = acr;
		
		layout(g);
		
		skin.window(g, windowRect, style);
		skin.text(g, textRect, style, request.text);
		
		list.draw(g);
		
		skin.button(g, okB, style, "OK", okEnabled(), 0);
		if (request.canCancel) {
			skin.button(g, cancelB, style, "Cancel", true, 0);
		}
		
		updateNeeded = false;
		
		return bounds;
	}

	private void layout(Graphics2D g) {
		// Layout is computed once per request; update resets layouted to false when the request
		// changes.
		if (layouted) { return; }
		
		windowRect = new Rectangle(bounds);
		Rectangle inner = skin.getWindowInnerRect(g, windowRect, style);
		
		// The text gets half of the inner width minus the spacing. Example: inner width 400 and
		// spacing 10 give a text width of 195.
		textRect = skin.getTextRect(g, inner.getLocation(), style, (inner.width - skin.getDefaultSpacing()) / 2, request.text);
		
		if (request.canCancel) {
			cancelB = skin.getButtonRect(g, new Point(0, 0), style, inner.width, "Cancel");
			cancelB.x = inner.x + (inner.width - cancelB.width) / 2;
			cancelB.y = inner.y + inner.height - cancelB.height;
		} else {
			cancelB = null;
		}
		
		okB = skin.getButtonRect(g, new Point(0, 0), style, inner.width, "OK");
		okB.x = inner.x + (inner.width - okB.width) / 2;
		// With Cancel present, OK sits one spacing above it; otherwise OK takes the bottom edge.
		okB.y = request.canCancel ? cancelB.y - skin.getDefaultSpacing() - okB.height : inner.y + inner.height - okB.height;
		
		ListR listR = new ListR(this, skin, media);
		// The list fills the right half. With the numbers above, it starts 205 pixels into the
		// inner area, is 195 wide, and stops two spacings above the OK button.
		list = new ZScrollList<>(this, listR, listR, skin, style,
			new Rectangle(inner.x + (inner.width + skin.getDefaultSpacing()) / 2,
			inner.y,
			(inner.width - skin.getDefaultSpacing()) / 2,
			okB.y - inner.y - skin.getDefaultSpacing() * 2)
		);
		
		layouted = true;
	}
	
	private void showCrewInfo(ShipAddon item) {
		if (item instanceof CrewMember) {
			u.setCurrentInfoCrewMember((CrewMember) item);
		}
	}
	
	/**
	 * Example: with min 1 and max 2, OK is enabled for 1 or 2 ticks and disabled for 0 or 3.
	 */
	private boolean okEnabled() {
		int results = getResults().size();
		return results >= request.min && results <= request.max;
	}
	
	/**
	 * Results keep the order of request.addons, not the order in which items were ticked.
	 */
	private List<ShipAddon> getResults() {
		ArrayList<ShipAddon> results = new ArrayList<>();
		for (int i = 0; i < chosen.length; i++) {
			if (chosen[i]) {
				results.add(request.addons.get(i));
			}
		}
		return results;
	}

	@Override
	public void click(Graphics2D g, Point p) {
		if (!layouted) { return; }
		
		if (list.getBounds().contains(p)) {
			list.click(g, p);
		}
		
		// A click on OK while the selection count is out of range is ignored.
		if (okB.getBounds().contains(p) && okEnabled()) {
			u.answerChoice(getResults());
		}
		
		if (request.canCancel && cancelB.getBounds().contains(p)) {
			// Cancelling answers with an empty list, so the caller receives no addons.
			u.answerChoice(Collections.emptyList());
		}
	}

	@Override
	public void mouseReleased() {
		if (!layouted) { return; }
		
		list.mouseReleased();
	}

	@Override
	public Object drag(Graphics2D g, Point p, Object dragOwner) {
		if (!layouted) { return dragOwner; }
		
		if (list.getBounds().contains(p)) {
			Object newDragOwner = list.drag(g, p, dragOwner);
			// An existing drag owner is kept; the list's owner is adopted only when no drag was
			// already in progress.
			return  dragOwner == null ? newDragOwner : dragOwner;
		}
		
		return dragOwner;
	}

	@Override
	public void mouseMoved(Graphics2D g, Point p) {}

	@Override
	public void keyPressed(KeyEvent ke) {
		if (!layouted) { return; }
		
		// Enter or O submits, but only while the count is within min..max.
		if (okEnabled() && (ke.getKeyCode() == KeyEvent.VK_ENTER || ke.getKeyCode() == KeyEvent.VK_O)) {
			u.answerChoice(getResults());
		}
		
		// Escape or C cancels, but only for requests that allow it.
		if (request.canCancel && (ke.getKeyCode() == KeyEvent.VK_ESCAPE || ke.getKeyCode() == KeyEvent.VK_C)) {
			u.answerChoice(Collections.emptyList());
		}
	}

	@Override
	public void keyReleased(KeyEvent ke) {}
	
	@Override
	public String getTooltipText(Graphics2D g, Point p) {
		if (!layouted) { return null; }
		
		if (list.getBounds().contains(p)) {
			return list.getTooltipText(g, p);
		}
		
		return null;
	}
	
	@Override
	public void mouseWheel(Graphics2D g, Point mousePoint, int amount) {
		if (!layouted) { return; }
		
		if (list.getBounds().contains(mousePoint)) {
			list.mouseWheel(g, mousePoint, amount);
		}
	}
	
	@Override public void forceUpdate() { updateNeeded = true; };

	@Override
	public List<AddonEntry<ShipAddon>> getList() {
		// Each addon becomes one entry with quantity 1, in request order, so entry indices match
		// the chosen array.
		ArrayList<AddonEntry<ShipAddon>> l = new ArrayList<>(request.addons.size());
		for (ShipAddon a : request.addons) {
			l.add(AddonEntry.normal(a, 1, false));
		}
		return l;
	}
	
	/**
	 * Renders each row with a single checkbox and maps clicks onto the owning chooser's chosen
	 * flags.
	 */
	private static class ListR extends AddonRendererListener<ShipAddon> {
		private final ListAddonChooser c;

		private ListR(ListAddonChooser c, Skin skin, MediaProvider media) {
			super(skin, media);
			this.c = c;
		}
		
		private static final Skin.ButtonIcon[] CHECK_BOX = { Skin.ButtonIcon.CHECK_BOX };
		private static final String[] CHECK_BOX_ADD_TT = { "Add" };
		private static final String[] CHECK_BOX_REMOVE_TT = { "Remove" };

		@Override public boolean isButtonSelected(ShipAddon item, int elementNumber, int buttonNumber) {
			// The checkbox appears ticked exactly when that element is chosen.
			return buttonNumber == 0 && c.chosen[elementNumber];
		}
		
		@Override public Skin.ButtonIcon[] getButtons(ShipAddon item) { return CHECK_BOX; }
		@Override public String[] getButtonTooltips(ShipAddon item, int elementNumber) {
			if (c.chosen[elementNumber]) {
				return CHECK_BOX_REMOVE_TT;
			} else {
				return CHECK_BOX_ADD_TT;
			}
		}
		/**
		 * Clicking the checkbox or anywhere else on the row toggles the same flag and requests a
		 * redraw.
		 */
		@Override public void clickButton(ShipAddon item, int elementNumber, int buttonNumber) {
			if (buttonNumber == 0) {
				c.chosen[elementNumber] = !c.chosen[elementNumber];
				c.updateNeeded = true;
			}
		}
		@Override public void clickNotOnButton(ShipAddon item, int elementNumber) {
			c.chosen[elementNumber] = !c.chosen[elementNumber];
			c.updateNeeded = true;
		}
		@Override public int getNumberOfButtons() { return 1; }

		@Override public String getText(AddonEntry<ShipAddon> element) {
			// A quantity prefix such as "3x " would only appear for entries above 1, and getList
			// always builds entries with quantity 1.
			if (element.quantity > 1) {
				return element.quantity + "x " + c.request.descriptor.getDescription(element.addon);
			}
			return c.request.descriptor.getDescription(element.addon);
		}
	}
}
