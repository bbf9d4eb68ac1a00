/*
 * Shows a full-screen view where the player picks exactly nine crew members from a fixed list of
 * candidates. The boolean array chosen runs parallel to options, and every piece of code reads
 * selection from it. That includes the header text, the nested list renderer's checkbox, and the
 * Start Mission button, which the mouse or Enter triggers. Layout is done lazily on the first
 * update because measuring text needs a Graphics2D, so each input handler does nothing until
 * layouted is true. Once nine are chosen, the selection in options order is handed to
 * game.crewChosen.
 */
package com.braveno.sess;

import com.braveno.sess.gui.AddonEntry;
import com.braveno.sess.gui.AddonRendererListener;
import com.braveno.sess.gui.GameView;
import com.braveno.sess.gui.MainMenu;
import com.braveno.sess.gui.Skin;
import com.braveno.sess.gui.SkinUtils;
import com.braveno.sess.gui.widget.CrewMemberInfo;
import com.braveno.sess.gui.widget.ZScrollList;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CrewChooser implements GameView, ZScrollList.Model<AddonEntry<ShipAddon>> {
  private final SEGame game;
  private final Skin skin;
  private final Skin.Style style = Skin.Style.ADDON_CHOOSER;
  private final MediaProvider media;
  private Rectangle bounds;
  private final List<CrewMember> options;
  private boolean layouted;
  private boolean[] chosen;
  private boolean updateNeeded = true;
  private Rectangle textRect;
  private ZScrollList<AddonEntry<ShipAddon>> list;
  private CrewMemberInfo hoverInfo;
  private Rectangle hoverInfoBounds;
  private static final String INFO_TEXT = "Pick nine crew members for your mission.";
  private static final String[] NUMBER_WORDS = { "zero", "one", "two", "three", "four", "five", "six", "seven", "eight" };
  private static final String INFO_TEXT_CHOSEN = "Nine crew members picked.";
  private Rectangle okB;
  private CrewMember currentHover;

  public CrewChooser(SEGame game, List<CrewMember> options, Skin skin, MediaProvider media, int width, int height) {
    this.game = game;
    // Copied into a private unmodifiable list so that the indexes of chosen keep matching options
    // even if the caller later changes its list.
    this.options = Collections.unmodifiableList(new ArrayList<CrewMember>(options));
    this.chosen = new boolean[options.size()];
    this.skin = skin;
    this.media = media;
    bounds = new Rectangle(0, 0, width, height);
  }
  
  
  
  public boolean tick(Graphics2D g) {
    // The list only exists after layout; OR-ing keeps a redraw that was already requested pending
    // even when the list itself has nothing new.
    if (layouted) { updateNeeded = list.tick(g) || updateNeeded; }
    return updateNeeded;
  }
  
  public Rectangle update(Graphics2D g) {
    updateNeeded = tick(g) || updateNeeded;
    // Returns null when nothing needs repainting; otherwise the whole view is redrawn and its full
    // bounds are returned as the dirty area.
    if (!updateNeeded) { return null; }
    layout(g);
    
    g.drawImage(MainMenu.BACKGROUND, 0, 0, null);
    
    // NUMBER_WORDS covers only counts zero to eight. The n == 9 and n == 8 branches handle the
    // ends, so NUMBER_WORDS[9 - n] is only read for n from 1 to 7, which gives indexes 2 to 8.
    // Picks are capped at nine, so n never goes above 9.
    int n = getResults().size();
    String txt; 
    if (n == 0) { txt = INFO_TEXT; }
    else if (n == 9) { txt = INFO_TEXT_CHOSEN; }
    else if (n == 8) { txt = "Pick one more crew member."; }
    else { txt = "Pick " + NUMBER_WORDS[9 - n] + " more crew members."; }
    
    skin.text(g, textRect, Skin.Style.CREW_INTRO_HEADER, txt);
    
    list.draw(g);
    
    skin.button(g, okB, style, "Start Mission", okEnabled());
    
    if (hoverInfo != null) {
      hoverInfo.draw(g);
    }
    
    // Cleared only after a complete draw, so any forceUpdate or checkbox change made since the
    // last frame is still picked up.
    updateNeeded = false;
    return bounds;
  }

  private void layout(Graphics2D g) {
    if (layouted) { return; }
    
    // The margin is at least four default spacings and grows with height so the content stays
    // about 500 pixels tall. For example, height 800 with spacing 5 gives max(20, 400 - 250) =
    // 150.
    int deflate = Math.max(skin.getDefaultSpacing() * 4, ((bounds.height / 2) - (250)));
    
    Rectangle inner = SkinUtils.inflate(bounds, -deflate, true);
        
    textRect = skin.getTextRect(g, inner.getLocation(), Skin.Style.CREW_INTRO_HEADER, (inner.width - skin.getDefaultSpacing()) / 2, INFO_TEXT);
    
    // The button is measured at the origin first, then placed centred horizontally at the bottom
    // edge of the inner area.
    okB = skin.getButtonRect(g, new Point(0, 0), style, inner.width, "Start Mission");
    okB.x = inner.x + (inner.width - okB.width) / 2;
    okB.y = inner.y + inner.height - okB.height;
    // One ListR instance serves as both the renderer and the listener for the list, and it reads
    // and writes this chooser's chosen array.
    ListR listR = new ListR(this, skin, media);
    // The list takes the right half of the inner area and ends two spacings above the OK button.
    list = new ZScrollList<AddonEntry<ShipAddon>>(
        this, listR, listR, skin,
        style,
        new Rectangle(
          inner.x + (inner.width + skin.getDefaultSpacing()) / 2,
          inner.y,
          (inner.width - skin.getDefaultSpacing()) / 2,
          okB.y - inner.y - skin.getDefaultSpacing() * 2
        )
    );
    // The hover panel fills the left half below the header text, mirroring the list's width and
    // leaving room above the button.
    hoverInfoBounds = new Rectangle(
      textRect.x,
      textRect.y + textRect.height + skin.getDefaultSpacing() * 2,
      (inner.width - skin.getDefaultSpacing()) / 2,
      okB.y - inner.y - skin.getDefaultSpacing() * 4 - textRect.height
    );
    
    layouted = true;
  }
  
  private boolean okEnabled() {
    return getResults().size() == 9;
  }
  
  /**
   * Rebuilt on every call by scanning chosen, so the result is always in options order and never
   * out of step with the checkboxes.
   */
  private List<CrewMember> getResults() {
    ArrayList<CrewMember> results = new ArrayList<CrewMember>();
    for (int i = 0; i < chosen.length; i++) {
      if (chosen[i]) {
        results.add(options.get(i));
      }
    }
    return results;
  }

  public void click(Graphics2D g, Point p) {
    if (!layouted) { return; }
    // The list and button checks are independent, so a point inside both would reach both.
    if (list.getBounds().contains(p)) { list.click(g, p); }
    if (okB.getBounds().contains(p)) {
      if (okEnabled()) {
        game.crewChosen(getResults());
      }
    }
  }

  public void mouseReleased() {
    if (!layouted) { return; }
    list.mouseReleased();
  }

  public Object drag(Graphics2D g, Point p, Object dragOwner) {
    if (!layouted) { return dragOwner; }
    if (list.getBounds().contains(p)) {
      Object newDragOwner = list.drag(g, p, dragOwner);
      // An existing drag owner is kept; the list's returned owner is only adopted when no drag was
      // already in progress.
      return dragOwner == null ? newDragOwner : dragOwner;
    }
    return dragOwner;
  }

  public void mouseMoved(Graphics2D g, Point p) {
    if (!layouted) { return; }
    if (list.getBounds().contains(p)) {
      AddonEntry<ShipAddon> ae = list.getElement(g, p);
      if (ae != null) {
        // Compared by identity so that a new info panel is built, and a redraw forced, only when
        // the pointer moves onto a different entry.
        if (currentHover != ae.addon) {
          currentHover = (CrewMember) ae.addon;
          hoverInfo = new CrewMemberInfo(currentHover, skin);
          hoverInfo.setBounds(hoverInfoBounds);
          forceUpdate();
        }
        return;
      }
    }
    // Reached when the pointer is outside the list or over no entry; the panel is dropped once and
    // later moves do nothing.
    if (currentHover != null) {
      hoverInfo = null;
      currentHover = null;
      forceUpdate();
    }
  }

  public void keyPressed(KeyEvent ke) {
    if (!layouted) { return; }
    if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
      if (okEnabled()) {
        game.crewChosen(getResults());
      }
    }
  }

  public void keyReleased(KeyEvent ke) { }

  public String getTooltipText(Graphics2D g, Point p) {
    if (!layouted) { return null; }
    if (list.getBounds().contains(p)) { return list.getTooltipText(g, p); }
    return null;
  }

  public void mouseWheel(Graphics2D g, Point mousePoint, int amount) {
    if (!layouted) { return; }
    if (list.getBounds().contains(mousePoint)) {
      list.mouseWheel(g, mousePoint, amount);
    }
  }

  public void forceUpdate() {
    updateNeeded = true;
  }
  /**
   * Adapts the list to the chooser: each row shows one checkbox whose state and tooltip come from
   * chosen[elementNumber].
   */
  private static class ListR extends AddonRendererListener<ShipAddon> {
    private final CrewChooser c;

    private ListR(CrewChooser c, Skin skin, MediaProvider media) {
      super(skin, media);
      this.c = c;
    }

    @Override
    public boolean isButtonSelected(ShipAddon item, int elementNumber, int buttonNumber) {
      // Only button 0 exists, since getNumberOfButtons returns 1.
      return buttonNumber == 0 && c.chosen[elementNumber];
    }

    private static final Skin.ButtonIcon[] CHECK_BOX = new Skin.ButtonIcon[] { Skin.ButtonIcon.CHECK_BOX };
    private static final String[] CHECK_BOX_ADD_TT = new String[] { "Add" };
    private static final String[] CHECK_BOX_REMOVE_TT = new String[] { "Remove" };

    @Override
    public Skin.ButtonIcon[] getButtons(ShipAddon item) {
      return CHECK_BOX;
    }

    @Override
    public String[] getButtonTooltips(ShipAddon item, int elementNumber) {
      if (c.chosen[elementNumber]) { return CHECK_BOX_REMOVE_TT; } else { return CHECK_BOX_ADD_TT; }
    }

    @Override
    public void clickButton(ShipAddon item, int elementNumber, int buttonNumber) {
      // Clicking the checkbox and clicking elsewhere on the row both toggle the same selection.
      clickNotOnButton(item, elementNumber);
    }

    @Override
    public void clickNotOnButton(ShipAddon item, int elementNumber) {
      // Adding is refused once nine are picked, while removing is always allowed; this keeps the
      // count at nine or fewer, which the header text relies on.
      if (!c.chosen[elementNumber] && c.getResults().size() == 9) { return; }
      c.chosen[elementNumber] = !c.chosen[elementNumber];
      // Set directly rather than through forceUpdate; the nested class can reach the private
      // field.
      c.updateNeeded = true;
    }

    @Override
    public int getNumberOfButtons() {
      return 1;
    }
  }

  /**
   * One entry per option, in the same order, which is what lets ListR use elementNumber as an
   * index into chosen.
   */
  public List<AddonEntry<ShipAddon>> getList() {
    ArrayList<AddonEntry<ShipAddon>> l = new ArrayList<AddonEntry<ShipAddon>>(options.size());
    for (ShipAddon cm : options) {
      l.add(AddonEntry.normal(cm, 1, false));
    }
    return l;
  }
}
