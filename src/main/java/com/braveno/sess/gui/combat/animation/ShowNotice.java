/*
 * Shows a text notice across the whole sprite engine view for a fixed number of ticks, then
 * removes it. In fast combat resolution the duration is always 9 ticks. The notice is drawn in
 * unscrolled screen space.
 */
package com.braveno.sess.gui.combat.animation;

import com.braveno.sess.gui.combat.spriteengine.NoticeSprite;
import com.braveno.sess.gui.combat.spriteengine.SpriteEngine;

import java.awt.Rectangle;

public class ShowNotice extends InterpretedAnimation {
	private final NoticeSprite sprite;
	private final String text;
	private int ticksLeft;

	public ShowNotice(String text, int ticks, SpriteEngine se, Interpreter interpreter) {
		super(se, interpreter);
		this.text = text;
		// The tick count passed in is ignored when fast resolution is on.
		this.ticksLeft = interpreter.fastCombatResolution() ? 9 : ticks;
		Rectangle b = new Rectangle(se.getBounds());
		sprite = new NoticeSprite(text, b, interpreter.getSkin());
	}

	@Override
	public void start() {
		se.add(sprite);
		// Uses the unscrolled repaint because the notice covers the view rather than the scrolled
		// battlefield.
		se.changedUnScrolled(sprite.getBounds());
	}

	@Override
	public String getName() {
		return "Show overlay notice saying \"" + text + "\"";
	}

	@Override
	public void tick() {
		ticksLeft--;
		// The sprite is removed on the tick the count reaches zero. A notice given 1 tick
		// therefore disappears on its first tick.
		if (removeMe()) {
			se.remove(sprite);
			se.changedUnScrolled(sprite.getBounds());
		}
	}

	@Override
	public boolean removeMe() {
		return ticksLeft <= 0;
	}

	@Override
	public boolean isBlocking() {
		return true;
	}

}
