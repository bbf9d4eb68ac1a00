/*
 * Runs the game's top level: it picks the screen size, builds the frame (and, except for Windows
 * fullscreen, a canvas), shows the splash while data preloads, then the main menu, and keeps the
 * screen drawn with a 40 ms timer. Every screen is a GameView held in currentView; the listener
 * methods forward mouse and key input to it, and update() draws it into a back buffer, overlays
 * the tooltip and copies the changed rectangle to the screen. A second, 150 ms timer counts how
 * long the cursor has been still and fetches tooltip text from the current view. A new game runs
 * startGame, a slideshow, setupUniverse, chooseCrew (and crewChosen when the crew is picked by
 * hand), then reallyStartGame; endGame stops the encounter thread, submits the score and returns
 * to the menu. While a game runs, each timer tick advances the universe, redraws and ticks sound
 * effects.
 */
package com.braveno.sess;

import com.braveno.logo.SplashScreen;
import com.braveno.sess.baseencounterpack.Armoury;
import com.braveno.sess.baseencounterpack.Cargos;
import com.braveno.sess.combat.AsteroidCalcs;
import com.braveno.sess.combat.Combat;
import com.braveno.sess.combat.CombatShip;
import com.braveno.sess.combat.Planet;
import com.braveno.sess.combat.Side;
import com.braveno.sess.combat.strategyai.AISettings;
import com.braveno.sess.combat.strategyai.FleetAI;
import com.braveno.sess.gui.CrewIntro;
import com.braveno.sess.gui.GameSetup;
import com.braveno.sess.gui.GameView;
import com.braveno.sess.gui.LoadingScreen;
import com.braveno.sess.gui.MainGameView;
import com.braveno.sess.gui.MainMenu;
import com.braveno.sess.gui.RoundSkin;
import com.braveno.sess.gui.Settings;
import com.braveno.sess.gui.Skin;
import com.braveno.sess.gui.Slideshow;
import com.braveno.sess.gui.StarMap2;
import com.braveno.sess.gui.combat.CombatGUI;
import com.braveno.sess.tutorial.RailsPlayerShipController;
import com.braveno.sess.tutorial.StartTutorialEncounter;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.DisplayMode;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferStrategy;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JFrame;

/**
 * Serves as the one mouse, motion, wheel and key listener for both the frame and the canvas, so
 * all input arrives at the handlers at the end of the class.
 */
public class SEGame implements MouseListener, KeyListener, MouseMotionListener, MouseWheelListener {
    public static final String VERSION = "dev 11";
    /**
     * Set once by the constructor; any nonzero value gives every new (non-tutorial) game the same
     * universe seed.
     */
    private long gameSeedOverride = 0L;
    /**
     * Set by startGame and read by the later new-game steps; chooseCrew or crewChosen fills its
     * crew list before reallyStartGame builds the ship from it.
     */
    private GameSettings currentGameSettings;
    
    protected Logger logger = new Logger();
    public Logger getLogger() {
        return logger;
    }
    
    /**
     * Passed to the MainMenu constructor in start; nothing in this class assigns it.
     */
    private int startingMainMenuMode = MainMenu.MAIN_MENU;
    
    private CrewIntro crewIntro;
    
    /**
     * What the current view returned for the first drag since the last press; later drags pass it
     * back so one element keeps the drag until release or the next press clears it.
     */
    private Object dragOwner = null;
    private MainGameView mainGameView;
    private MainMenu mainMenu;
    private Settings settingsView;
    private SplashScreen splashScreen;
    private CombatGUI combatGUI;
    private CrewChooser crewChooser;
    /**
     * Null until startTutorial or setupUniverse creates a universe, so methods that read it work
     * only once a game has been set up.
     */
    private Universe u;
    private SoundEffects soundEffects;
    private Slideshow slideshow;
    private GameSetup setupScreen;
    
    public Universe getUniverse() {
        return u;
    }
    
    public Music getMusic() {
        return music;
    }
    
    /**
     * Uses logger, which is declared earlier in the class, so it is already set when this
     * initializer runs.
     */
    private final Music music = new Music(logger);

    private boolean showGameMenu;
    private LoadingScreen loadingScreen;

    public boolean getShowGameMenu() {
        return showGameMenu;
    }

    /**
     * Redraws through requestFullUpdate so the menu appears or disappears at once when called on
     * the game thread.
     */
    public void setShowGameMenu(boolean showGameMenu) {
        this.showGameMenu = showGameMenu;
        requestFullUpdate();
    }
   
    /* ***** Preferences ***** */
    private PrefsSystem prefs;

    public PrefsSystem getPrefs() {
        return prefs;
    }
    
    private HighScoresSystem highScoresSystem;
    
    public HighScoresSystem getHighScoresSystem() {
        return highScoresSystem;
    }
    
    /* ***** Main Loop / Rendering ***** */

