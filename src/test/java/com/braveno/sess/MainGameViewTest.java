package com.braveno.sess;

import com.braveno.sess.gui.MainGameView;

import org.junit.jupiter.api.BeforeEach;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/** Tests that start a game and play it on its main game view, drawn on an image. */
abstract class MainGameViewTest extends TempHomeTest {
	final Graphics2D g = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB).createGraphics();
	HeadlessGame hg;
	Universe u;
	MainGameView view;

	@BeforeEach
	void startAGame() throws Exception {
		hg = HeadlessGame.newGame(new GameSettings("Ada", "Quine", Gender.FEMALE, "Kestrel", MissionLength.SHORT, DifficultyLevel.NORMAL, false), g);
		// Without crew choice a new game opens on the crew introduction, so this step is needed
		// before the current view can be cast to MainGameView.
		hg.game.showGame();
		u = hg.game.getUniverse();
		view = (MainGameView) hg.currentView();
		view.update(g);
	}
}
