/*
 * Draws the side panel for the player's ship and routes input to its parts. At the top are two
 * buttons: Quit and Tutorial in tutorial mode, Menu and Manual otherwise. Below them sit a square
 * minimap and a two-tab area. The Crew tab holds a crew list; the Ship tab holds speed, fuel,
 * optional damage bars, an equipment list and a cargo list. Layout is built lazily on the first
 * update or updateMinimap call and rebuilt when the ship's damage state flips, and the
 * redrawRequired flag decides whether update repaints. Ship-state callbacks and list ticks set
 * that flag, while the nested listener classes supply each row's buttons and actions.
 */
package com.braveno.sess.gui;

import com.braveno.sess.Cargo;
import com.braveno.sess.CrewMember;
import com.braveno.sess.Equipment;
import com.braveno.sess.MediaProvider;
import com.braveno.sess.Skill;
import com.braveno.sess.Spaceship;
import com.braveno.sess.Universe;
import com.braveno.sess.combat.ShipStat;
import com.braveno.sess.gui.AddonEntry.Type;
import com.braveno.sess.gui.Skin.ButtonIcon;
import com.braveno.sess.gui.Skin.Style;
import com.braveno.sess.gui.combat.spriteengine.ShipInfoSprite;
import com.braveno.sess.gui.combat.spriteengine.ShipSprite;
import com.braveno.sess.gui.widget.ZScrollList;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.List;

import static com.braveno.sess.gui.Skin.Style.COMBAT_GUI_BARS;
import static com.braveno.sess.gui.Skin.Style.SHIP_INFO;

public class ShipInfo2 implements Spaceship.ShipStateChangeListener, GameView {
    private Spaceship ship;
    private Universe u;
    private final int width, height;
    private final MediaProvider media;
    private final Rectangle bounds;
    private final Skin skin;
    private final Minimap minimap;
    /**
     * False until layout() has built every rectangle and list; shipStateChanged resets it when the
     * damage state flips, so the next layout() rebuilds everything from scratch.
     */
    private boolean layouted;
    private Rectangle quit;
    private Rectangle tutorial;
    private Rectangle menu;
    private Rectangle help;
    private Rectangle map;
    private Rectangle tabSelector;
    private Rectangle crewTitle;
    private Rectangle equipmentTitle;
    private Rectangle cargoTitle;
    private Rectangle speed;
    private Rectangle fuel;
    /**
     * These four stay null while the ship is undamaged at layout time, so a null armourRect also
     * records "not damaged" for the check in shipStateChanged.
     */
    private Rectangle armourRect;
    private Rectangle structureRect;
    private Rectangle armourRectTitle;
    private Rectangle structureRectTitle;
    /**
     * True shows tab 0 ("Crew"), false shows tab 1 ("Ship"), matching the order of TAB_NAMES.
     */
    private boolean crewTabSelected = true;
    /**
     * One-shot request set by shipStateChanged(s, true) and cleared by the next crew-tab draw,
     * after it scrolls to the changed entry.
     */
    private boolean focusOnCrewChanges = false;
    private ZScrollList<AddonEntry<CrewMember>> crewMemberList;
    private ZScrollList<AddonEntry<Equipment>> equipmentList;
    private ZScrollList<AddonEntry<Cargo>> cargoList;
    /**
     * Filled only at the end of layout(), so tick must wait until layouted is true before
     * iterating it.
     */
    private ZScrollList<?>[] allLists;
    private static final String[] TAB_NAMES = { "Crew", "Ship" };
    /**
     * Starts true so the very first update call paints the panel.
     */
    private boolean redrawRequired = true;
    
    /**
     * Nothing is measured here because sizing text needs a Graphics2D, so all geometry waits for
     * layout(g).
     */
    public ShipInfo2(Universe u, Spaceship ship, int width, int height, Skin skin, MediaProvider media, StarMap2 map) {
        this.u = u;
        this.ship = ship;
        this.width = width;
        this.height = height;
        this.skin = skin;
        this.media = media;
        bounds = new Rectangle(0, 0, width, height);
        
        minimap = new Minimap(u, map);
    }
    