    private volatile GameView currentView;
    /**
     * True while update() is drawing; it is read and written only through the synchronized
     * accessors because the render timer, tooltip timer and AWT event threads all call update().
     */
    private boolean rendering = false;
    private Timer gameTimer;
    private TimerTask gameTimerTask;
    private Timer tooltipTimer;
    private TimerTask toolTipTimerTask;
    private Skin skin;
    private JFrame mainFrame;
    private Canvas canvas;
    private BufferStrategy strategy;
    private BufferedImage backBuffer;

    private synchronized boolean isRendering() {
        return rendering;
    }

    private synchronized void setRendering(boolean rendering) {
        this.rendering = rendering;
    }

    public Timer getGameTimer() {
        return gameTimer;
    }
    /**
     * Starts true so the first timer tick draws; it is set when a redraw is requested off the game
     * thread or while a draw is in progress, and cleared at the start of each draw.
     */
    private volatile boolean fullUpdateInFuture = true;
    /**
     * Filled by determineRenderingHints and applied to every Graphics2D from getDrawGraphics.
     */
    private HashMap<Object, Object> renderingHints;
    private int width;
    private int height;
    private MediaProvider media;

    public int getScreenWidth() {
        return width;
    }

    public int getScreenHeight() {
        return height;
    }

    /**
     * Width of the info area: a quarter of the screen plus 50, less four spacings and 2, capped at
     * 350; if spacing were 5, a width of 1024 gives 256 + 50 - 20 - 2 = 284, while 1920 gives 508
     * and is capped to 350.
     */
    public int getInfoWidth() {
        return Math.min(width / 4 + 50 - skin.getDefaultSpacing() * 4 - 2, 350);
    }
    
    public MediaProvider getMedia() {
        return media;
    }
    
    /**
     * Tooltip timer ticks since the mouse last moved; the tooltip is fetched only on the tick
     * where this reaches TOOLTIP_TICKS, and resetTooltip can push it past that value so the fetch
     * never happens.
     */
    private int cursorStandstillTicks = 0;
    /**
     * With the 150 ms tooltip period, a value of 1 fetches the tooltip on the first tick after the
     * mouse stops.
     */
    private static final int TOOLTIP_TICKS = 1;
    private String tooltipText;
    private Point tooltipP;
    private Point cursorP;
    /**
     * Recorded on each render tick while a game runs; requestFullUpdate draws immediately only
     * when called from this thread.
     */
    private Thread gameThread;
    /**
     * Gates the universe tick, redraw and sound tick in the render timer; runCombat clears it for
     * the length of a combat.
     */
    private boolean gameIsRunning = false;
    
    public boolean enterHighScore() {
        // The total score is scaled by the difficulty's multiplier and truncated; 101 points at a
        // multiplier of 0.5 gives 50.5, stored as 50.
        int score = (int) (u.getScores().getTotalScore() * u.difficultyLevel.scoreMultiplier);
        String playerName = u.getPlayerName();
        if (highScoresSystem.isHighScore(score)) {
            highScoresSystem.enterScore(playerName, score);
            return true;
        }
        
        return false;
    }
    
    /**
     * Only switches the view; the loading screen is drawn by a later update, which several callers
     * trigger straight after.
     */
    public void showLoadingScreen() {
        currentView = loadingScreen;
        requestFullUpdate();
    }
    
    public void flash(Color c, int quantity) {
        mainGameView.flash(c, quantity);
    }

    /**
     * Builds a combat area spanning -80 to 80 on both axes for the current star: asteroids are
     * laid out only when the star has some, and each planet pair passes its point (b) and number
     * (a) to Planet.get.
     */
    public Combat getCombat() {
        Combat c = new Combat(u.getRandom(), -80, 80, -80, 80);
        if (u.myStar().getAsteroids() > 0) {
            AsteroidCalcs.fill(c.getAsteroidGrid(), u.myStar().getAsteroids(), u.myStar().sharpenAsteroids(), u.getRandom());
        }
        for (Pair<Integer, Point> p : u.myStar().getPlanets()) {
            c.addSpaceObject(Planet.get(p.b, p.a, media));
        }
        return c;
    }

    /** Runs a combat. */
    public void runCombat(Combat c, CombatPlot surrenderPlot) {
        // Stops the render timer from ticking the universe while the combat runs.
        gameIsRunning = false;
        new Fader(music, Music.COMBAT).start();
        combatGUI.setFastCombatResolution(u.fastCombatResolution());
        combatGUI.getCommander().setEnemySurrendersPlot(surrenderPlot);
        c.setView(combatGUI);
        showLoadingScreen();
        // The loading screen is shown first and the combat view set right after, so the combat GUI
        // is current before run starts.
        currentView = combatGUI;
        c.run();
        new Fader(music, Music.NORMAL).start();
        showLoadingScreen();
        // Carries the fast-resolution choice made during combat back to the universe before the
        // used GUI is dropped.
        u.setFastCombatResolution(combatGUI.fastCombatResolution());
        // Each combat gets a new GUI, so state from this fight does not carry over into the next.
        combatGUI = new CombatGUI(media, skin, new Rectangle(0, 0, width, height), this);
        currentView = mainGameView;
        // Resumes universe ticks only after the main view is back in place.
        gameIsRunning = true;
        requestFullUpdate();
    }
    
