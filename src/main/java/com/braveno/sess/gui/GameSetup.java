/*
 * Shows the new-game form, with its three name fields, radio groups and buttons seeded from the
 * game's preferences. The first update call builds every rectangle and text field once; later
 * calls repaint only when a field tick, a click or forceUpdate sets the dirty flag. Clicks change
 * the gender, mission length, difficulty and crew choices. Tab and Shift+Tab move focus between
 * the fields, and keys reach all three fields. Start Game or Enter passes a GameSettings to the
 * game once all three names are non-empty, while Cancel or Escape returns to the main menu.
 */
package com.braveno.sess.gui;

import com.braveno.sess.DifficultyLevel;
import com.braveno.sess.GameSettings;
import com.braveno.sess.Gender;
import com.braveno.sess.MissionLength;
import com.braveno.sess.SEGame;
import com.braveno.sess.gui.widget.FocusGroup;
import com.braveno.sess.gui.widget.ZTextField;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

public class GameSetup implements GameView {
  private static final int WIN_WIDTH = 320;
  private static final int WIN_Y = 150;
  private final SEGame game;
  private final int width, height;
  private final Skin skin;
  private final Rectangle bounds;
  
  // Layouted
  private boolean layouted;
  private Rectangle titleR;
  private Rectangle firstNameL;
  private ZTextField firstNameF;
  private Rectangle lastNameL;
  private ZTextField lastNameF;
  private Rectangle maleCB;
  private Rectangle maleCBL;
  private Rectangle femaleCB;
  private Rectangle femaleCBL;
  private Rectangle neitherCB;
  private Rectangle neitherCBL;
  private Rectangle shipNameL;
  private ZTextField shipNameF;
  /**
   * Indexed by enum ordinal, one button rectangle and one label rectangle per constant; they are
   * filled only in layout.
   */
  private Rectangle[] missionLengthRB = new Rectangle[MissionLength.values().length];
  private Rectangle[] missionLengthRBL = new Rectangle[MissionLength.values().length];
  /**
   * This default is overwritten in the constructor by the saved preference.
   */
  private MissionLength missionLength = MissionLength.SHORT;
  private Rectangle okB;
  private Rectangle cancelB;
  private Rectangle windowR;
  
  /**
   * Dirty flag for update; it starts true so the first update call always draws the full view.
   */
  private boolean forceUpdate = true;
  private Gender gender;
  private FocusGroup focusGroup;
  private Rectangle tutorialMessage;
  private Rectangle tutorialButton;
  private Rectangle[] difficultyRB = new Rectangle[DifficultyLevel.values().length];
  private Rectangle[] difficultyRBL = new Rectangle[DifficultyLevel.values().length];
  private DifficultyLevel difficultyLevel = DifficultyLevel.EASY;
  private Rectangle chooseCrewCB;
  private Rectangle chooseCrewCBL;
  private boolean chooseCrew = true;
  
  private static final String TUTORIAL_MESSAGE = "If this is your first time playing, you may want to run the introductory tutorial.";
  private static final String TUTORIAL_BUTTON = "Run tutorial instead";
  /**
   * The tutorial suggestion is drawn and clickable while the run count is below this, so on runs 0
   * through 3.
   */
  private static final int NUM_TIMES_RUN_FOR_TUT = 4;
  
  public GameSetup(SEGame game, Skin skin, int width, int height) {
    this.skin = skin;
    this.width = width;
    this.height = height;
    this.game = game;
    // The whole view is returned from update as the repainted area, since each redraw paints the
    // full background.
    bounds = new Rectangle(0, 0, width, height);
    gender = game.getPrefs().getGender();
    missionLength = game.getPrefs().getMissionLength();
    difficultyLevel = game.getPrefs().getDifficultyLevel();
    chooseCrew = game.getPrefs().getChooseCrew();
  }