    @Override
    public Rectangle update(Graphics2D g) {
        // Layout runs even when no repaint follows, so input handlers find their rectangles; a
        // null return means nothing was drawn, bounds means the whole panel was.
        layout(g);
        if (!redrawRequired) { return null; }
        // Cleared before drawing, so a request that arrives while this frame is being painted
        // stays set for the next call.
        redrawRequired = false;
        
        Style s = SHIP_INFO;
        skin.window(g, bounds, s);
        
        // Both button pairs were laid out at the same positions, so only the pair for the current
        // mode is drawn.
        if (u.isTutorial()) {
            skin.button(g, quit, SHIP_INFO, "Quit", true);
            skin.button(g, tutorial, SHIP_INFO, "Tutorial", true);
        } else {
            skin.button(g, menu, SHIP_INFO, "Menu", true, 0);
            skin.button(g, help, SHIP_INFO, "Manual", true);
        }
        
        updateMinimap(g);
        
        skin.tabSelector(g, tabSelector, s, TAB_NAMES, crewTabSelected ? 0 : 1);
        Rectangle innerR = skin.getWindowInnerRect(g, bounds, s);
        
        if (crewTabSelected) {
            String crewTxt = "Crew (" + ship.crew.size() + ")";
            // The title is measured again on every draw because the count changes its width, then
            // right-aligned: with inner x 10, width 200 and text width 60, x becomes 150.
            crewTitle = skin.getTextRect(g, crewTitle.getLocation(), s, innerR.width, crewTxt);
            crewTitle.x = innerR.x + innerR.width - crewTitle.width;
            skin.text(g, crewTitle, s, crewTxt);
            // Focusing before drawing makes this same frame show the list scrolled to the changed
            // member.
            if (focusOnCrewChanges) {
                focusOnCrewChanges(g);
                focusOnCrewChanges = false;
            }
            crewMemberList.draw(g);
        } else {
            // Values are shown to one decimal, e.g. a speed of 3.14 reads 3.1.
            String speedTxt = "Speed "
                    + roundToTenths(ship.getSpeed()) + " / "
                    + roundToTenths(ship.getInNebulaSpeed());
            skin.text(g, speed, s, speedTxt);
            // Fuel is floored rather than rounded, so 7.9 shows as 7.
            skin.text(g, fuel, s, "Fuel " + (int) Math.floor(ship.getFuel()));
            // Bars appear only if the ship was damaged when layout last ran.
            if (armourRect != null) {
                ShipInfoSprite.drawBar(
                        g, skin, armourRect,
                        ship.getCombatStat(ShipStat.ARMOUR_LEFT).intValue(), ship.getCombatStat(ShipStat.MAX_ARMOUR).intValue(), 0,
                        ShipSprite.ARMOUR_DARK, ShipSprite.ARMOUR, armourRectTitle, "Armour");
                ShipInfoSprite.drawBar(
                        g, skin, structureRect,
                        ship.getCombatStat(ShipStat.STRUCTURE_LEFT).intValue(), ship.getCombatStat(ShipStat.MAX_STRUCTURE).intValue(), 0,
                        ShipSprite.STRUCTURE_DARK, ShipSprite.STRUCTURE, structureRectTitle, "Hull Integrity");
            }
            
            String eqTxt = "Equipment (" + ship.equipment.size() + ")";
            equipmentTitle = skin.getTextRect(g, equipmentTitle.getLocation(), s, innerR.width, eqTxt);
            equipmentTitle.x = innerR.x + innerR.width - equipmentTitle.width;
            skin.text(g, equipmentTitle, s, eqTxt);
            
            equipmentList.draw(g);
            
            String cTxt = "Cargo (" + ship.cargo.size() + ")";
            cargoTitle = skin.getTextRect(g, cargoTitle.getLocation(), s, innerR.width, cTxt);
            cargoTitle.x = innerR.x + innerR.width - cargoTitle.width;
            skin.text(g, cargoTitle, s, cTxt);
            
            cargoList.draw(g);
        }
        
        return bounds;
    }
    
    /**
     * Walks the crew report in order, focuses the first entry whose type is not NORMAL and stops;
     * if every entry is NORMAL the list is left as it is.
     */
    private void focusOnCrewChanges(Graphics2D g) {
        for (AddonEntry<CrewMember> e : ship.crew.getReport()) {
            if (e.type == Type.NORMAL) { continue; }
            
            crewMemberList.focusOn(g, e);
            return;
        }
    }
    
