/*
 * Shows the settings screen, where the player picks graphics quality, fullscreen or windowed mode,
 * resolution and the two volume levels, all written straight into the game's preferences. On the
 * first `update` call, `layout` works out every rectangle from the skin's text and widget metrics
 * and builds the two sliders. After that, `update` redraws from the current preference values, and
 * `click`, `mouseWheel` and `keyPressed` change those preferences. Each click sets `updateNeeded`
 * so the next `update` repaints. Confirming saves the preferences and returns to the main menu.
 */
package com.braveno.sess.gui;

import com.braveno.sess.Pair;
import com.braveno.sess.SEGame;
import com.braveno.sess.gui.Skin.ButtonIcon;
import com.braveno.sess.gui.Skin.Style;
import com.braveno.sess.gui.widget.ZSlider;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

public class Settings implements GameView {
	private final Rectangle bounds;
	private final SEGame game;
	private final Skin skin;
	
	public Settings(Rectangle bounds, SEGame game, Skin skin) {
		this.bounds = bounds;
		this.game = game;
		this.skin = skin;
	}
	
	private Rectangle windowR;
	/**
	 * Each pair holds the radio button's rectangle in `a` and its label's rectangle in `b`, so
	 * either one can be clicked.
	 */
	private Pair<Rectangle, Rectangle> highGraphicsQuality, 
		lowGraphicsQuality, fullscreen, runInWindow, r800x600,
		r1024x768, rCurrent;
	private Rectangle  effectsVolumeL;
	private ZSlider effectsVolume;
	private Rectangle musicVolumeL;
	private ZSlider musicVolume;
	private Rectangle okB;
	/**
	 * Fixed window width in pixels; `layout` centres it horizontally within `bounds`, and
	 * `makeRadio` uses it as the label width limit.
	 */
	private final static int WIDTH = 300;
	private final static int TOP = 150;
	
	/**
	 * Starts true so the first `update` draws the whole screen.
	 */
	private boolean updateNeeded = true;
	private boolean layouted = false;
	
	/**
	 * Returns the area that was repainted, or null when nothing changed since the last call.
	 */
	@Override public Rectangle update(Graphics2D g) {
		// Layout is done here, not in the constructor, because it needs a `Graphics2D` to measure
		// text.
		if (!layouted) { layout(g); }
		// The slider tick comes before `||` so it runs on every frame; with the operands swapped,
		// short-circuiting would skip it whenever a redraw was already pending.
		updateNeeded = effectsVolume.tick(g) || updateNeeded;
		updateNeeded = musicVolume.tick(g) || updateNeeded;
		if (!updateNeeded) { return null; }
		Style s = Skin.Style.MAIN_MENU;
		g.drawImage(MainMenu.BACKGROUND, 0, 0, null);
		skin.window(g, windowR, s);
		skin.iconButton(g, highGraphicsQuality.a, ButtonIcon.RADIO_BUTTON, !game.getPrefs().getLowGraphicsQuality());
		skin.text(g, highGraphicsQuality.b, s, "High graphics quality");
		skin.iconButton(g, lowGraphicsQuality.a, ButtonIcon.RADIO_BUTTON, game.getPrefs().getLowGraphicsQuality());
		skin.text(g, lowGraphicsQuality.b, s, "Low graphics quality");
		skin.iconButton(g, fullscreen.a, ButtonIcon.RADIO_BUTTON, game.getPrefs().getFullscreen());
		skin.text(g, fullscreen.b, s, "Fullscreen");
		// Windowed mode is not offered at the current screen resolution
		if (game.getPrefs().getResolution() != 2) {
			skin.iconButton(g, runInWindow.a, ButtonIcon.RADIO_BUTTON, !game.getPrefs().getFullscreen());
		}
		skin.text(g, runInWindow.b, s, "Run in window");
		skin.iconButton(g, r800x600.a, ButtonIcon.RADIO_BUTTON, game.getPrefs().getResolution() == 0);
		skin.text(g, r800x600.b, s, "800 x 600 resolution");
		skin.iconButton(g, r1024x768.a, ButtonIcon.RADIO_BUTTON, game.getPrefs().getResolution() == 1);
		skin.text(g, r1024x768.b, s, "1024 x 768 resolution");
		skin.iconButton(g, rCurrent.a, ButtonIcon.RADIO_BUTTON, game.getPrefs().getResolution() == 2);
		skin.text(g, rCurrent.b, s, "Current screen resolution");
		skin.text(g, effectsVolumeL, s, "Effects volume");
		effectsVolume.draw(g);
		skin.text(g, musicVolumeL, s, "Music volume");
		musicVolume.draw(g);
		skin.button(g, okB, s, "OK", true, 0);
		return bounds;
	}
	
