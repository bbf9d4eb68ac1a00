package com.braveno.sess;

import com.braveno.sess.gui.MainMenu;
import com.braveno.sess.gui.Skin;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the menus' and skin's images and the common sound effects before the main menu is shown,
 * reporting its progress to each listener after every item.
 */
public class DataPreloader {
	/** Told the progress before the first item and after each one. */
	public interface ProgressListener {
		/** done runs from 0 to total; done == total means the preload is finished. */
		void progress(int done, int total);
	}

	/** Sounds that the menus, the combat screen and the ship screen play by name. */
	private static final String[] SOUNDS = { "Reminder", "Screen Warning", "armourhit", "structurehit", "shieldhit", "hyperspace", "fwoosh", "Explosion", "drill" };
	/** Images that the main menu draws. */
	private static final String[] IMAGES = { "sesstitle.png" };

	/**
	 * Listeners must be added before run(). The list is public and used as it stands.
	 */
	public final List<ProgressListener> progressListeners = new ArrayList<ProgressListener>();

	private final SEGame game;
	private final MediaProvider media;

	public DataPreloader(SEGame game, MediaProvider media) {
		this.game = game;
		this.media = media;
	}

	/** Runs the whole preload on the calling thread. */
	public void run() {
		long startTime = System.currentTimeMillis();
		ArrayList<String> imagePaths = new ArrayList<String>();
		for (String path : IMAGES) {
			imagePaths.add(path);
		}
		for (Skin.ButtonIcon bi : Skin.ButtonIcon.values()) {
			// Each button icon gives two images: a constant FOO adds buttons/foo.png and
			// buttons/foo-selected.png.
			imagePaths.add("buttons/" + bi.name().toLowerCase() + ".png");
			imagePaths.add("buttons/" + bi.name().toLowerCase() + "-selected.png");
		}
		// The main menu background counts as one item, before the other images.
		int total = 1 + imagePaths.size() + SOUNDS.length;
		int done = 0;
		// Reporting 0 first lets a listener show an empty bar before the slow first item.
		report(done, total);
		MainMenu.createBackgroundIfNecessary(media);
		report(++done, total);
		for (String path : imagePaths) {
			// The returned image is not kept here; the call is made only to load it.
			media.getImage(path);
			report(++done, total);
		}
		for (String sound : SOUNDS) {
			media.preloadSound(sound, 1);
			report(++done, total);
		}
		// The count logged includes the background item.
		game.getLogger().log("Preloaded " + total + " images and sounds in " + (System.currentTimeMillis() - startTime) + " ms.");
	}

	private void report(int done, int total) {
		for (ProgressListener l : progressListeners) {
			l.progress(done, total);
		}
	}
}