    /**
     * Scales by ten, rounds to a whole number and scales back: 2.46 gives 24.6, rounds to 25, and
     * returns 2.5.
     */
    private static double roundToTenths(double d) { return (double) Math.round(d * 10) / 10; }
    
    /**
     * Stacks parts top to bottom: the button row, a square minimap as wide as the inner rect, the
     * tab selector, then both tabs' contents starting at the same y, since only one tab is shown.
     * Returns at once after the first run, until layouted is reset.
     */
    private void layout(Graphics2D g) {
        if (layouted) { return; }
        Rectangle innerR = skin.getWindowInnerRect(g, bounds, SHIP_INFO);
        // Each button gets half the inner width, and the second of each pair starts one default
        // spacing to the right of the first.
        int buttonWidth = innerR.width / 2;
        
        menu = skin.getButtonRect(g, innerR.getLocation(), SHIP_INFO, buttonWidth, "Menu");
        help = skin.getButtonRect(g, new Point(menu.x + menu.width + skin.getDefaultSpacing(), innerR.y), SHIP_INFO, buttonWidth, "Manual");
        quit = skin.getButtonRect(g, innerR.getLocation(), SHIP_INFO, buttonWidth, "Quit");
        tutorial = skin.getButtonRect(g, new Point(quit.x + quit.width + skin.getDefaultSpacing(), innerR.y), SHIP_INFO, buttonWidth, "Tutorial");
        
        // The map is square, using the inner width for both sides, and starts one spacing below
        // the button row.
        map = new Rectangle(innerR.x, help.y + help.height + skin.getDefaultSpacing(), innerR.width, innerR.width);
        
        int tabHeight = skin.getTabSelectorHeight(g, SHIP_INFO, innerR.width, TAB_NAMES);
        tabSelector = new Rectangle(innerR.x, map.y + map.height + skin.getDefaultSpacing(), innerR.width, tabHeight);
        
        // Crew.
        crewTitle = skin.getTextRect(g, new Point(innerR.x, tabSelector.y + tabSelector.height + skin.getDefaultSpacing()), SHIP_INFO, innerR.width, "Crew");
        // The crew list takes every remaining pixel from just below its title down to the inner
        // bottom edge.
        Rectangle crewR = new Rectangle(
                innerR.x,
                crewTitle.y + crewTitle.height + skin.getDefaultSpacing() / 2,
                innerR.width,
                innerR.y + innerR.height - (crewTitle.y + crewTitle.height + skin.getDefaultSpacing() / 2));
        CrewRendererListener srl = new CrewRendererListener(skin, media, u);
        crewMemberList = new ZScrollList<AddonEntry<CrewMember>>(new CrewMemberModel(), srl, srl, skin, SHIP_INFO, crewR);
        
        // Ship
        
            // Upper part.
            speed = skin.getTextRect(g, new Point(innerR.x, tabSelector.y + tabSelector.height + skin.getDefaultSpacing()), SHIP_INFO, innerR.width, "Speed...");
            // Stretched to the full inner width so the speed tooltip in getTooltipText triggers
            // anywhere along the row, not just over the sample text.
            speed.width = innerR.width;
            fuel = skin.getTextRect(g, new Point(innerR.x, speed.y + speed.height + skin.getDefaultSpacing() / 2), SHIP_INFO, innerR.width, "Fuel...");
            fuel.width = innerR.width;
            int vSpaceLeft;
            int y;
            // The damage state read here fixes whether bars take space; it is only read again
            // after shipStateChanged sees it flip.
            if (ship.isDamaged()) {
                armourRect = new Rectangle(
                        innerR.x, fuel.y + fuel.height + skin.getDefaultSpacing() / 2,
                        innerR.width, 16);
                armourRectTitle = skin.getTextRect(g, armourRect.getLocation(), COMBAT_GUI_BARS, innerR.width, "Armour");
                // Moves each bar title 3 pixels right and down so it sits inside its 16-pixel bar.
                armourRectTitle.translate(3, 3);
                structureRect = new Rectangle(
                    innerR.x, armourRect.y + armourRect.height + skin.getDefaultSpacing() / 2,
                    innerR.width, 16);
                structureRectTitle = skin.getTextRect(g, structureRect.getLocation(), COMBAT_GUI_BARS, innerR.width, "Hull Integrity");
                structureRectTitle.translate(3, 3);
                // Height left under the bars for the lists, one spacing smaller than in the
                // undamaged branch.
                vSpaceLeft = innerR.y + innerR.height - structureRect.y - structureRect.height - skin.getDefaultSpacing();
                y = structureRect.y + structureRect.height + skin.getDefaultSpacing();
            } else {
                armourRect = null;
                armourRectTitle = null;
                structureRect = null;
                structureRectTitle = null;
                vSpaceLeft = innerR.y + innerR.height - fuel.y - fuel.height;
                y = fuel.y + fuel.height;
            }
            
            // Lower part.
            equipmentTitle = skin.getTextRect(g, new Point(innerR.x, y), SHIP_INFO, innerR.width, "Equipment");
            // Each list gets half of vSpaceLeft minus its own title and one spacing: with
            // vSpaceLeft 300, title 20 and spacing 8, the list is 300/2 - 20 - 8 = 122 high.
            Rectangle eqR = new Rectangle(
                innerR.x,
                equipmentTitle.y + equipmentTitle.height + skin.getDefaultSpacing() / 2,
                innerR.width,
                vSpaceLeft / 2 - equipmentTitle.height - skin.getDefaultSpacing());
            EquipmentRendererListener erl = new EquipmentRendererListener(u, skin, media, ship);
            equipmentList = new ZScrollList<AddonEntry<Equipment>>(new EquipmentModel(), erl, erl, skin, SHIP_INFO, eqR);

            // Cargo starts one spacing below the bottom of the equipment list, so the two halves
            // stack without overlap.
            cargoTitle = skin.getTextRect(g, new Point(innerR.x, eqR.y + eqR.height + skin.getDefaultSpacing()), SHIP_INFO, innerR.width, "Cargo");
            Rectangle cR = new Rectangle(
                innerR.x,
                cargoTitle.y + cargoTitle.height + skin.getDefaultSpacing() / 2,
                innerR.width,
                vSpaceLeft / 2 - cargoTitle.height - skin.getDefaultSpacing());
            CargoRendererListener crl = new CargoRendererListener(skin, media, u, ship);
            cargoList = new ZScrollList<AddonEntry<Cargo>>(new CargoModel(), crl, crl, skin, SHIP_INFO, cR);
        
        allLists = new ZScrollList<?>[] { crewMemberList, equipmentList, cargoList };
        layouted = true;
    }