  @Override
  public Rectangle update(Graphics2D g) {
    layout(g);
    // The tick call sits before the OR so each field ticks every frame; with forceUpdate first,
    // short-circuiting would skip the ticks once the flag is set.
    forceUpdate = firstNameF.tick(g) || forceUpdate;
    forceUpdate = lastNameF.tick(g) || forceUpdate;
    forceUpdate = shipNameF.tick(g) || forceUpdate;
    if (!forceUpdate) {
      // Returning null tells the caller nothing was drawn this frame.
      return null;
    }
    forceUpdate = false;
    
    // The background goes first and covers the previous frame, because everything below redraws on
    // top of it.
    g.drawImage(MainMenu.BACKGROUND, 0, 0, null);
    skin.text(g, titleR, Skin.Style.MAIN_MENU_TITLE, "Game Setup");
    skin.window(g, windowR, Skin.Style.MAIN_MENU);
    skin.text(g, firstNameL, Skin.Style.MAIN_MENU, "First Name");
    firstNameF.draw(g);
    skin.text(g, lastNameL, Skin.Style.MAIN_MENU, "Last Name");
    lastNameF.draw(g);
    skin.iconButton(g, maleCB, Skin.ButtonIcon.RADIO_BUTTON, gender == Gender.MALE);
    skin.text(g, maleCBL, Skin.Style.MAIN_MENU, "Male");
    skin.iconButton(g, femaleCB, Skin.ButtonIcon.RADIO_BUTTON, gender == Gender.FEMALE);
    skin.text(g, femaleCBL, Skin.Style.MAIN_MENU, "Female");
    skin.iconButton(g, neitherCB, Skin.ButtonIcon.RADIO_BUTTON, gender == Gender.NEITHER);
    skin.text(g, neitherCBL, Skin.Style.MAIN_MENU, "Neither");
    skin.text(g, shipNameL, Skin.Style.MAIN_MENU, "Ship's Name");
    shipNameF.draw(g);
    for (MissionLength ml : MissionLength.values()) {
      skin.iconButton(g, missionLengthRB[ml.ordinal()], Skin.ButtonIcon.RADIO_BUTTON, missionLength == ml);
      skin.text(g, missionLengthRBL[ml.ordinal()], Skin.Style.MAIN_MENU, ml.name);
    }
    for (DifficultyLevel dl : DifficultyLevel.values()) {
      skin.iconButton(g, difficultyRB[dl.ordinal()], Skin.ButtonIcon.RADIO_BUTTON, difficultyLevel == dl);
      skin.text(g, difficultyRBL[dl.ordinal()], Skin.Style.MAIN_MENU, dl.name);
    }
    
    // The crew option is drawn, and takes clicks, only off EASY.
    if (difficultyLevel != DifficultyLevel.EASY) {
      skin.iconButton(g, chooseCrewCB, Skin.ButtonIcon.CHECK_BOX, chooseCrew);
      skin.text(g, chooseCrewCBL, Skin.Style.MAIN_MENU, "Choose crew");
    }
    
    // Start Game is drawn disabled until okEnabled holds; click and Enter check the same rule
    // again.
    skin.button(g, okB, Skin.Style.MAIN_MENU, "Start Game", okEnabled());
    skin.button(g, cancelB, Skin.Style.MAIN_MENU, "Cancel", true);
    
    // This uses the same condition as the tutorial-button check in click, so the button takes
    // clicks only while it is shown.
    if (game.getPrefs().getNumberOfTimesRun() < NUM_TIMES_RUN_FOR_TUT) {
      skin.text(g, tutorialMessage, Skin.Style.TUTORIAL_SUGGESTION, TUTORIAL_MESSAGE);
      skin.button(g, tutorialButton, Skin.Style.MAIN_MENU, TUTORIAL_BUTTON, true);
    }
    
    return bounds;
  }
  
  /**
   * A field holding only spaces still counts as filled, since only the length is tested.
   */
  private boolean okEnabled() {
    return firstNameF.getText().length() > 0 && lastNameF.getText().length() > 0 && shipNameF.getText().length() > 0;
  }
  
