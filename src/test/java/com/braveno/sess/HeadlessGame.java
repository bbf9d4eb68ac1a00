package com.braveno.sess;

import com.braveno.sess.gui.MainMenu;
import com.braveno.sess.gui.RoundSkin;
import com.braveno.sess.gui.Settings;
import com.braveno.sess.gui.Skin;
import com.braveno.sess.gui.Slideshow;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Timer;

import javax.swing.JFrame;

import sun.reflect.ReflectionFactory;

/**
 * Joins the menu-side parts as SEGame.start does, without a window: the game and its frame are
 * made without their constructors, so update() finds the frame hidden and leaves drawing to the
 * test, which draws the views on a BufferedImage.
 */
class HeadlessGame {
	static final int WIDTH = 800, HEIGHT = 600;

	final SEGame game;
	final MediaProvider media = new MediaProvider(null);
	final Skin skin = new RoundSkin(WIDTH, HEIGHT, media);
	final MainMenu mainMenu;
	final Settings settings;

	HeadlessGame() throws Exception {
		// Made without running SEGame's constructor; every field the menus use is then set here by
		// reflection.
		game = allocate(SEGame.class);
		NebulaGrids.init();
		PrefsSystem prefs = new PrefsSystem();
		prefs.load();
		HighScoresSystem scores = new HighScoresSystem();
		scores.load();
		Logger logger = new Logger();
		set("logger", logger);
		set("music", new Music(logger));
		set("prefs", prefs);
		set("highScoresSystem", scores);
		set("media", media);
		set("skin", skin);
		set("width", WIDTH);
		set("height", HEIGHT);
		set("mainFrame", allocate(HiddenFrame.class));
		set("gameTimer", new Timer(true));
		set("tooltipTimer", new Timer(true));
		MainMenu.createBackgroundIfNecessary(media);
		mainMenu = new MainMenu(game, WIDTH, HEIGHT, 0, media, skin);
		settings = new Settings(new Rectangle(0, 0, WIDTH, HEIGHT), game, skin);
		set("mainMenu", mainMenu);
		set("settingsView", settings);
	}

	/** Starts a game from the setup's settings and clicks through the new-game slides. */
	static HeadlessGame newGame(GameSettings settings, Graphics2D g) throws Exception {
		HeadlessGame hg = new HeadlessGame();
		hg.game.startGame(settings);
		Slideshow slides = (Slideshow) hg.currentView();
		// Drawn once, so the slides have a layout before the clicks.
		slides.update(g);
		while (hg.currentView() == slides) {
			slides.click(g, new Point(400, 300));
		}
		return hg;
	}

	void set(String name, Object value) throws Exception {
		// Only fields declared in SEGame itself are found, not inherited ones.
		Field f = SEGame.class.getDeclaredField(name);
		f.setAccessible(true);
		f.set(game, value);
	}

	/** The view that SEGame shows at the moment. */
	Object currentView() throws Exception {
		return get(game, "currentView");
	}

	static Object get(Object o, String name) throws Exception {
		// Looks only at the runtime class's own fields. A field declared in a superclass is not
		// found.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Never shown, so update() draws nothing to it, and nothing to let go of on quit. */
	static class HiddenFrame extends JFrame {
		/**
		 * Does nothing, since the frame was never shown.
		 */
		@Override public void dispose() {}
	}

	static <T> T allocate(Class<T> c) throws Exception {
		// Allocates c while running only Object's constructor, so no constructor or field
		// initializer of c runs. Its fields start as null, 0 or false.
		Constructor<?> cons = ReflectionFactory.getReflectionFactory()
				.newConstructorForSerialization(c, Object.class.getDeclaredConstructor());
		return c.cast(cons.newInstance());
	}
}