    public void forceUpdate() {
        redrawRequired = true;
    }

    public boolean isUpdateNeeded() {
        return redrawRequired;
    }
    
    /**
     * Called with showCrewInfo true, it forces the crew tab and asks the next draw to scroll to
     * the changed crew entry.
     */
    public synchronized void shipStateChanged(Spaceship s, boolean showCrewInfo) {
        if (showCrewInfo) {
            crewTabSelected = true;
            focusOnCrewChanges = true;
        }
        redrawRequired = true;
    }

    /**
     * Pending crew changes select the crew tab first; otherwise pending cargo or equipment changes
     * select the ship tab; with none pending the tab stays as it is.
     */
    public synchronized void shipStateChanged(Spaceship s) {
        if (ship.crew.getChangesStacked().size() > 0) {
            crewTabSelected = true;
        } else if (ship.cargo.getChangesStacked().size() > 0 || ship.equipment.getChangesStacked().size() > 0) {
            crewTabSelected = false;
        }
        
        // If shipDamaged has changed, we have to re-layout.
        if (s.isDamaged() == (armourRect == null)) {
            layouted = false;
            crewTabSelected = false;
        }
        
        redrawRequired = true;
    }

    public void keyPressed(KeyEvent e) {
        // M opens the game menu just like the Menu button, and likewise only outside tutorial
        // mode.
        if (!u.isTutorial() && e.getKeyCode() == KeyEvent.VK_M) { u.getGame().setShowGameMenu(true); }
    }