    /** Runs a simple combat against enemies. Returns the list of crew lost in combat. */
    public List<CrewMember> runCombat(String enemySideName, AISettings aiSettings, boolean enemyStarts, CombatPlot surrenderPlot, CombatShip... enemies) {
        // Same as the full form with no extra plots, no allies and the default distance.
        return runCombat(enemySideName, aiSettings, enemyStarts, surrenderPlot, new CombatPlot[0], enemies);
    }

    public List<CrewMember> runCombat(String enemySideName, AISettings enemySettings, boolean enemyStarts, CombatPlot surrenderPlot, CombatPlot[] plots, CombatShip[] enemies) {
        // Null ally settings skip adding allies; -1 keeps the combat's own optimal distance.
        return runCombat(enemySideName, enemySettings, enemyStarts, surrenderPlot, plots, enemies, null, null, -1);
    }
    
    /**
     * Builds a two-side combat with the player's side as CombatGUI.MY_SIDE, runs it, then clears
     * lost items and returns the crew lost.
     */
    public List<CrewMember> runCombat(String enemySideName, AISettings enemySettings, boolean enemyStarts, CombatPlot surrenderPlot, CombatPlot[] plots, CombatShip[] enemies, AISettings allySettings, CombatShip[] allies, int overrideDistance) {
        Combat c = getCombat();
        // Only distances of 0 or more override; any negative value keeps the default.
        if (overrideDistance > -1) {
            c.setOptimalDistance(overrideDistance);
        }
        Side enemy = new Side(enemySideName);
        c.addSide(CombatGUI.MY_SIDE);
        c.addSide(enemy);
        c.setStartingSide(enemyStarts ? enemy : CombatGUI.MY_SIDE);
        FleetAI enemyAI = new FleetAI(enemySettings);
        // The first-combat flag is read and then cleared at once, so only the very first combat of
        // a universe passes true to the player's combat ship.
        boolean firstCombat = u.isFirstCombat();
        u.setIsFirstCombat(false);
        // The player's ship is controlled by the GUI's commander, while every enemy shares the
        // single enemyAI built above.
        c.addShip(CombatGUI.MY_SIDE, u.myShip().getResetCombatShip(c, CombatGUI.MY_SIDE, combatGUI.getCommander(), firstCombat), combatGUI.getCommander());
        for (CombatShip e : enemies) {
            c.addShip(enemy, e, enemyAI);
        }
        for (CombatPlot cp : plots) {
            c.addPlot(cp);
        }
        // Allies are added only with ally settings, all on the player's side under one shared AI;
        // allies is read only in this case.
        if (allySettings != null) {
            FleetAI allyAI = new FleetAI(allySettings);
            for (CombatShip a : allies) {
                c.addShip(CombatGUI.MY_SIDE, a, allyAI);
            }
        }
        // The lost-items and lost-crew cleanup below runs only after this call returns.
        runCombat(c, surrenderPlot);
        
        u.myShip().removeItemsLostInCombat();
        // The list is taken and cleared in one call, so a second call would not report the same
        // crew again.
        return u.myShip().getAndClearCrewLostInCombat();
    }
    
    public static void main(String[] argv) {
        // Passes 0, so every game started this way seeds its universe from the clock.
        new SEGame(0);
    }
    
    /**
     * Preferences and high scores must load before start, which reads resolution, fullscreen,
     * volume and graphics quality from prefs.
     */
    public SEGame(long gameSeedOverride) {
        this.gameSeedOverride = gameSeedOverride;
        NebulaGrids.init();
        prefs = new PrefsSystem();
        prefs.load();
        highScoresSystem = new HighScoresSystem();
        highScoresSystem.load();
        start();
    }

    private void setupGameTimer() {
        gameTimer = new Timer();
    }

    /**
     * The task first runs 150 ms after setup and then every 150 ms on the timer's own thread.
     */
    private void setupTooltipTimer() {
        tooltipTimer = new Timer();
        tooltipTimer.schedule(toolTipTimerTask = new TimerTask() {
            public void run() {
                try {
                Thread.currentThread().setName("ToolTipThread");
                cursorStandstillTicks++;
                if (cursorStandstillTicks == TOOLTIP_TICKS) {
                    // currentView and cursorP are copied once so the null check and the lookup see
                    // the same objects even if the event thread changes them.
                    GameView gv = currentView;
                    Point cp = cursorP;
                    if (gv == null || cp == null) {
                        return;
                    }
                    Graphics2D g = getDrawGraphics();
                    String newText = gv.getTooltipText(g, cp);
                    g.dispose();
                    // Only a change in text moves the tooltip and asks for a redraw, so a still
                    // cursor over the same item does not cause repeated redraws.
                    if (!equal(newText, tooltipText)) {
                        tooltipP = cp;
                        tooltipText = newText;
                        requestFullUpdateInFuture();
                    }
                }
                } catch (Exception e) { logger.log(e); }
            }
        }, 150, 150);
    }
    
