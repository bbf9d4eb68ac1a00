package com.braveno.sess.gui.widget;

/** Something which can be focused on. */
public interface Focusable {
	/** Set whether this element has focus. Called when the focus group is switched. Do not call this
	 * method directly. */
	void setFocusFromGroup(boolean focus);
	
	/** Set whether this element has focus. */
	void setFocus(boolean focus);
	
	/**
	 * FocusGroup.add and remove call this to keep both sides linked. Null means no group.
	 */
	void setFocusGroup(FocusGroup g);
	
	boolean hasFocus();
	
	/** Returns the focus group this element is part of, or null if there is none. */
	FocusGroup getFocusGroup();
}