    public void keyReleased(KeyEvent e) { }
    
    public Rectangle updateMinimap(Graphics2D g) {
        layout(g);
        if (minimap != null) {
            // Shifts the origin so the minimap draws in its own local coordinates, then shifts
            // back so later drawing is not offset.
            g.translate(map.x, map.y);
            minimap.updateMinimap(g, map.width, map.height);
            g.translate(-map.x, -map.y);
            return map;
        }
        return null;
    }
    
    /**
     * Each list ticks first and its result is then ORed in; this operand order keeps a list from
     * being skipped once a redraw is already pending.
     */
    public void tick(Graphics2D g) {
        if (!layouted) { return; }
        for (ZScrollList<?> l : allLists) {
            redrawRequired = l.tick(g) || redrawRequired;
        }
    }
    
    /**
     * Every click after layout requests a repaint. Targets are tried in order: minimap, with local
     * coordinates; the mode's buttons; the tab selector; then the lists of the visible tab.
     */
    public final void click(Graphics2D g, Point p) {
        if (!layouted) { return; }
        redrawRequired = true;
        if (map.contains(p)) {
            if (minimap != null) { minimap.click(new Point(p.x - map.x, p.y - map.y), map.width, map.height); }
            return;
        }
        
        if (u.isTutorial()) {
            if (quit.contains(p)) {
                u.quitGame(false);
                return;
            } else if (tutorial.contains(p) && !u.getEncountersAreRunning() && u.getLastTutorialEncounter() != null) {
                u.getEStack().enqueueEncounter(u.getLastTutorialEncounter());
                return;
            }
        } else {
            if (help.contains(p)) {
                u.help();
                return;
            } else if (menu.contains(p)) {
                u.getGame().setShowGameMenu(true);
                return;
            }
        }
            
        if (tabSelector.contains(p)) {
            // Left half selects Crew: with a tab x of 10 and width 200, clicks where x < 110 pick
            // Crew and the rest pick Ship.
            crewTabSelected = p.x < tabSelector.x + tabSelector.width / 2;
            return;
        }
        
        if (crewTabSelected) {
            crewMemberList.click(g, p);
        } else {
            cargoList.click(g, p);
            equipmentList.click(g, p);
        }
    }
    
    /**
     * Checks the player's own ship from the universe, not the displayed ship field: equipping is
     * blocked while fleeing or while encounters run.
     */
    private static boolean canEquipOrUnequip(Universe u) {
        return !u.myShip().getController().isFleeing() && !u.getEncountersAreRunning();
    }
    
    /**
     * Every list is told of the release, whichever tab is visible.
     */
    public final void mouseReleased() {
        if (!layouted) { return; }
        crewMemberList.mouseReleased();
        equipmentList.mouseReleased();
        cargoList.mouseReleased();
    }

    /**
     * Returns the drag owner, which the caller passes back on the next drag event. Once the
     * minimap owns a drag it keeps receiving positions even outside the map, and a new drag claims
     * the minimap only if it starts on it.
     */
    public Object drag(Graphics2D g, Point p, Object dragOwner) {
        if (!layouted) { return dragOwner; }
        if (dragOwner == minimap) {
            minimap.click(new Point(p.x - map.x, p.y - map.y), map.width, map.height);
            return minimap;
        }
        
        if (dragOwner == null && map.contains(p)) {
            minimap.click(new Point(p.x - map.x, p.y - map.y), map.width, map.height);
            return minimap;
        }
        
        // A list's result is adopted only if nothing owned the drag yet; on the Ship tab equipment
        // goes first and cargo sees the possibly updated owner.
        if (crewTabSelected) {
            Object dragged = crewMemberList.drag(g, p, dragOwner);
            dragOwner = (dragOwner == null) ? dragged : dragOwner;
        } else {
            Object dragged = equipmentList.drag(g, p, dragOwner);
            dragOwner = (dragOwner == null) ? dragged : dragOwner;
            dragged = cargoList.drag(g, p, dragOwner);
            dragOwner = (dragOwner == null) ? dragged : dragOwner;
        }
        return dragOwner;
    }

    public void mouseMoved(Graphics2D g, Point p) { }