    /**
     * Null-safe comparison: two nulls are equal, and a null never equals a non-null value.
     */
    private final static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
    
    private void start() {
        // Logs every system property at startup.
        for (Map.Entry<Object, Object> e : System.getProperties().entrySet()) {
            logger.log(e.getKey() + " = " + e.getValue());
        }
        // Must run before any drawing, since getDrawGraphics applies these hints.
        determineRenderingHints();

        mainFrame = new JFrame();
        mainFrame.setFocusTraversalKeysEnabled(false);
        // 0 selects 800x600, 1 selects 1024x768, and 2 uses the default screen's current display
        // mode.
        switch (prefs.getResolution()) {
            case 0: // 800x600
                width = 800;
                height = 600;
                break;
            case 1: // 1024x768
                width = 1024;
                height = 768;
                break;
            case 2: // native screen resolution
                DisplayMode displayMode = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDisplayMode();
                width = displayMode.getWidth();
                height = displayMode.getHeight();
                break;
        }
        mainFrame.setTitle("Space Exploration");
        mainFrame.setSize(width, height);
        mainFrame.setFocusTraversalKeysEnabled(false);
        mainFrame.addKeyListener(this);
        mainFrame.addMouseListener(this);
        mainFrame.addMouseMotionListener(this);
        mainFrame.addMouseWheelListener(this);
        if (!prefs.getFullscreen() || !isWindows()) {
            final SEGame game = this;
            // In fullscreen mode on Windows, no canvas is used.
            canvas = new Canvas() {
                @Override
                public void paint(Graphics g) {
                    // Routes AWT paint requests, such as when the window is uncovered, into the
                    // game's own drawing path.
                    game.update();
                }
            };
            canvas.setFocusTraversalKeysEnabled(false);
            mainFrame.getContentPane().setLayout(new BorderLayout());
            mainFrame.getContentPane().add(canvas, BorderLayout.CENTER);
            // The canvas fills the frame's content area, so it gets its own listeners to pass on
            // input that lands on it.
            canvas.addMouseListener(this);
            canvas.addMouseMotionListener(this);
            canvas.addKeyListener(this);
            canvas.setSize(width, height);
        }
        mainFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setupGameTimer();
        setupTooltipTimer();
               
        // Needs the frame's graphics configuration, so it is created after the frame and before
        // anything that loads images.
        media = new MediaProvider(mainFrame.getGraphicsConfiguration());
        media.setVolume(prefs.getEffectsVolume());
        skin = new RoundSkin(width, height, media);

        // The splash becomes the current view before the preloader runs so it can show the
        // preloader's progress.
        showSplashScreen();

        combatGUI = new CombatGUI(media, skin, new Rectangle(0, 0, width, height), this);
        // Makes the frame visible; until then update() returns without drawing.
        displayGame();
        if (canvas != null && !prefs.getFullscreen()) {
            // Grow the frame so that the canvas gets the full requested size.
            mainFrame.setSize(mainFrame.getWidth() + width - canvas.getWidth(), mainFrame.getHeight() + height - canvas.getHeight());
        }
        
        mainMenu = new MainMenu(this, width, height, startingMainMenuMode, media, skin);
        settingsView = new Settings(new Rectangle(0, 0, width, height), this, skin);
        setupScreen = new GameSetup(this, skin, width, height);
        DataPreloader pl = new DataPreloader(this, media);
        pl.progressListeners.add(splashScreen);
        // run is called directly, so preloading finishes on this thread before the loading screen
        // and main menu are set up.
        pl.run();
        loadingScreen = new LoadingScreen(skin, width, height);
        showMainMenu();
        
        // When preferences need confirming, the menu asks first; otherwise the restart-only
        // settings are applied now.
        if (prefs.isConfirmationRequired()) {
            media.playSound("Screen Warning");
            mainMenu.showConfirm();
        } else {
            prefs.applyRestartables();
        }
        
        // Render loop at 40 ms, about 25 ticks per second, first run after 40 ms.
        gameTimer.schedule(gameTimerTask = new TimerTask() {
            public void run() {
                Thread.currentThread().setName("RenderThread");
                if (gameIsRunning) {
                    gameThread = Thread.currentThread();
                    u.tick();
                    update();
                    soundEffects.tick();
                    // A quit seen by the universe ends the game from this timer thread, after this
                    // tick's drawing.
                    if (u.isQuitting()) {
                        endGame();
                    }
                }
                // The setup, crew-choice and settings screens redraw on every tick; other views
                // redraw only when a full update is pending, and the combat view never through
                // this line.
                if (currentView == setupScreen || currentView == crewChooser || currentView == settingsView || fullUpdateInFuture && currentView != combatGUI) { update(); }
            }
        }, 40, 40);
    }

    private void displayGame() {
        if (prefs.getFullscreen()) {
            displayGameFullscreen();
        } else {
            displayGameInWindow();
        }
    }

