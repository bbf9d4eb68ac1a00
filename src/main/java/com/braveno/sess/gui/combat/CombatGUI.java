/*
 * A combat screen that draws through a sprite engine and takes events through a queue. The
 * event-thread handlers only queue Input objects, and drag also waits for its input to be handled.
 * The loop thread drains the queue in processInputs inside animateUntil, which also ticks sprites
 * and redraws every 40 ms. update(Graphics2D) paints a setup splash until layoutComplete centres
 * the view on the ships; after that it draws the sprites, with any open question or crew chooser
 * on top. setCombat must come before updateInitial, processDirections and layoutComplete, since
 * they use the interpreter it builds.
 */
package com.braveno.sess.gui.combat;

import com.braveno.sess.CrewMember;
import com.braveno.sess.Interaction;
import com.braveno.sess.MediaProvider;
import com.braveno.sess.SEGame;
import com.braveno.sess.ThreadUtils;
import com.braveno.sess.combat.Combat;
import com.braveno.sess.combat.CombatShip;
import com.braveno.sess.combat.CombatView;
import com.braveno.sess.combat.Question;
import com.braveno.sess.combat.ShipStat;
import com.braveno.sess.combat.Side;
import com.braveno.sess.combat.direction.Directions;
import com.braveno.sess.gui.GameView;
import com.braveno.sess.gui.InteractionRenderer;
import com.braveno.sess.gui.MainMenu;
import com.braveno.sess.gui.Skin;
import com.braveno.sess.gui.combat.animation.Interpreter;
import com.braveno.sess.gui.combat.animation.ScrollAnimation;
import com.braveno.sess.gui.combat.input.Click;
import com.braveno.sess.gui.combat.input.Drag;
import com.braveno.sess.gui.combat.input.Input;
import com.braveno.sess.gui.combat.input.KeyPressed;
import com.braveno.sess.gui.combat.input.KeyReleased;
import com.braveno.sess.gui.combat.input.MouseMoved;
import com.braveno.sess.gui.combat.input.MouseReleased;
import com.braveno.sess.gui.combat.input.MouseWheeled;
import com.braveno.sess.gui.combat.spriteengine.ShipButtonSprite;
import com.braveno.sess.gui.combat.spriteengine.SpriteEngine;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CombatGUI implements GameView, CombatView {
	public static final Side MY_SIDE = new Side("Me");
	/**
	 * Scale from a ship's X_POS/Y_POS grid position to scroll units, used when layoutComplete
	 * centres the view.
	 */
	public static final int GRID_SIZE = 16;
	/**
	 * Added to the centred x scroll in layoutComplete, which shifts the first view sideways by 64
	 * units.
	 */
	public static final int INITIAL_X_SCROLL = -64;
	private final SEGame game;
	private final MediaProvider media;
	private final Skin skin;
	private final Rectangle bounds;
	private Combat combat;
	private final SpriteEngine spriteEngine;
	private Interpreter interpreter;
	/**
	 * Filled by event-thread handlers and drained by processInputs on the loop thread, which is
	 * why the list is synchronized.
	 */
	private final List<Input> inputs = Collections.synchronizedList(new ArrayList<Input>());
	private final InteractionRenderer interactionRenderer;
	private Question currentQuestion;
	private String currentAnswer;
	private boolean newQuestion;
	private SingleCrewMemberChooser crewMemberChooser;
	private boolean newCrewChoice;
	/**
	 * Volatile because these flags pass between threads: update() sets the first and updateButtons
	 * clears it, and the other two form the handshake between drag and processInputs.
	 */
	private volatile boolean requestReLayoutShipInfo = false;
	private volatile boolean dragOwnerResponseGiven = false;
	private volatile Object dragOwnerResponse = null;
	/**
	 * Captured when a background drag starts, so each later drag event scrolls by its total offset
	 * from the start.
	 */
	private Point dragStartPoint = null;
	private int dragStartXScroll = 0;
	private int dragStartYScroll = 0;
	private final ScrollAnimation scrollAnimation;
	/**
	 * Tells whether scrollAnimation is currently in the engine, so it is added or removed only
	 * when that changes.
	 */
	private boolean scrollAnimationInEngine = false;
	/**
	 * Arrow-key hold state; it lasts across input batches until the matching release arrives.
	 */
	private boolean upPressed = false;
	private boolean downPressed = false;
	private boolean leftPressed = false;
	private boolean rightPressed = false;
	private boolean laidOut = false;
	/**
	 * Once the splash has been drawn, update returns null on each later call until layoutComplete
	 * sets laidOut.
	 */
	private boolean blackScreenShown = false;
	private final GUICommander commander;
	public GUICommander getCommander() { return commander; }
	
	public boolean fastCombatResolution() {
		return fastCombatResolution;
	}
	public void setFastCombatResolution(boolean fastCombatResolution) {
		this.fastCombatResolution = fastCombatResolution;
	}
	private boolean fastCombatResolution = false;

	public CombatGUI(MediaProvider media, Skin skin, Rectangle bounds, SEGame game) {
		this.media = media;
		this.skin = skin;
		this.bounds = new Rectangle(bounds);
		this.game = game;
		spriteEngine = new SpriteEngine(media, skin, bounds);
		spriteEngine.setScroll(0, 0);
		scrollAnimation = new ScrollAnimation(spriteEngine);
		commander = new GUICommander(this, spriteEngine);
		interactionRenderer = new InteractionRenderer(skin, Skin.Style.ENCOUNTER);
		interactionRenderer.setBounds(new Rectangle((bounds.width - 550) / 2, 50, 550, bounds.height - 100));
	}
	
	/**
	 * Cleared while ask waits, so sprite animations pause behind a question while input and
	 * redraws go on.
	 */
	private boolean tickAnimations = true;
	/**
	 * Remembers whether the engine was animating on the last pass, so updateButtons acts only when
	 * animation starts or stops.
	 */
	private boolean wasAnimating;

	/**
	 * Runs on the calling thread. Each pass drains inputs with a fresh graphics context and
	 * disposes it, applies a finished crew choice, ticks sprites unless paused, redraws, then
	 * sleeps 40 ms, about 25 passes a second. An interrupt returns at once, even if the condition
	 * is unmet.
	 */
	public void animateUntil(Until u) {
		while (!u.until()) {
			Graphics2D g = game.getDrawGraphics();
			processInputs(g);
			g.dispose();
			checkConsult();
			if (tickAnimations) {			
				spriteEngine.tick();
			}
			game.update();
			try {
				Thread.sleep(40);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
	
	/**
	 * currentAnswer is cleared before the wait so an old answer cannot end it at once. The loop
	 * then runs until processInputs sets an answer from a click or a number or Enter key, and that
	 * answer is returned.
	 */
	public String ask(Question q) {
		currentQuestion = q;
		interactionRenderer.setInteraction(new Interaction(q.getMessage(), q.getImageName() != null ? media.getImage(q.getImageName()) : null, q.getAnswers()));
		currentAnswer = null;
		newQuestion = true;
		spriteEngine.updateAll();
		tickAnimations = false;
		animateUntil(new Until() {
			public boolean until() {
				return CombatGUI.this.currentAnswer != null;
			}
		});
		currentQuestion = null;
		tickAnimations = true;
		spriteEngine.updateAll();
		return currentAnswer;
	}
	
	public void consult() {
		// Needs a selected ship, whose consultables fill the chooser; checkConsult acts on the
		// choice from within the loop.
		crewMemberChooser = new SingleCrewMemberChooser(commander.getSelectedShip().ship.getConsultables(), bounds.width, bounds.height, skin, media, spriteEngine);
		newCrewChoice = true;
		spriteEngine.updateAll();
	}
	
	/**
	 * Returns the area to repaint: the whole bounds for the first splash, null when nothing
	 * changed, otherwise the sprites' dirty area. Overlays are drawn after the sprites so they
	 * stay on top.
	 */
	public Rectangle update(Graphics2D g) {
		if (!laidOut) {
			if (blackScreenShown) { return null; }
			g.drawImage(MainMenu.BACKGROUND, 0, 0, null);
			Rectangle r = skin.getTextRect(g, new Point(0, 0), Skin.Style.MAIN_MENU_TITLE, bounds.width, "Setting up combat...");
			r.x = (bounds.width - r.width) / 2;
			r.y = bounds.height / 3;
			skin.text(g, r, Skin.Style.MAIN_MENU_TITLE, "Setting up combat...");
			blackScreenShown = true;
			return new Rectangle(bounds);
		}
		checkForCombatEnd();
		commander.ensureSelectionAndTargeting();
		updateButtons();
		Rectangle seUR = spriteEngine.update(g);
		if (currentQuestion != null) {
			// An overlay is redrawn when it animates, when sprites changed beneath it, or when it
			// is new. If sprites changed, drawing is clipped to their dirty area, and that area is
			// returned. Otherwise only the overlay changed, so the whole bounds are returned.
			if (interactionRenderer.tick(g) || seUR != null || newQuestion) {
				Shape clip = null;
				if (seUR != null) {
					clip = g.getClip();
					g.clip(seUR);
				}
				interactionRenderer.draw(g);
				newQuestion = false;
				if (seUR == null) {
					// Returning here skips the crew chooser check for this pass.
					return bounds;
				} else {
					g.setClip(clip);
				}
			}
		}
		if (crewMemberChooser != null) {
			if (crewMemberChooser.tick(g) || seUR != null || newCrewChoice) {
				Shape clip = null;
				if (seUR != null) {
					clip = g.getClip();
					g.clip(seUR);
				}
				crewMemberChooser.draw(g);
				newCrewChoice = false;
				if (seUR == null) {
					return bounds;
				} else {
					g.setClip(clip);
				}
			}
		}
		return seUR;
	}
	
	public void click(Graphics2D g, Point p) {
		// Handlers must run on the event thread, and they only queue the input; it is handled
		// later on the loop thread.
		ThreadUtils.requireEventThread();
		inputs.add(new Click(p));
	}
	
	public void mouseReleased() {
		ThreadUtils.requireEventThread();
		inputs.add(new MouseReleased());
	}

	/**
	 * Blocks the event thread. Only a pass of processInputs that handled a drag sets
	 * dragOwnerResponseGiven, so this returns only after the game loop has handled this drag.
	 */
	public Object drag(Graphics2D g, Point p, Object dragOwner) {
		ThreadUtils.requireEventThread();
		inputs.add(new Drag(p, dragOwner));
		// Wait until processInputs has handled the queued drag.
		while (!dragOwnerResponseGiven) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException ex) {}
		}
		// Reset for the next drag. A new drag (null owner) gets the owner chosen by processInputs,
		// and a drag that already has an owner gets that owner back.
		dragOwnerResponseGiven = false;
		return dragOwner == null ? dragOwnerResponse : dragOwner;
	}

	public void mouseMoved(Graphics2D g, Point p) {
		ThreadUtils.requireEventThread();
		inputs.add(new MouseMoved(p));
	}

	public void keyPressed(KeyEvent ke) {
		ThreadUtils.requireEventThread();
		inputs.add(new KeyPressed(ke));
	}

	public void keyReleased(KeyEvent ke) {
		ThreadUtils.requireEventThread();
		inputs.add(new KeyReleased(ke));
	}

	/**
	 * Marks both overlays and all sprites for a full redraw.
	 */
	public void forceUpdate() {
		newQuestion = true;
		newCrewChoice = true;
		spriteEngine.updateAll();
	}

	public void mouseWheel(Graphics2D g, Point mousePoint, int amount) {
		ThreadUtils.requireEventThread();
		inputs.add(new MouseWheeled(mousePoint, amount));
	}

	public String getTooltipText(Graphics2D g, Point p) {
		return spriteEngine.getTooltipText(p);
	}

	public void setCombat(Combat combat) {
		this.combat = combat;
		spriteEngine.setCombat(combat);
		// A new interpreter is built for each combat, and the commander shares that same instance.
		interpreter = new Interpreter(spriteEngine, combat, commander, media, skin, this);
		commander.setInterpreter(interpreter);
	}

	public void updateInitial() {
		interpreter.initialise();
		forceUpdate();
	}

	public void update() {
		// Only sets a flag; updateButtons does the relayout on the loop thread.
		this.requestReLayoutShipInfo = true;
	}

	public void finishAnimations() {
		spriteEngine.waitForAnimationsToStop();
	}

	public void startOfTurn(Side side) {
		spriteEngine.waitForAnimationsToStop();
	}

	public void processDirections(Directions d) {
		// Directions become sprites and animations in the engine rather than being applied here.
		spriteEngine.addAll(interpreter.interpret(d));
	}
	
	private void checkConsult() {
		if (crewMemberChooser != null && crewMemberChooser.isSelectionMade()) {
			CrewMember cm = crewMemberChooser.getSelectedCrewMember();
			// The chooser is cleared before the consultation runs; a cancel or no selection gives
			// a null crew member, so nothing runs.
			crewMemberChooser = null;
			if (cm != null) {
				if (cm.getConsultation() != null) {
					cm.getConsultation().run(combat);
				}
			}
			spriteEngine.updateAll();
		}
	}
	
	private void processInputs(Graphics2D g) {
		// The copy and the clear are taken under one lock, so no event-thread add falls between
		// them, and none can disturb the loop below.
		ArrayList<Input> is;
		synchronized (inputs) {
			is = new ArrayList<Input>(inputs);
			inputs.clear();
		}
		// Set by any Drag in the batch; drag() is released only after the whole batch is handled.
		boolean dragHandled = false;
		inputLoop: for (Input i : is) {
			if (i instanceof Click) {
				Click c = (Click) i;
				// Clicks go first to the crew chooser, then to an open question, and only then to
				// the sprites.
				if (crewMemberChooser != null) {
					crewMemberChooser.click(g, c.p);
					continue;
				}
				if (currentQuestion != null) {
					// Once answered, later clicks of the batch are dropped, so none can undo the
					// answer; the batch's other inputs are still handled.
					if (currentAnswer == null) {
						currentAnswer = interactionRenderer.clickForResult(g, c.p);
					}
					continue;
				}
				spriteEngine.click(c.p);
			}
			if (i instanceof MouseMoved) {
				MouseMoved mm = (MouseMoved) i;
				spriteEngine.hover(mm.p);
				// Edge scrolling: a pointer within SCROLL_INSET of an edge sets a speed on that
				// axis, and anywhere else sets zero. Each axis is judged on its own.
				if (mm.p.x < ScrollAnimation.SCROLL_INSET) {
					scrollAnimation.dx = -ScrollAnimation.SCROLL_SPEED;
				} else if (mm.p.x > bounds.width - ScrollAnimation.SCROLL_INSET) {
					scrollAnimation.dx = ScrollAnimation.SCROLL_SPEED;
				} else {
					scrollAnimation.dx = 0;
				}
				if (mm.p.y < ScrollAnimation.SCROLL_INSET) {
					scrollAnimation.dy = -ScrollAnimation.SCROLL_SPEED;
				} else if (mm.p.y > bounds.height - ScrollAnimation.SCROLL_INSET) {
					scrollAnimation.dy = ScrollAnimation.SCROLL_SPEED;
				} else {
					scrollAnimation.dy = 0;
				}
			}
			if (i instanceof KeyPressed) {
				KeyPressed kp = (KeyPressed) i;
				int kc = kp.e.getKeyCode();
				if (crewMemberChooser != null && (kc == KeyEvent.VK_C || kc == KeyEvent.VK_ESCAPE)) {
					crewMemberChooser.cancel();
					continue;
				}
				if (currentQuestion != null) {
					// VK_1 to VK_9 map to answer indexes 0 to 8, so VK_3 picks the third answer if
					// it exists.
					if (kc >= KeyEvent.VK_1 && kc <= KeyEvent.VK_9) {
						int choice = kc - KeyEvent.VK_1;
						if (choice < currentQuestion.getAnswers().length) {
							currentAnswer = currentQuestion.getAnswers()[choice];
							continue;
						}
					}
					// Parses the typed character instead; '0' is refused by the check, and a
					// non-digit throws and is ignored.
					try {
						int choice = Integer.parseInt("" + kp.e.getKeyChar());
						if (choice > 0 && choice <= currentQuestion.getAnswers().length) {
							currentAnswer = currentQuestion.getAnswers()[choice - 1];
						}
					} catch (NumberFormatException nfe) { }
					// Enter accepts the answer only when there is at most one.
					if (kc == KeyEvent.VK_ENTER) {
						if (currentQuestion.getAnswers().length <= 1) {
							currentAnswer = currentQuestion.getAnswers()[0];
						}
					}
				}
				
				// Reached even with a question open. A shortcut matches when its first character
				// equals the typed character, which is case-sensitive.
				for (ShipButtonSprite sbs : interpreter.getActionButtons()) {
					String shortcut = sbs.shortcut;
					if (shortcut == null) {
						continue;
					}
					if (shortcut.charAt(0) == kp.e.getKeyChar()) {
						sbs.run();
						// A triggered shortcut ends the handling of this key press.
						continue inputLoop;
					}
				}
				
				// Only the held state is recorded here; the key scroll speed is worked out after
				// the loop.
				switch (kp.e.getKeyCode()) {
					case KeyEvent.VK_UP:
						upPressed = true;
						break;
					case KeyEvent.VK_DOWN:
						downPressed = true;
						break;
					case KeyEvent.VK_LEFT:
						leftPressed = true;
						break;
					case KeyEvent.VK_RIGHT:
						rightPressed = true;
						break;
					
				}
			}
			if (i instanceof KeyReleased) {
				KeyReleased kr = (KeyReleased) i;
				switch (kr.e.getKeyCode()) {
					case KeyEvent.VK_UP:
						upPressed = false;
						break;
					case KeyEvent.VK_DOWN:
						downPressed = false;
						break;
					case KeyEvent.VK_LEFT:
						leftPressed = false;
						break;
					case KeyEvent.VK_RIGHT:
						rightPressed = false;
						break;
				}
			}
			if (i instanceof Drag) {
				Drag d = (Drag) i;
				dragHandled = true;
				if (crewMemberChooser != null) {
					dragOwnerResponse = crewMemberChooser.drag(g, d.p, d.dragOwner);
					continue;
				}
				if (currentQuestion != null) {
					dragOwnerResponse = interactionRenderer.drag(g, d.p, d.dragOwner);
					continue;
				}
				// A null owner means a new drag that no overlay claimed, so this GUI claims it.
				// For example, a start at (100,100) with scroll (0,0) that moves to (90,120) sets
				// the scroll to (10,-20).
				if (d.dragOwner == null) {
					dragStartPoint = new Point(d.p);
					dragStartXScroll = spriteEngine.getXScroll();
					dragStartYScroll = spriteEngine.getYScroll();
					dragOwnerResponse = this;
				} else {
					if (d.dragOwner == this && !d.p.equals(dragStartPoint)) {
						spriteEngine.setScroll(dragStartXScroll - d.p.x + dragStartPoint.x, dragStartYScroll - d.p.y + dragStartPoint.y);
					}
					dragOwnerResponse = d.dragOwner;
				}
			}
			if (i instanceof MouseReleased) {
				if (crewMemberChooser != null) {
					crewMemberChooser.mouseReleased();
				}
				if (currentQuestion != null) {
					interactionRenderer.mouseReleased();
				}
			}
			if (i instanceof MouseWheeled) {
				MouseWheeled mw = (MouseWheeled) i;
				if (crewMemberChooser != null) {
					// The chooser gets the wheel only when the pointer is inside it; an open
					// question always gets it.
					if (crewMemberChooser.getBounds().contains(mw.mousePoint)) {
						crewMemberChooser.mouseWheel(g, mw.mousePoint, mw.amount);
					}
				}
				if (currentQuestion != null) {
					interactionRenderer.mouseWheel(g, mw.mousePoint, mw.amount);
					continue;
				}
			}
		}
		// Recomputed on each pass from the held keys; down wins over up and right over left when
		// both are held.
		scrollAnimation.keyDx = 0;
		scrollAnimation.keyDy = 0;
		if (upPressed) {
			scrollAnimation.keyDy = -ScrollAnimation.SCROLL_SPEED;
		}
		if (downPressed) {
			scrollAnimation.keyDy = ScrollAnimation.SCROLL_SPEED;
		}
		if (leftPressed) {
			scrollAnimation.keyDx = -ScrollAnimation.SCROLL_SPEED;
		}
		if (rightPressed) {
			scrollAnimation.keyDx = ScrollAnimation.SCROLL_SPEED;
		}
		if (scrollAnimation.active()) {
			if (!scrollAnimationInEngine) {
				spriteEngine.add(scrollAnimation);
			}
			scrollAnimationInEngine = true;
		} else {
			if (scrollAnimationInEngine) {
				spriteEngine.remove(scrollAnimation);
			}
			scrollAnimationInEngine = false;
		}
		// Releases the waiting drag() only now that the whole batch is handled.
		if (dragHandled) {
			dragOwnerResponseGiven = true;
		}
	}
	
	private void checkForCombatEnd() {
		// The end of turn is taken only while it is the commander's turn.
		if (combat.exitRequested() && commander.myTurn) {
			commander.endTurn();
		}
	}
	
	private void updateButtons() {
		// Action buttons are removed when animation starts, and rebuilt or removed according to
		// showActionButtons when it stops or the commander asks.
		if (spriteEngine.isAnimating() && !wasAnimating) {
			wasAnimating = true;
			interpreter.destroyActionButtons();
		} else if (commander.requestUpdateActionButtons || (wasAnimating && !spriteEngine.isAnimating())) {
			if (commander.showActionButtons) {
				interpreter.createActionButtons();
			} else {
				interpreter.destroyActionButtons();
			}
			wasAnimating = false;
			commander.requestUpdateActionButtons = false;
		}
		if (requestReLayoutShipInfo) {
			interpreter.reLayoutShipInfo();
			requestReLayoutShipInfo = false;
		}
	}

	/**
	 * Needs at least one ship, since n is the divisor. It centres the view on the average ship
	 * position in pixels. For example, ships at (2,3) and (4,5) average (48,64); with bounds 800
	 * by 600, the scroll becomes (48-400-64, 64-300), which is (-416,-236).
	 */
	public void layoutComplete() {
		int x = 0;
		int y = 0;
		int n = 0;
		for (Side s : combat.getSides()) {
			for (CombatShip ship : combat.getShips(s)) {
				x += ship.get(ShipStat.X_POS).intValue() * GRID_SIZE;
				y += ship.get(ShipStat.Y_POS).intValue() * GRID_SIZE;
				n++;
			}
		}
		x /= n;
		y /= n;
		spriteEngine.setScroll(x - bounds.width / 2 + INITIAL_X_SCROLL, y - bounds.height / 2);
		laidOut = true;
		spriteEngine.setEnabled(true);
		spriteEngine.updateAll();
	}
}