    /**
     * The wheel scrolls only a visible list that lies under the pointer.
     */
    public void mouseWheel(Graphics2D g, Point mousePoint, int amount) {
        if (!layouted) { return; }
        if (crewTabSelected) {
            if (crewMemberList.getBounds().contains(mousePoint)) {
                crewMemberList.mouseWheel(g, mousePoint, amount);
            }
        } else {
            if (equipmentList.getBounds().contains(mousePoint)) {
                equipmentList.mouseWheel(g, mousePoint, amount);
            }
            if (cargoList.getBounds().contains(mousePoint)) {
                cargoList.mouseWheel(g, mousePoint, amount);
            }
        }
    }

    /**
     * Checks regions in the order minimap, then the visible tab's rows; with no match, or before
     * layout, it returns null.
     */
    public String getTooltipText(Graphics2D g, Point p) {
        if (!layouted) { return null; }
        if (map.contains(p) && minimap != null) {
            return minimap.getTooltipText(g, new Point(p.x - map.x, p.y - map.y), map.width, map.height);
        }
        
        if (crewTabSelected) {
            if (crewMemberList.getBounds().contains(p)) {
                return crewMemberList.getTooltipText(g, p);
            }
        } else {
            if (speed.contains(p)) {
                return roundToTenths(ship.getSpeed()) + " in normal space, " + roundToTenths(ship.getInNebulaSpeed()) + " inside nebulas";
            }
            // structureRect is set together with armourRect in layout, so it is non-null here too.
            if (armourRect != null && (armourRect.contains(p) || structureRect.contains(p))) {
                return "Your ship is damaged. Return to Fleet HQ or a friendly shipyard to repair it.";
            }
            
            if (cargoList.getBounds().contains(p)) {
                return cargoList.getTooltipText(g, p);
            }
            
            if (equipmentList.getBounds().contains(p)) {
                return equipmentList.getTooltipText(g, p);
            }
        }
        return null;
    }
    
    /**
     * Crew rows get a single Talk button only when the member has an encounter; the empty and
     * single-item arrays are shared by every row.
     */
    private static final class CrewRendererListener extends AddonRendererListener<CrewMember> {
        private final Universe u;

        private CrewRendererListener(Skin s, MediaProvider media, Universe u) {
            super(s, media);
            this.u = u;
        }
        private static final ButtonIcon[] NONE = new ButtonIcon[] { };
        private static final ButtonIcon[] TALK = new ButtonIcon[] { ButtonIcon.TALK };
        @Override public ButtonIcon[] getButtons(CrewMember item) {
            return item.getEncounter() == null ? NONE : TALK;
        }
        private static final String[] NONE_TT = new String[] { };
        private static final String[] TALK_TT = new String[] { "Talk" };
        @Override public String[] getButtonTooltips(CrewMember item, int elementNumber) {
            return item.getEncounter() == null ? NONE_TT : TALK_TT;
        }
        /**
         * The button number is ignored since a row has at most one button; rows without an
         * encounter do nothing.
         */
        @Override public void clickButton(CrewMember item, int elementNumber, int buttonNumber) {
            if (item.getEncounter() != null) {
                u.getEStack().enqueueAddonEncounter(item);
            }
        }
        /** A click on a crew member opens the crew window about them. */
        @Override public void clickNotOnButton(CrewMember item, int elementNumber) {
            u.setCurrentInfoCrewMember(item);
        }
        @Override public int getNumberOfButtons() { return 1; }
    }
    
    private static final class EquipmentRendererListener extends AddonRendererListener<Equipment> {
        private final Spaceship ship;
        private final Universe u;
        private EquipmentRendererListener(Universe u, Skin s, MediaProvider media, Spaceship ship) {
            super(s, media);
            this.u = u;
            this.ship = ship;
        }
        private static final ButtonIcon[] UNEQUIP = new ButtonIcon[] { ButtonIcon.UNEQUIP };
        @Override public ButtonIcon[] getButtons(Equipment item) {
            return UNEQUIP;
        }
        private static final String[] UNEQUIP_TT = new String[] { "Unequip" };
        @Override public String[] getButtonTooltips(Equipment item, int elementNumber) {
            return UNEQUIP_TT;
        }
        /**
         * Uninstalling needs canEquipOrUnequip plus an engineer aboard; it then moves the item by
         * name from equipment into cargo, committing each side.
         */
        @Override public void clickButton(Equipment item, int elementNumber, int buttonNumber) {
            if (!canEquipOrUnequip(u)) { return; }

            if (ship.hasSkill(Skill.ENGINEER)) {
                u.play("drill");
                Equipment eq = ship.equipment.takeAndCommit(item.getName());
                ship.cargo.giveAndCommit(eq);
            } else {
                u.pushMessage("You need an engineer to uninstall equipment.", Skin.Style.ERROR);
            }
        }
        @Override public int getNumberOfButtons() { return 1; }
    }
    