    /**
     * The window cannot be resized, so width and height stay equal to the canvas size used for all
     * drawing.
     */
    private void displayGameInWindow() {
        mainFrame.setUndecorated(false);
        mainFrame.setResizable(false);
        mainFrame.setVisible(true);
        update();
    }
    
    private static boolean isWindows = false;
    private static boolean isWindowsKnown = false;

    /**
     * The answer is cached after the first successful read; if reading the property throws, the
     * known flag stays false and the next call tries again.
     */
    public static boolean isWindows() {
        if (!isWindowsKnown) {
            try {
                isWindows = System.getProperty("os.name").toLowerCase().contains("windows");
                isWindowsKnown = true;
            } catch (Exception e) {}
        }
        return isWindows;
    }
    
    private static boolean isLinux = false;
    private static boolean isLinuxKnown = false;

    public static boolean isLinux() {
        if (!isLinuxKnown) {
            try {
                // The pattern matches names containing "linux" or "unix".
                isLinux = System.getProperty("os.name").toLowerCase().matches(".*[iu]n[ui]x.*");
                isLinuxKnown = true;
            } catch (Exception e) {}
        }
        return isLinux;
    }
    
    private static boolean isMac = false;
    private static boolean isMacKnown = false;
    
    public static boolean isMac() {
        if (!isMacKnown) {
            try {
                // Matches any name containing "mac", such as "mac os x".
                isMac = System.getProperty("os.name").toLowerCase().matches(".*mac.*");
                isMacKnown = true;
            } catch (Exception e) {}
        }
        return isMac;
    }

    /**
     * Native resolution takes over the screen without changing display modes; other sizes switch
     * to a display mode of exactly that size, or fall back to a window when none exists or on
     * Linux.
     */
    private void displayGameFullscreen() {
        mainFrame.setUndecorated(true);
        if (prefs.getResolution() == 2) {
            GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().setFullScreenWindow(mainFrame);
        } else {
            if (isLinux()) {
                // On Linux, fall back to a window instead of changing the display mode.
                displayGameInWindow();
            } else {
                ArrayList<DisplayMode> possibleDMs = new ArrayList<DisplayMode>();
                for (DisplayMode dm : GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDisplayModes()) {
                    if (dm.getWidth() == width && dm.getHeight() == height) {
                        possibleDMs.add(dm);
                    }
                }
                if (possibleDMs.size() == 0) {
                    displayGameInWindow();
                } else {
                    // After sorting, the first entry is the matching mode with the highest bit
                    // depth, and among equal depths the highest refresh rate.
                    Collections.sort(possibleDMs, new DMComp());
                    GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().setFullScreenWindow(mainFrame);
                    GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().setDisplayMode(possibleDMs.get(0));
                }
            }
        }
        
        update();
    }
    
    /**
     * Orders modes by bit depth, highest first, and on equal depth by refresh rate, highest first;
     * of 32-bit 60 Hz, 32-bit 75 Hz and 16-bit 85 Hz, 32-bit 75 Hz comes first.
     */
    private static final class DMComp implements Comparator<DisplayMode> {
        public int compare(DisplayMode o1, DisplayMode o2) {
            if (o1.getBitDepth() == o2.getBitDepth()) {
                return o2.getRefreshRate() - o1.getRefreshRate();
            } else {
                return o2.getBitDepth() - o1.getBitDepth();
            }
        }
    }
    
    /**
     * The slideshow gets a callback that builds the universe and then moves on to crew choice; the
     * slideshow decides when it runs.
     */
    public void startGame(GameSettings settings) {
        currentGameSettings = settings;
        slideshow = new Slideshow(this, width, height, Slideshow.NEW_GAME, new Runnable() {
            public void run() {
                setupUniverse();
                chooseCrew();
            }
        }, media, skin);
        currentView = slideshow;
        slideshow.start();
    }
    
    /**
     * Sets up a fixed tutorial universe with a preset captain and crew, a queued tutorial
     * encounter, a fleet stored under "Fleet HQ" and a ship driven by the rails controller, then
     * starts the game loop.
     */
    public void startTutorial() {
        showLoadingScreen();
        update();
        getLogger().log("Creating Tutorial Universe.");
        u = new Universe(this, media);
        u.getStars().get(0).setExplored(true);
        u.getStars().get(0).setVisited(true);
        u.setPlayerName("James Quine");
        u.getEStack().enqueueEncounter(new StartTutorialEncounter(u));

        u.getState().put("Fleet HQ", new Fleet());
        
        soundEffects = new SoundEffects(u);
        
        // The tutorial ship uses fixed fuel values and carries only a railgun, unlike the
        // difficulty-based values in reallyStartGame.
        Spaceship s = new ShipBuilder(u, "Muon", u.getStars().get(0), 7).scan(150).combat(20).fuelUse(1.6).fuel(1000).weaponSlots(2).build();
        for (CrewMember cm : CrewRoster.getTutorialCrew(u)) {
            s.give(cm);
        }
        s.setCombatShip(Armoury.getPlayerShip("Muon", u));
        s.give(Cargos.getRailgun());
        s.setController(new RailsPlayerShipController(u));
        s.commitAddonChanges();
        
        u.addShip(s);
        u.setCurrentSpaceship(s);
        
        mainGameView = new MainGameView(this, u, skin, media, width, height, getInfoWidth());
        crewIntro = new CrewIntro(this, s, skin, media, width, height);
        setShowGameMenu(false);
        currentView = mainGameView;
        gameIsRunning = true;
        // Volume is set from prefs before playback starts, so music begins at the saved level.
        music.setVolume(getPrefs().getMusicVolume());
        music.play(true, Music.NORMAL);
    }
    
