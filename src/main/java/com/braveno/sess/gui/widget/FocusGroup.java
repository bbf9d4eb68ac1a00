package com.braveno.sess.gui.widget;

import java.util.ArrayList;

public class FocusGroup {
	private final ArrayList<Focusable> els = new ArrayList<Focusable>();
	private Focusable focusHolder;
	
	public synchronized void add(Focusable el) {
		if (els.contains(el)) { return; }
		els.add(el);
		// These checks stop add and remove recursing when setFocusGroup calls back into the group.
		if (el.getFocusGroup() != this) {
			el.setFocusGroup(this);
		}
	}
	
	public synchronized void remove(Focusable el) {
		if (!els.contains(el)) { return; }
		// Focus is passed on before the element leaves the list, so indexOf can still find its
		// position. A lone element passes focus back to itself, so then the group has no holder.
		if (focusHolder == el) {
			nextFocus();
			if (focusHolder == el) { focusHolder = null; }
		}
		els.remove(el);
		if (el.getFocusGroup() == this) {
			el.setFocusGroup(null);
		}
	}
	
	public synchronized boolean contains(Focusable el) {
		return els.contains(el);
	}
	
	public synchronized void claimFocus(Focusable focusEl) {
		for (Focusable el : els) {
			// Every member is told its state, so at most one ends up focused.
			el.setFocusFromGroup(el == focusEl);
		}
		focusHolder = focusEl;
	}
	
	public synchronized void nextFocus() {
		if (els.size() == 0) { return; }
		// With no holder, indexOf gives -1, so focus goes to the first element.
		int index = (els.indexOf(focusHolder) + 1) % els.size();
		els.get(index).setFocus(true);
	}
	
	public synchronized void prevFocus() {
		if (els.size() == 0) { return; }
		int index = els.indexOf(focusHolder);
		// With no holder, or with the first element focused, this wraps to the last element.
		index = index < 1 ? els.size() - 1 : index - 1;
		els.get(index).setFocus(true);
	}
}