  /**
   * Runs its body once, guarded by layouted; synchronized so two first calls cannot both build the
   * fields. The window height of 10000 only lets the skin compute the inner rectangle and is cut
   * to fit the content near the end.
   */
  private synchronized void layout(Graphics2D g) {
    if (layouted) { return; }
    windowR = new Rectangle((width - WIN_WIDTH) / 2, WIN_Y, WIN_WIDTH, 10000);
    Rectangle inner = skin.getWindowInnerRect(g, windowR, Skin.Style.MAIN_MENU);
    Point tl = inner.getLocation();
    // sp is half the default spacing and sp2 the full spacing; with a spacing of 10, labels end 5
    // px left of the screen centre and fields start 5 px right of it.
    int sp = skin.getDefaultSpacing() / 2;
    int sp2 = skin.getDefaultSpacing();
    
    // Each text field is half the inner width wide and starts just right of centre.
    int w = (inner.width) / 2;
    
    firstNameL = skin.getTextRect(g, tl, Skin.Style.MAIN_MENU, w, "First Name");
    // This right-aligns the label against the screen centre, whatever its text width.
    firstNameL.x = width / 2 - sp - firstNameL.width;
    firstNameF = new ZTextField(game.getPrefs().getFirstName(), skin, Skin.Style.MAIN_MENU_INPUT);
    firstNameF.setBounds(new Rectangle(width / 2 + sp, firstNameL.y, w, firstNameL.height));
    
    tl.y = firstNameL.y + firstNameL.height + sp2;
    lastNameL = skin.getTextRect(g, tl, Skin.Style.MAIN_MENU, w, "Last Name");
    lastNameL.x = width / 2 - sp - lastNameL.width;
    lastNameF = new ZTextField(game.getPrefs().getLastName(), skin, Skin.Style.MAIN_MENU_INPUT);
    lastNameF.setBounds(new Rectangle(width / 2 + sp, lastNameL.y, w, lastNameL.height));
    
    tl.y = lastNameL.y + lastNameL.height + sp2;
    maleCB = new Rectangle(inner.x, tl.y, skin.getIconButtonWidth(), skin.getIconButtonHeight());
    maleCBL = skin.getTextRect(g, tl, Skin.Style.MAIN_MENU, width, "Male");
    maleCBL.x = maleCB.x + maleCB.width + sp;
    // This centres the label on its button, plus 1 px: with a 20 px button and a 14 px label the
    // label sits 4 px below the button top.
    maleCBL.y = maleCB.y + (maleCB.height - maleCBL.height) / 2 + 1;
    // The gender buttons run left to right, and each starts 2*sp2 after the previous label ends.
    femaleCB = new Rectangle(maleCBL.x + maleCBL.width + sp2 * 2, tl.y, skin.getIconButtonWidth(), skin.getIconButtonHeight());
    femaleCBL = skin.getTextRect(g, new Point(femaleCB.x + femaleCB.width + sp, tl.y), Skin.Style.MAIN_MENU, w, "Female");
    // This label was measured at tl.y, so the centring offset is added to its own y.
    femaleCBL.y = femaleCBL.y + (femaleCB.height - femaleCBL.height) / 2 + 1;
    neitherCB = new Rectangle(femaleCBL.x + femaleCBL.width + sp2 * 2, tl.y, skin.getIconButtonWidth(), skin.getIconButtonHeight());
    neitherCBL = skin.getTextRect(g, new Point(neitherCB.x + neitherCB.width + sp, tl.y), Skin.Style.MAIN_MENU, w, "Neither");
    neitherCBL.y = neitherCBL.y + (neitherCB.height - neitherCBL.height) / 2 + 1;
    
    // The gap after the gender row is three spacings, wider than between the name rows.
    tl.y = neitherCB.y + neitherCB.height + sp2 * 3;
    shipNameL = skin.getTextRect(g, tl, Skin.Style.MAIN_MENU, w, "Ship's Name");
    shipNameL.x = width / 2 - sp - shipNameL.width;
    shipNameF = new ZTextField(game.getPrefs().getShipName(), skin, Skin.Style.MAIN_MENU_INPUT);
    shipNameF.setBounds(new Rectangle(width / 2 + sp, shipNameL.y, w, shipNameL.height));
    
    tl.y = shipNameL.y + shipNameL.height + sp2 * 4;
        
    // Difficulty options stack in a column starting just right of centre, and mission lengths in a
    // column at the inner left edge; both columns start at the same y.
    Point tl2 = new Point(width / 2 + sp / 2, tl.y);
    for (DifficultyLevel dl : DifficultyLevel.values()) {
      int i = dl.ordinal();
      difficultyRB[i] = skin.getIconButtonRect(g, tl2, Skin.ButtonIcon.RADIO_BUTTON);
      difficultyRBL[i] = skin.getTextRect(g, tl2, Skin.Style.MAIN_MENU, width, dl.name);
      difficultyRBL[i].x += difficultyRB[i].width + sp2;
      difficultyRBL[i].y += (difficultyRB[i].height - difficultyRBL[i].height) / 2 + 1;
      // The next option goes one button height plus sp2 lower.
      tl2.y = difficultyRB[i].y + difficultyRB[i].height + sp2;
    }
    
    for (MissionLength ml : MissionLength.values()) {
      int i = ml.ordinal();
      missionLengthRB[i] = skin.getIconButtonRect(g, tl, Skin.ButtonIcon.RADIO_BUTTON);
      missionLengthRBL[i] = skin.getTextRect(g, tl, Skin.Style.MAIN_MENU, width, ml.name);
      missionLengthRBL[i].x += missionLengthRB[i].width + sp2;
      missionLengthRBL[i].y += (missionLengthRB[i].height - missionLengthRBL[i].height) / 2 + 1;
      tl.y = missionLengthRB[i].y + missionLengthRB[i].height + sp2;
    }
    
    // The crew checkbox goes below the difficulty column (tl2.y), at the inner left x.
    tl = new Point(tl.x, tl2.y + sp2 * 2);
    chooseCrewCB = skin.getIconButtonRect(g, tl, Skin.ButtonIcon.CHECK_BOX);
    chooseCrewCBL = skin.getTextRect(g, tl, Skin.Style.MAIN_MENU, width, "Choose crew");
    chooseCrewCBL.x += chooseCrewCB.width + sp2;
    chooseCrewCBL.y += (chooseCrewCB.height - chooseCrewCBL.height) / 2 + 1;
    tl.y = chooseCrewCB.y + chooseCrewCB.height + sp2 * 2;
    
    okB = skin.getButtonRect(g, tl, Skin.Style.MAIN_MENU, w, "Start Game");
    okB.x = (width - okB.width) / 2;
    tl.y = okB.y + okB.height + sp2;
    cancelB = skin.getButtonRect(g, tl, Skin.Style.MAIN_MENU, w, "Cancel");
    cancelB.x = (width - cancelB.width) / 2;
    tl.y = cancelB.y + cancelB.height + sp2;
    
    // The window now ends sp2 below the Cancel button.
    windowR.height = tl.y - windowR.y;
    
    // Tab order follows the adding order: first name, last name, ship name.
    focusGroup = new FocusGroup();
    focusGroup.add(firstNameF);
    focusGroup.add(lastNameF);
    focusGroup.add(shipNameF);
    firstNameF.setFocus(true);
    
    titleR = skin.getTextRect(g, new Point(0, 50), Skin.Style.MAIN_MENU_TITLE, width, "Game Setup");
    titleR.x = (width - titleR.width) / 2;
    // The title sits one spacing above the window's top edge.
    titleR.y = (windowR.y) - titleR.height - sp2;
    
    // The message wraps at the window width and sits three spacings below the window.
    tutorialMessage = skin.getTextRect(g, new Point(0, 0), Skin.Style.TUTORIAL_SUGGESTION, windowR.width, TUTORIAL_MESSAGE);
    tutorialMessage.x = (width - tutorialMessage.width) / 2;
    tutorialMessage.y = windowR.y + windowR.height + skin.getDefaultSpacing() * 3;
    tutorialButton = skin.getButtonRect(g, new Point(0, 0), Skin.Style.MAIN_MENU, width, TUTORIAL_BUTTON);
    tutorialButton.x = (width - tutorialButton.width) / 2;
    tutorialButton.y = tutorialMessage.y + tutorialMessage.height + skin.getDefaultSpacing() * 2;
    
    layouted = true;
  }