    private void setupUniverse() {
        showLoadingScreen();
        update();
        // 0 means no override and uses the clock, as main passes, so each new game gets its own seed.
        long seed = gameSeedOverride == 0 ? System.currentTimeMillis() : gameSeedOverride;
        getLogger().log("Creating new Universe with seed " + seed + ".");
        // Mission length and difficulty come from the settings passed to startGame, so
        // currentGameSettings must be set first.
        u = new Universe(this, seed, currentGameSettings.missionLength, media, currentGameSettings.difficultyLevel);
        u.getStars().get(0).setExplored(true);
        u.getStars().get(0).setVisited(true);
        u.setPlayerName(currentGameSettings.firstName + " " + currentGameSettings.lastName);
    }
    
    public void chooseCrew() {
        // On easy, or when the player chose not to pick a crew, a crew is generated and the game
        // starts at once; otherwise the crew chooser becomes the view.
        if (currentGameSettings.difficultyLevel == DifficultyLevel.EASY || !currentGameSettings.chooseCrew) {
            currentGameSettings.crew = CrewRoster.getCrew(currentGameSettings.firstName, currentGameSettings.lastName, currentGameSettings.gender, u.getRandom(), u);
            reallyStartGame();
        } else {
            crewChooser = new CrewChooser(this, CrewRoster.getOptions(u, u.getRandom()), skin, media, width, height);
            currentView = crewChooser;
            update();
        }
    }
    
    /**
     * Adds the captain to the list it is given, so the caller's list changes, and needs the
     * universe from setupUniverse.
     */
    public void crewChosen(List<CrewMember> crew) {
        crew.add(CrewRoster.getCaptain(currentGameSettings.firstName, currentGameSettings.lastName, currentGameSettings.gender, u));
        currentGameSettings.crew = crew;
        
        reallyStartGame();
    }
    
    private void reallyStartGame() {
        showLoadingScreen();
        update();
        // Saves the chosen character, ship and game options to the preferences file before the
        // ship is built.
        prefs.setFirstName(currentGameSettings.firstName);
        prefs.setLastName(currentGameSettings.lastName);
        prefs.setGender(currentGameSettings.gender);
        prefs.setShipName(currentGameSettings.shipName);
        prefs.setMissionLength(currentGameSettings.missionLength);
        prefs.setDifficultyLevel(currentGameSettings.difficultyLevel);
        prefs.setChooseCrew(currentGameSettings.chooseCrew);
        prefs.save();
        // Encounters are loaded before the ship exists and before the game loop starts ticking.
        u.getEncounters().loadEncounterPack(new BaseEncounterPack());
        
        soundEffects = new SoundEffects(u);
        
        Spaceship s = new ShipBuilder(u, currentGameSettings.shipName, u.getStars().get(0), 7)
                .scan(150)
                .combat(20)
                .fuelUse(currentGameSettings.difficultyLevel.fuelEfficiency)
                .fuel(currentGameSettings.missionLength.fuelQuantity)
                .weaponSlots(2).build();
        for (CrewMember cm : currentGameSettings.crew) {
            s.give(cm);
        }
        s.setCombatShip(Armoury.getPlayerShip(currentGameSettings.shipName, u));
        // Every new ship starts with a railgun, a missile turret and ten nuclear missiles, plus
        // one gold per amountOfSpaceGold of the difficulty.
        s.give(Cargos.getRailgun());
        s.give(Cargos.getMissileTurret(u));
        for (int i = 0; i < 10; i++) {
            s.give(Cargos.getNuclearMissile(u));
        }
        s.setController(new PlayerShipController(u));
        
        for (int i = 0; i < currentGameSettings.difficultyLevel.amountOfSpaceGold; i++) {
            s.give(Cargos.getGold());
        }
        // Runs after all gives, so the ship's addon changes are applied in one step.
        s.commitAddonChanges();
        
        u.addShip(s);
        u.setCurrentSpaceship(s);
        mainGameView = new MainGameView(this, u, skin, media, width, height, getInfoWidth());
        crewIntro = new CrewIntro(this, s, skin, media, width, height);
        setShowGameMenu(false);
        // This tests the chooseCrew setting, not the path taken, so on easy with chooseCrew set
        // the generated crew goes straight to the main view without the crew intro.
        if (currentGameSettings.chooseCrew) {
            showGame();
        } else {
            currentView = crewIntro;
        }
        gameIsRunning = true;
        music.setVolume(getPrefs().getMusicVolume());
        music.play(true, Music.NORMAL);
    }
    
