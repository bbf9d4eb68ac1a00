/*
 * Holds all the artwork for one ship type: two portraits, a star map image, 36 rotation frames,
 * optional engine-light frames, and weapon hardpoint positions for each frame. The public
 * constructor loads everything through `MediaProvider` using paths under the ship's name, and
 * reads hardpoints from a resource file if there is one. Rotations in radians are mapped to frame
 * indices by `rotToIndex`. The spin, engine-light and hardpoint lookups use that index. `tint`
 * builds a recoloured copy that shares everything except the spin frames.
 */
package com.braveno.sess.gui;

import com.braveno.atrio.ATRReader;
import com.braveno.sess.MediaProvider;
import com.braveno.sess.gui.combat.Coloriser;

import java.awt.Color;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ShipGraphics {
	public final BufferedImage bigPortrait;
	public final static int SMALL_PORTRAIT_WIDTH = 176;
	public final static int SMALL_PORTRAIT_HEIGHT = 109;
	public final BufferedImage smallPortrait;
	public final BufferedImage starMapImage;
	
	public final BufferedImage[] spin;
	public final BufferedImage[] engineLights;
	public final int spinSize;
	public final int engineLightSize;
	public final String name;
	/**
	 * One list per hardpoint, and each list holds one point for each of the 36 frames.
	 */
	public final List<List<Point>> hardpoints;
	
	/**
	 * Negative indices wrap around first, so -1 becomes 35, and 37 becomes 1 through the modulo.
	 */
	public final BufferedImage getSpinImage(int index) {
		while (index < 0) { index += 36; }
		return spin[index % 36];
	}
	
	/** Maps a rotation in radians to one of the 36 spin frames (10 degrees each). */
	final int rotToIndex(double rotation) {
		while (rotation < 0) {
			rotation += Math.PI * 2;
		}
		rotation = rotation % (Math.PI * 2);
		rotation = rotation * 18.0 / Math.PI;
		return (int) Math.floor(rotation) % 36;
	}
	
	public final BufferedImage getSpinImage(double rotation) {
		return spin[rotToIndex(rotation)];
	}
	
	public final BufferedImage getEngineLights(double rotation) {
		return engineLights[rotToIndex(rotation)];
	}
	
	public final Point getHardpoint(int frame, int weaponNumber) {
		// The weapon number wraps onto the available hardpoints. For example, with only the
		// default centre hardpoint, every weapon uses list 0.
		return hardpoints.get(weaponNumber % hardpoints.size()).get(frame);
	}
	
	public final Point getHardpoint(double rotation, int weaponNumber) {
		return hardpoints.get(weaponNumber % hardpoints.size()).get(rotToIndex(rotation));
	}
	
	public ShipGraphics(String name, MediaProvider media) {
		this.name = name;
		bigPortrait = media.getImage(name + "/big");
		smallPortrait = media.getImage(name + "/small");
		starMapImage = media.getImage(name + "/starMap.png");
		spin = new BufferedImage[36];
		for (int i = 0; i < 36; i++) {
			spin[i] = media.getImage(name + "/spin/" + i + ".png");
		}
		// Engine lights are optional; whether frame 0 exists decides whether all 36 frames are
		// loaded.
		if (media.getImage(name + "/engineLights/0.png") != null) {
			engineLights = new BufferedImage[36];
			for (int i = 0; i < 36; i++) {
				engineLights[i] = media.getImage(name + "/engineLights/" + i + ".png");
			}
			engineLightSize = engineLights[0].getWidth();
		} else {
			engineLights = null;
			engineLightSize = 0;
		}
		spinSize = spin[0].getWidth();
		hardpoints = new ArrayList<List<Point>>();
		{
			// This is a relative resource name, so it is resolved against `MediaProvider`'s
			// package. The first record gives the hardpoint count, followed by 36 two-field x,y
			// records for each hardpoint.
			InputStream is = MediaProvider.class.getResourceAsStream("images/" + name + "/hardpoints.atr");
			try {
				if (is != null) {
					ATRReader r = new ATRReader(is);
					int numberOfHPs = Integer.parseInt(r.readRecord().get(0));
					String[] ps = new String[2];
					for (int i = 0; i < numberOfHPs; i++) {
						ArrayList<Point> hps = new ArrayList<Point>(36);
						for (int j = 0; j < 36; j++) {
							if (r.readRecord(ps, 0, 2) != 2) { throw new RuntimeException("Broken hardpoint data for " + name + "."); }
							hps.add(new Point(Integer.parseInt(ps[0]), Integer.parseInt(ps[1])));
						}
						hardpoints.add(hps);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try { is.close(); } catch (Exception e) {}
			}
			// Without hardpoint data, all weapons fire from the centre of the sprite
			if (hardpoints.isEmpty()) {
				ArrayList<Point> defaultHPs = new ArrayList<Point>();
				for (int i = 0; i < 36; i++) {
					defaultHPs.add(new Point(spin[0].getWidth() / 2, spin[0].getHeight() / 2));
				}
				hardpoints.add(defaultHPs);
			}
		}
	}
	
	private ShipGraphics(String name,
			BufferedImage bigPortrait, BufferedImage smallPortrait,
			BufferedImage starMapImage,
			BufferedImage[] spin, BufferedImage[] engineLights,
			int spinSize, int engineLightSize,
			List<List<Point>> hardpoints) {
		this.name = name;
		this.bigPortrait = bigPortrait;
		this.smallPortrait = smallPortrait;
		this.starMapImage = starMapImage;
		this.spin = spin;
		this.engineLights = engineLights;
		this.spinSize = spinSize;
		this.engineLightSize = engineLightSize;
		this.hardpoints = hardpoints;
	}
	
	/**
	 * Only the spin frames are recoloured. The portraits, engine lights and hardpoint list are
	 * passed by reference, so the copy shares them with this instance.
	 */
	public ShipGraphics tint(Color tint, MediaProvider media) {
		BufferedImage[] newSpin = new BufferedImage[36];
		for (int i = 0; i < 36; i++) {
			newSpin[i] = Coloriser.tint(spin[i], tint, media);
		}
		return new ShipGraphics(name,
				bigPortrait,
				smallPortrait,
				starMapImage,
				newSpin,
				engineLights, spinSize, engineLightSize, hardpoints);
	}
}
