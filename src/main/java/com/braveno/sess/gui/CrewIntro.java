/*
 * Full-screen view showing the ship's name in a header, a grid of crew member panels and a prompt,
 * then handing off to the game on any click or key press. Layout runs once, on the first update,
 * and caches the header, footer and panel rectangles. Painting happens only when forced: update
 * draws everything and returns the bounds, then returns null until forceUpdate is called again.
 */
package com.braveno.sess.gui;

import com.braveno.sess.CrewMember;
import com.braveno.sess.MediaProvider;
import com.braveno.sess.SEGame;
import com.braveno.sess.Spaceship;
import com.braveno.sess.gui.widget.CrewMemberInfo;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Shows the crew assigned to the ship before the game starts. */
public class CrewIntro implements GameView {
	private final SEGame game;
	private final Spaceship ship;
	private final Skin skin;
	private final MediaProvider media;
	private final Rectangle bounds;
	/**
	 * Starts true so the first update paints; update clears it.
	 */
	private boolean forceUpdate = true;
	
	private static final int MAX_W = 1000;

	private static final String FOOTER = "(click anywhere to continue)";

	private static final String HEADER_1 = "Upon your arrival at the ";
	private static final String HEADER_2 = ", you review the crew assigned to you for this mission:";
	
	private final List<CrewMember> crew;
	private List<CrewMemberInfo> infos;
	
	private Rectangle headerR;
	private Rectangle footerR;
	private boolean layouted;

	public CrewIntro(SEGame game, Spaceship s, Skin skin, MediaProvider media, int width, int height) {
		this.game = game;
		ship = s;
		this.skin = skin;
		this.media = media;
		bounds = new Rectangle(0, 0, width, height);
		// Read-only wrapper around the crew list taken once at construction.
		crew = Collections.unmodifiableList(ship.crew.getCurrent());
	}
	
	/**
	 * Needs a Graphics2D because text rectangles depend on font metrics, so it runs from update
	 * rather than the constructor.
	 */
	private void layout(Graphics2D g) {
		Rectangle iR = new Rectangle(
			bounds.x + skin.getDefaultSpacing() * 3, bounds.y + skin.getDefaultSpacing(),
			bounds.width - skin.getDefaultSpacing() * 6, bounds.height - skin.getDefaultSpacing()
		);
		
		// Caps content width at 1000 and centres it: on a 1400-wide view x becomes (1400 - 1000) /
		// 2 = 200.
		if (iR.width > MAX_W) {
			iR.width = MAX_W;
			iR.x = (bounds.width - MAX_W) / 2;
		}
		
		headerR = skin.getTextRect(g, iR.getLocation(), Skin.Style.CREW_INTRO_HEADER, iR.width, HEADER_1 + ship.getName() + HEADER_2);
		footerR = skin.getTextRect(g, iR.getLocation(), Skin.Style.CREW_INTRO, iR.width, FOOTER);
		// Footer sits at the bottom of the inset area and is centred across the full view width.
		footerR.y = iR.y + iR.height - footerR.height;
		footerR.x = (bounds.width - footerR.width) / 2;
		
		// Panel area starts one spacing below the header and loses the header, footer and one
		// spacing from its height.
		iR = new Rectangle(iR.x, headerR.y + headerR.height + skin.getDefaultSpacing(),
		                   iR.width, iR.height - headerR.height - footerR.height - skin.getDefaultSpacing());
		
		int y = 0;
		int x = 0;
		
		// Sized for two columns of five rows: half the width and a fifth of the height, each minus
		// spacing.
		int w = iR.width / 2 - skin.getDefaultSpacing() * 2;
		int h = iR.height / 5 - skin.getDefaultSpacing();
		
		infos = new ArrayList<CrewMemberInfo>(crew.size());
		for (CrewMember cm : crew) {
			CrewMemberInfo cmi = new CrewMemberInfo(cm, skin);
			cmi.setBounds(new Rectangle(iR.x + x * (w + skin.getDefaultSpacing() * 3),
			                            iR.y + y * (h + skin.getDefaultSpacing()),
			                            w, h));
			cmi.setSmallText(true);
			infos.add(cmi);
			// Fills down a column first, so the sixth member goes to column 1, row 0, and an
			// eleventh starts a third column at x = 2.
			y++;
			if (y == 5) {
				x++;
				y = 0;
			}
		}
		layouted = true;
	}
	
	@Override
	public Rectangle update(Graphics2D g) {
		// Returns null without painting unless forced.
		if (!forceUpdate) { return null; }
		forceUpdate = false;
		
		if (!layouted) { layout(g); }
		
		g.drawImage(MainMenu.BACKGROUND, 0, 0, null);
		
		skin.text(g, headerR, Skin.Style.CREW_INTRO_HEADER, HEADER_1 + ship.getName() + HEADER_2);
		
		for (CrewMemberInfo i : infos) {
			i.draw(g);
		}
		
		skin.text(g, footerR, Skin.Style.CREW_INTRO, FOOTER);
		
		return bounds;
	}

	@Override
	public void click(Graphics2D g, Point p) {
		// A click shows the loading screen before switching to the game, while a key press
		// switches directly.
		game.showLoadingScreen();
		game.showGame();
	}

	@Override
	public void mouseReleased() { }

	@Override
	public Object drag(Graphics2D g, Point p, Object dragOwner) { return dragOwner; }

	@Override
	public void mouseMoved(Graphics2D g, Point p) { }

	@Override
	public void keyPressed(KeyEvent ke) {
		game.showGame();
	}

	@Override
	public void keyReleased(KeyEvent ke) { }

	@Override
	public void forceUpdate() { forceUpdate = true; }

	@Override
	public String getTooltipText(Graphics2D g, Point mousePoint) { return null; }

	@Override
	public void mouseWheel(Graphics2D g, Point mousePoint, int amount) { }
}