    /**
     * Only switches the view; the render loop draws it on its next tick while a game is running.
     */
    public void showGame() {
        currentView = mainGameView;
    }
    
    public void endGame() {
        showLoadingScreen();
        
        // The encounter thread is interrupted and joined so no encounter keeps running once the
        // game is stopped.
        Thread eT = u.getEStack().getEncounterThread();
        if (eT != null) {
            eT.interrupt();
            try {
                eT.join();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        gameIsRunning = false;
        soundEffects.stopAll();
        music.stop();
        // submitScore() runs before the tutorial check, so it is called for tutorials too. The
        // score screen is shown only outside the tutorial.
        if (u.submitScore() && !u.isTutorial()) {
            mainMenu.setMode(MainMenu.SCORE);
            // Uses the raw total without the difficulty multiplier: 250 plays the good tune, 150
            // the neutral one, and 0 or less the bad one.
            if (u.getScores().getTotalScore() > 200) {
                music.play(false, "menu good");
            } else if (u.getScores().getTotalScore() > 0) {
                music.play(false, "menu neutral");
            } else {
                music.play(false, "menu bad");
            }
        } else {
            mainMenu.setMode(MainMenu.MAIN_MENU);
        }
        showMainMenu();
    }
    
    /**
     * Stops music for good, saves and closes, then ends the JVM.
     */
    public void quit() {
        music.kill();
        quitNoSystemExit();
        System.exit(0);
    }

    public void quitNoSystemExit() {
        // The timers are cancelled first so no tick draws into a disposed frame; the run count is
        // then increased and saved along with high scores.
        gameTimer.cancel();
        tooltipTimer.cancel();
        prefs.setNumberOfTimesRun(prefs.getNumberOfTimesRun() + 1);
        prefs.save();
        highScoresSystem.save();
        mainFrame.dispose();
    }
        
    private void showSplashScreen() {
        splashScreen = new SplashScreen(this, media, width, height);
        currentView = splashScreen;
        update();
    }

    public void showMainMenu() {
        currentView = mainMenu;
        update();
    }

    public void showSettings() {
        currentView = settingsView;
        update();
    }
    
    public void showGameSetup() {
        currentView = setupScreen;
        update();
    }

    public StarMap2 getMap() {
        return mainGameView.getMap();
    }

    /**
     * Antialiasing is turned on only when low graphics quality is off; otherwise the map stays
     * empty and default rendering applies.
     */
    public void determineRenderingHints() {
        renderingHints = new HashMap<Object, Object>();
        if (!prefs.getLowGraphicsQuality()) {
            renderingHints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        }
    }

    /**
     * Copies the back buffer to the screen through a single-buffer strategy made on first use, on
     * the canvas when there is one, otherwise on the frame.
     */
    public void blit(Rectangle updateRect) {
        if (strategy == null) {
            if (canvas == null) {
                mainFrame.createBufferStrategy(1);
                strategy = mainFrame.getBufferStrategy();
            } else {
                canvas.createBufferStrategy(1);
                strategy = canvas.getBufferStrategy();
            }
        }
        
        Graphics g = strategy.getDrawGraphics();
        // A full-screen rectangle copies the whole image; any other rectangle, such as (10, 20,
        // 100, 50), clips the copy to that area and restores the old clip afterwards.
        if (updateRect.x == 0 && updateRect.y == 0 && updateRect.width == width && updateRect.height == height) {
            g.drawImage(backBuffer, 0, 0, null);
        } else {
            Shape s = g.getClip();
            g.clipRect(updateRect.x, updateRect.y, updateRect.width, updateRect.height);
            g.drawImage(backBuffer, 0, 0, null);
            g.setClip(s);
        }
        g.dispose();
    }

    /**
     * The full-size back buffer is created on first use; every call returns a new Graphics2D on
     * it, which the caller must dispose.
     */
    public Graphics2D getDrawGraphics() {
        if (backBuffer == null) {
            backBuffer = media.createImage(width, height, false);
        }
        Graphics2D g = backBuffer.createGraphics();
        g.setRenderingHints(renderingHints);
        return g;
    }

    /**
     * Marks the current view for a full redraw; it draws immediately only on the game thread, and
     * on other threads it only marks the view and waits for a later update.
     */
    public void requestFullUpdate() {
        if (currentView != null) {
            currentView.forceUpdate();
        }
        if (Thread.currentThread() == gameThread) {
            update();
        }
    }

    /**
     * Sets the pending flag, which the render loop checks on its next tick, so it does not draw
     * from the calling thread.
     */
    public void requestFullUpdateInFuture() {
        fullUpdateInFuture = true;
        if (currentView != null) {
            currentView.forceUpdate();
        }
    }

    public void update() {
        // Nothing is drawn while the frame is hidden, which covers the time before displayGame.
        if (!mainFrame.isVisible()) { return; }

        // If we're already rendering at the moment, just request a new update later
        if (isRendering()) {
            fullUpdateInFuture = true;
            return;
        }

        setRendering(true);
        // Cleared before drawing starts, so a request made while this draw is running sets it
        // again and is not lost.
        fullUpdateInFuture = false;

        Graphics2D g = getDrawGraphics();

        Rectangle updateRect = null;

        if (currentView != null) {
            // The view returns the rectangle it changed, or null when nothing needs copying to the
            // screen.
            updateRect = currentView.update(g);
        }

        if (updateRect != null) {
            Shape s = null;

            if ((updateRect.x != 0) || (updateRect.y != 0) || (updateRect.width != width) || (updateRect.height != height)) {
                s = g.getClip();
                g.clipRect(updateRect.x, updateRect.y, updateRect.width, updateRect.height);
            }

            // Copied to locals because the tooltip thread may change these fields during the draw.
            String tipText = tooltipText;
            Point tipP = tooltipP;

            if (tipText != null) {
                Rectangle toolTipRect = skin.getTooltipRect(g, tipP, tipText);

                // Keeps the tooltip inside the screen: with width 800, a tip at x 750 that is 120
                // wide moves to x 680.
                if (toolTipRect.x + toolTipRect.width > width) {
                    toolTipRect.x = width - toolTipRect.width;
                }
                if (toolTipRect.y + toolTipRect.height > height) {
                    toolTipRect.y = height - toolTipRect.height;
                }

                skin.tooltip(g, toolTipRect, tipText);
            }

            if (s != null) {
                g.setClip(s);
            }
        }

        g.dispose();

        if (updateRect != null) {
            blit(updateRect);
        }

        setRendering(false);
    }

    /**
     * The press goes to the view first; the tooltip is then hidden until the mouse moves, the drag
     * owner cleared and the press point stored as the drag's start.
     */
    public void mousePressed(MouseEvent e) {
        Graphics2D g = getDrawGraphics();
        if (currentView != null) {
            currentView.click(g, e.getPoint());
        }
        g.dispose();
        resetTooltip(true);
        dragOwner = null;
        dragPoint = e.getPoint();
    }
    
    /**
     * Last mouse position seen by a press or drag; each drag passes this previous point, not the
     * current one, to the view.
     */
    Point dragPoint = null;

    public void mouseDragged(MouseEvent e) {
        Graphics2D g = getDrawGraphics();
        if (currentView != null) {
            Object newOwner = currentView.drag(g, dragPoint == null ? e.getPoint() : dragPoint, dragOwner);
            // The first non-null owner is kept for the rest of the drag.
            dragOwner = dragOwner == null ? newOwner : dragOwner;
        }
        dragPoint = e.getPoint();
        g.dispose();
    }

    public void mouseMoved(MouseEvent e) {
        Graphics2D g = getDrawGraphics();
        if (currentView != null) {
            currentView.mouseMoved(g, e.getPoint());
        }
        // Setting the idle count back to 0 below lets the tooltip appear on the next tooltip tick
        // at this position.
        cursorP = e.getPoint();
        g.dispose();
        resetTooltip(false);
    }

    /**
     * A key press hides the tooltip until the mouse moves again.
     */
    public void keyPressed(KeyEvent e) {
        if (currentView != null) {
            currentView.keyPressed(e);
        }
        resetTooltip(true);
    }

    public void keyReleased(KeyEvent e) {
        if (currentView != null) {
            currentView.keyReleased(e);
        }
    }
    
    public void mouseWheelMoved(MouseWheelEvent e) {
        if (currentView != null) {
            Graphics2D g = getDrawGraphics();
            // Uses the last position from mouseMoved rather than the wheel event's point, so it is
            // null if the mouse has not moved yet.
            currentView.mouseWheel(g, cursorP, e.getWheelRotation());
            g.dispose();
            resetTooltip(true);
        }
    }

    public void keyTyped(KeyEvent e) { }

    public void mouseClicked(MouseEvent mouseEvent) { }

    public void mouseReleased(MouseEvent mouseEvent) {
        if (currentView != null) {
            currentView.mouseReleased();
        }
        dragOwner = null;
    }

    public void mouseEntered(MouseEvent mouseEvent) { }

    public void mouseExited(MouseEvent mouseEvent) { }

    /**
     * With true, the tooltip is hidden and further lookups wait for a move; with false, the count
     * restarts. With TOOLTIP_TICKS at 1, a move sets 0 and the next tick reaches 1 and fetches the
     * text, while a press sets 2, and the count climbs past 1 until a move resets it.
     */
    private void resetTooltip(boolean requireNewMove) {
        if (requireNewMove) {
            if (tooltipText != null) {
                tooltipText = null;
                requestFullUpdateInFuture();
            }
            // Past the tooltip tick, so no tooltip shows until the mouse moves again.
            cursorStandstillTicks = TOOLTIP_TICKS + 1;
        } else {
            cursorStandstillTicks = 0;
        }
    }
}