	/**
	 * Lays the controls out top to bottom by moving the shared cursor `tl` down past each control.
	 * The window height is then set from where the cursor ends.
	 */
	private void layout(Graphics2D g) {
		// The height given here is replaced at the end of this method, once the contents have been
		// measured.
		windowR = new Rectangle((bounds.width - WIDTH) / 2, TOP, WIDTH, 1000);
		Rectangle inner = skin.getWindowInnerRect(g, windowR, Skin.Style.MAIN_MENU);
		Point tl = new Point(inner.getLocation());
		
		highGraphicsQuality = makeRadio(g, tl, "High graphics quality");
		lowGraphicsQuality = makeRadio(g, tl, "Low graphics quality");
		// Extra spacing separates the quality, display-mode and resolution groups.
		tl.y += skin.getDefaultSpacing();
		fullscreen = makeRadio(g, tl, "Fullscreen");
		runInWindow = makeRadio(g, tl, "Run in window");
		tl.y += skin.getDefaultSpacing();
		r800x600 = makeRadio(g, tl, "800 x 600 resolution");
		r1024x768 = makeRadio(g, tl, "1024 x 768 resolution");
		rCurrent = makeRadio(g, tl, "Current screen resolution");
		tl.y += skin.getDefaultSpacing();
		effectsVolumeL = skin.getTextRect(g, tl, Skin.Style.MAIN_MENU, inner.width, "Effects volume");
		tl.y = effectsVolumeL.y + effectsVolumeL.height;
		effectsVolume = new ZSlider(skin, Skin.Style.MAIN_MENU, new ZSlider.Model() {
			@Override public String getTooltip(int value) {
				if (value == 0) { return "Mute"; }
				return value + " of " + getRange();
			}
			@Override public int getRange() { return 10; }
			@Override public int getValue() { return game.getPrefs().getEffectsVolume(); }
			// The media volume is the effects volume, so this sets it for good and plays a sample
			// at the new level.
			@Override public void setValue(int value) {
				game.getMedia().setVolume(value);
				game.getMedia().playSound("Reminder");
				game.getPrefs().setEffectsVolume(value);
			}
		});
		effectsVolume.setBounds(skin.getSliderRect(g, tl, inner.width, Skin.Style.MAIN_MENU));
		tl.y = effectsVolume.getBounds().y + effectsVolume.getBounds().height + skin.getDefaultSpacing() * 2;
		musicVolumeL = skin.getTextRect(g, tl, Skin.Style.MAIN_MENU, inner.width, "Music volume");
		tl.y = musicVolumeL.y + musicVolumeL.height;
		musicVolume = new ZSlider(skin, Skin.Style.MAIN_MENU, new ZSlider.Model() {
			@Override public String getTooltip(int value) {
				if (value == 0) { return "Mute"; }
				return value + " of " + getRange();
			}
			@Override public int getRange() { return 10; }
			@Override public int getValue() { return game.getPrefs().getMusicVolume(); }
			@Override public void setValue(int value) {
				// Play a sample at the new level, then restore the effects volume
				int oldVolume = game.getMedia().getVolume();
				game.getMedia().setVolume(value);
				game.getMedia().playSound("Reminder");
				game.getMedia().setVolume(oldVolume);
				game.getPrefs().setMusicVolume(value);
			}
		});
		musicVolume.setBounds(skin.getSliderRect(g, tl, inner.width, Skin.Style.MAIN_MENU));
		tl.y = musicVolume.getBounds().y + musicVolume.getBounds().height + skin.getDefaultSpacing() * 2;
		okB = skin.getButtonRect(g, tl, Style.MAIN_MENU, inner.width, "OK");
		// Centres the OK button horizontally inside the window's inner area.
		okB.x = inner.x + (inner.width - okB.width) / 2;
		tl.y = okB.y + okB.height + skin.getDefaultSpacing();
		// Makes the window just tall enough to hold everything above the final cursor position.
		windowR.height = tl.y - windowR.y;
		layouted = true;
	}
	