  @Override
  public void click(Graphics2D g, Point p) {
    if (firstNameF.getBounds().contains(p)) { firstNameF.setFocus(true); }
    if (lastNameF.getBounds().contains(p)) { lastNameF.setFocus(true); }
    if (shipNameF.getBounds().contains(p)) { shipNameF.setFocus(true); }
    if (maleCB.contains(p)) { gender = Gender.MALE; forceUpdate = true; }
    if (femaleCB.contains(p)) { gender = Gender.FEMALE; forceUpdate = true; }
    if (neitherCB.contains(p)) { gender = Gender.NEITHER; forceUpdate = true; }
    if (maleCBL.contains(p)) { gender = Gender.MALE; forceUpdate = true; }
    if (femaleCBL.contains(p)) { gender = Gender.FEMALE; forceUpdate = true; }
    if (neitherCBL.contains(p)) { gender = Gender.NEITHER; forceUpdate = true; }
    for (MissionLength ml : MissionLength.values()) {
      if (missionLengthRB[ml.ordinal()].contains(p) || missionLengthRBL[ml.ordinal()].contains(p)) {
        missionLength = ml;
        forceUpdate = true;
        return;
      }
    }
    for (DifficultyLevel dl : DifficultyLevel.values()) {
      if (difficultyRB[dl.ordinal()].contains(p) || difficultyRBL[dl.ordinal()].contains(p)) {
        difficultyLevel = dl;
        forceUpdate = true;
        return;
      }
    }
    // As in update, the crew checkbox ignores clicks on EASY.
    if (difficultyLevel != DifficultyLevel.EASY && (chooseCrewCB.contains(p) || chooseCrewCBL.contains(p))) {
      chooseCrew = !chooseCrew;
      forceUpdate = true;
      return;
    }
    if (cancelB.contains(p)) { game.showMainMenu(); }
    // okEnabled is checked again because a disabled Start Game button still receives clicks.
    if (okB.contains(p) && okEnabled()) {
      game.startGame(new GameSettings(
          firstNameF.getText(),
          lastNameF.getText(),
          gender,
          shipNameF.getText(),
          missionLength,
          difficultyLevel,
          chooseCrew));
    }
    if (game.getPrefs().getNumberOfTimesRun() < NUM_TIMES_RUN_FOR_TUT && tutorialButton.contains(p)) {
      game.startTutorial();
    }
  }