    private static final class CargoRendererListener extends AddonRendererListener<Cargo> {
        private final Universe u;
        private final Spaceship ship;

        private CargoRendererListener(Skin s, MediaProvider media, Universe u, Spaceship ship) {
            super(s, media);
            this.u = u;
            this.ship = ship;
        }
        private static final ButtonIcon[] EQUIP = new ButtonIcon[] { ButtonIcon.EQUIP };
        private static final ButtonIcon[] USE = new ButtonIcon[] { ButtonIcon.USE };
        private static final ButtonIcon[] TALK = new ButtonIcon[] { ButtonIcon.TALK };
        private static final ButtonIcon[] NONE = new ButtonIcon[] { };
        /**
         * Equipment offers Equip; any other item with an encounter offers Talk if it is a person
         * and Use if not; everything else has no button. getButtonTooltips follows the same order,
         * so icons and tooltips line up.
         */
        @Override public ButtonIcon[] getButtons(Cargo item) {
            if (item instanceof Equipment) { return EQUIP; }
            if (item.getEncounter() != null) {
                return item.getIsPerson() ? TALK : USE;
            }
            return NONE;
        }
        private static final String[] EQUIP_TT = new String[] { "Equip" };
        private static final String[] USE_TT = new String[] { "Use" };
        private static final String[] TALK_TT = new String[] { "Talk" };
        private static final String[] NONE_TT = new String[] { };
        @Override public String[] getButtonTooltips(Cargo item, int elementNumber) {
            if (item instanceof Equipment) { return EQUIP_TT; }
            if (item.getEncounter() != null) {
                return item.getIsPerson() ? TALK_TT : USE_TT;
            }
            return NONE_TT;
        }
        @Override public void clickButton(Cargo item, int elementNumber, int buttonNumber) {
            if (item instanceof Equipment) {
                if (!canEquipOrUnequip(u)) { return; }
                // Only the three listed results act; any other value of canEquip leaves the item
                // where it is.
                switch (ship.canEquip((Equipment) item)) {
                    case CAN_EQUIP:
                        u.play("drill");
                        Cargo c = ship.cargo.takeAndCommit(item.getName());
                        // The cast holds because the item taken is the one named by an item
                        // already known to be Equipment.
                        ship.equipment.giveAndCommit((Equipment) c);
                        break;
                    case NO_ENGINEER: u.pushMessage("You need an engineer to install equipment.", Skin.Style.ERROR); break;
                    case NO_FREE_WEAPON_SLOTS: u.pushMessage("Your ship can only use " + ship.getWeaponSlots() + " weapons at a time.", Skin.Style.ERROR); break;
                }
                return;
            }
            
            if (item.getEncounter() != null) {
                u.getEStack().enqueueAddonEncounter(item);
            }
        }
        @Override public int getNumberOfButtons() { return 1; }
    }
    
    /**
     * Inner classes, so each reads the current ship field and asks it for a report on every
     * getList call instead of keeping its own list.
     */
    private class CrewMemberModel implements ZScrollList.Model<AddonEntry<CrewMember>> {
        public List<AddonEntry<CrewMember>> getList() { return ship.crew.getReport(); }
    }    
    private class EquipmentModel implements ZScrollList.Model<AddonEntry<Equipment>> {
        public List<AddonEntry<Equipment>> getList() { return ship.equipment.getReport(); }
    }
    private class CargoModel implements ZScrollList.Model<AddonEntry<Cargo>> {
        public List<AddonEntry<Cargo>> getList() { return ship.cargo.getReport(); }
    }
}