	/**
	 * Moves the caller's `tl` down by the button height plus spacing, so each later call places
	 * its row below this one. The label goes to the right of the button and is centred vertically
	 * against it. For example, a 20-pixel button with a 14-pixel label moves the label down
	 * (20-14)/2+1 = 4 pixels.
	 */
	private Pair<Rectangle, Rectangle> makeRadio(Graphics2D g, Point tl, String label) {
		Rectangle b = skin.getIconButtonRect(g, tl, ButtonIcon.RADIO_BUTTON);
		Rectangle txt = skin.getTextRect(g, tl, Skin.Style.MAIN_MENU, WIDTH, label);
		txt.x = b.x + b.width + skin.getDefaultSpacing();
		txt.y += (b.height - txt.height) / 2 + 1;
		tl.y += b.height + skin.getDefaultSpacing();
		return Pair.make(b, txt);
	}
	
	/**
	 * Preferences are already changed as each control is used, so this only saves them and
	 * switches views.
	 */
	private void ok() {
		game.getPrefs().save();
		game.showMainMenu();
		game.update();
	}
	
	/**
	 * Expects `update` to have run `layout` already, since every rectangle is read without a
	 * check. The tests are separate `if` statements rather than `else if`, so overlapping areas
	 * could all fire. Choosing the current screen resolution also forces fullscreen, because "Run
	 * in window" is ignored at resolution 2.
	 */
	@Override public void click(Graphics2D g, Point p) {
		if (highGraphicsQuality.a.contains(p) || highGraphicsQuality.b.contains(p)) {
			game.getPrefs().setLowGraphicsQuality(false);
		}
		if (lowGraphicsQuality.a.contains(p) || lowGraphicsQuality.b.contains(p)) {
			game.getPrefs().setLowGraphicsQuality(true);
		}
		if (fullscreen.a.contains(p) || fullscreen.b.contains(p)) {
			game.getPrefs().setFullscreen(true);
		}
		if ((runInWindow.a.contains(p) || runInWindow.b.contains(p)) && game.getPrefs().getResolution() != 2) {
			game.getPrefs().setFullscreen(false);
		}
		if (r800x600.a.contains(p) || r800x600.b.contains(p)) {
			game.getPrefs().setResolution(0);
		}
		if (r1024x768.a.contains(p) || r1024x768.b.contains(p)) {
			game.getPrefs().setResolution(1);
		}
		if (rCurrent.a.contains(p) || rCurrent.b.contains(p)) {
			game.getPrefs().setResolution(2);
			game.getPrefs().setFullscreen(true);
		}
		if (effectsVolume.getBounds().contains(p)) {
			effectsVolume.click(g, p);
		}
		if (musicVolume.getBounds().contains(p)) {
			musicVolume.click(g, p);
		}
		if (okB.contains(p)) { ok(); }
		forceUpdate();
	}
	
	@Override public void mouseReleased() {}
	
	@Override public Object drag(Graphics2D g, Point p, Object dragOwner) {
		return dragOwner;
	}


	@Override public void mouseMoved(Graphics2D g, Point p) {}
	
	/**
	 * O, Enter and Escape all confirm. Escape does not undo anything, since changes were already
	 * applied.
	 */
	@Override public void keyPressed(KeyEvent ke) {
		if (ke.getKeyCode() == KeyEvent.VK_O ||
				ke.getKeyCode() == KeyEvent.VK_ENTER ||
				ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
			ok();
		}
	}
	
	@Override public void keyReleased(KeyEvent ke) {}
	
	/**
	 * Unlike `click`, this checks `layouted` first because the sliders do not exist before the
	 * first layout.
	 */
	@Override public void mouseWheel(Graphics2D g, Point mousePoint, int amount) {
		if (!layouted) { return; }
		if (effectsVolume.getBounds().contains(mousePoint)) {
			effectsVolume.mouseWheel(g, mousePoint, amount);
		}
		if (musicVolume.getBounds().contains(mousePoint)) {
			musicVolume.mouseWheel(g, mousePoint, amount);
		}
	}
	
	@Override public void forceUpdate() { updateNeeded = true; }
	
	@Override public String getTooltipText(Graphics2D g, Point p) {
		if (!layouted) { return null; }
		if (effectsVolume.getBounds().contains(p)) { return effectsVolume.getTooltipText(g, p); }
		if (musicVolume.getBounds().contains(p)) { return musicVolume.getTooltipText(g, p); }
		return null;
	}
}