  @Override
  public void mouseReleased() {
    
  }

  @Override
  public void mouseMoved(Graphics2D g, Point p) {
    
  }

  @Override
  public Object drag(Graphics2D g, Point p, Object dragOwner) {
    // No dragging here; the current drag owner is handed back unchanged.
    return dragOwner;
  }

  @Override
  public void keyPressed(KeyEvent ke) {
    // Each key reaches all three fields; which one acts on it is left to the fields.
    firstNameF.keyPressed(ke);
    lastNameF.keyPressed(ke);
    shipNameF.keyPressed(ke);
    // Tab moves focus forward through the group and Shift+Tab moves it back.
    if (ke.getKeyCode() == KeyEvent.VK_TAB) {
      if (ke.isShiftDown()) {
        focusGroup.prevFocus();
      } else {
        focusGroup.nextFocus();
      }
    }
    // Enter starts the game with the same settings as the Start Game button, under the same
    // non-empty rule.
    if (ke.getKeyCode() == KeyEvent.VK_ENTER && okEnabled()) {
      game.startGame(new GameSettings(
          firstNameF.getText(),
          lastNameF.getText(),
          gender,
          shipNameF.getText(),
          missionLength,
          difficultyLevel,
          chooseCrew));
    }
    if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
      game.showMainMenu();
    }
  }

  @Override
  public void keyReleased(KeyEvent ke) {
    
  }
  
  @Override
  public void forceUpdate() {
    // The next update redraws the whole view even if no field reports a change.
    forceUpdate = true;
  }

  @Override
  public String getTooltipText(Graphics2D g, Point p) {
    return null;
  }

  @Override
  public void mouseWheel(Graphics2D g, Point mousePoint, int amount) {}
}
