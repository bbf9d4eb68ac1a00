/*
 * Draws a beam shot as a straight line between two points, a wider background stroke first when
 * bgWidth is positive, then the main stroke, both widths scaled by intensity. setFromTo must be
 * called before getBounds, which builds its rectangle from both points; draw just skips when
 * either is null.
 */
package com.braveno.sess.gui.combat.spriteengine;

import com.braveno.sess.gui.SkinUtils;
import com.braveno.sess.gui.combat.Layer;
import com.braveno.sess.gui.combat.WeaponGraphics;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;

public class ShotSprite implements Sprite {
	private final WeaponGraphics.BeamWeaponGraphics beamGraphics;
	private Point from;
	private Point to;
	private final int inflateBy;
	private float intensity = 1;
	
	public ShotSprite(WeaponGraphics.BeamWeaponGraphics beamGraphics) {
		this.beamGraphics = beamGraphics;
		// The margin covers the wider stroke doubled, scaled by 1 + flicker, plus 2: width 3,
		// bgWidth 5, flicker 0.5 gives 5*2*1.5+2 = 17.
		inflateBy = (int) (Math.max(beamGraphics.width, beamGraphics.bgWidth) * 2 * (1 + beamGraphics.flicker) + 2);
	}
	
	public void setFromTo(Point from, Point to) {
		this.from = from;
		this.to = to;
	}
	
	public void setIntensity(float intensity) {
		this.intensity = intensity;
	}

	@Override
	public Rectangle getBounds() {
		Rectangle r = new Rectangle(from);
		r.add(to);
		return SkinUtils.inflate(r, inflateBy, true);
	}

	@Override
	public void draw(Graphics2D g) {
		if (from == null || to == null) { return; }
		// The caller's stroke is saved and restored afterwards; the colour is left as the beam
		// colour.
		Stroke s = g.getStroke();
		if (beamGraphics.bgWidth > 0) {
			g.setStroke(new BasicStroke(beamGraphics.bgWidth * intensity, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			g.setColor(beamGraphics.bgColor);
			g.drawLine(from.x, from.y, to.x, to.y);
		}
		g.setStroke(new BasicStroke(beamGraphics.width * intensity, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g.setColor(beamGraphics.color);
		g.drawLine(from.x, from.y, to.x, to.y);
		g.setStroke(s);
	}

	@Override
	public Layer getLayer() {
		return Layer.SHOT;
	}
	
	@Override
	public boolean isScrolled() {
		return true;
	}

	@Override
	public String getToolTip(Point p) {
		return null;
	}
}
