/*
 * Draws every part of the game's interface onto a Graphics2D: windows, tab strips, text with
 * optional backgrounds, buttons, scroll lists, tooltips, travel lines, badges and sliders. Each
 * draw method has a matching get...Rect or size method, so callers can lay out before they paint.
 * The constructor fixes buttonSize, blobSize, buttonScale and largeText from the screen size, and
 * these set icon sizes, badge layout, fonts and spacing from then on. Lookups per Skin.Style
 * (font, fontColor, backgroundColor, doTextBackground, spacing) are shared by the draw and measure
 * methods, so a measured rectangle fits what is drawn. Button and badge images are loaded through
 * MediaProvider on first use, scaled, and cached.
 */
package com.braveno.sess.gui;

import com.braveno.sess.Badge;
import com.braveno.sess.MediaProvider;
import com.braveno.sess.SEGame;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;

/**
 * Skin that draws rounded windows, buttons and text backgrounds.
 */
public class RoundSkin implements Skin {
  /**
   * Name of a hint; largeText itself is set only by the constructor from the screen size.
   */
  public static final String LARGE_TEXT = "largeText";

  /**
   * Inner window margin for styles that spacing(s) does not list; also returned by
   * getDefaultSpacing.
   */
  public static final int SPACING = 6;
  
  /**
   * Edge in pixels of icon buttons and badge images, and the vertical step between stacked badges.
   */
  private final int buttonSize;
  /**
   * Diameter of the level dots that badge() stacks beside a badge image.
   */
  private final int blobSize;
  /**
   * Ratio of buttonSize to 170, passed to media.getScaledImage for every button and badge image.
   */
  private final double buttonScale;
  
  /**
   * True when either screen axis exceeds 800x600; font() then picks the larger faces and the
   * spacing methods use the wider gaps.
   */
  private final boolean largeText;
  
  /**
   * Base gaps, smaller on Linux; lineSpacing(s) and paraSpacing(s) build the per-style gaps from
   * these two fields.
   */
  public final int lineSpacing = SEGame.isLinux() ? 2 : 4;
  public final int paraSpacing = SEGame.isLinux() ? 4 : 6;
  
  /**
   * Corner arc for every rounded shape, and also the extra left inset of the inner rects, which
   * clears the solid left edge that window paints.
   */
  public static final int ROUNDING = 8;
  
  /**
   * Slider thumb is SLIDER_WIDTH by SLIDER_HEIGHT; the bar outline is SLIDER_BAR_HEIGHT tall and
   * starts 8 pixels down.
   */
  public static final int SLIDER_HEIGHT = 24;
  public static final int SLIDER_WIDTH = 6;
  public static final int SLIDER_BAR_HEIGHT = 8;

  /**
   * Translucent fill for the selected tab and for blinking button styles.
   */
  public static final Color HIGHLIGHT_C = new Color(191, 191, 255, 91);

  public static final Font SMALL_F = new Font("Helvetica", Font.PLAIN, 11);
  public static final Font NORMAL_F = new Font("Helvetica", Font.PLAIN, 12);
  public static final Font LARGE_F = new Font("Helvetica", Font.PLAIN, 15);
  public static final Font TITLE_F = new Font("Helvetica", Font.PLAIN, 15);
  public static final Font LARGE_TITLE_F = new Font("Helvetica", Font.PLAIN, 18);
  public static final Font END_TURN_F = new Font("Helvetica", Font.PLAIN, 24);
  public static final Font BIG_TITLE_F = new Font("Helvetica", Font.PLAIN, 32);

  public static final Color WINDOW_BG_C = new Color(0, 0, 0, 220);
  public static final Color SHIPINFO_WINDOW_BG_C = new Color(0, 0, 0, 127);

  public static final Color WINDOW_THICK_EDGE_C = Color.WHITE;
  public static final Color WINDOW_EDGE_C = Color.WHITE;

  public static final Color SEND_DISTRESS_CALL_C = Color.RED;
  public static final Color SEND_DISTRESS_CALL_BG_C = new Color(255, 0, 0, 31);

  public static final Color FIELD_BG_C = new Color(127, 255, 127, 31);
  public static final Color FIELD_BG_SEL_C = new Color(191, 255, 191, 50);
  
  public static final Color NORMAL_TEXT_C = Color.WHITE;
  public static final Color DISABLED_TEXT_C = new Color(140, 140, 140);
  public static final Color UNEXPLORED_STAR_C = new Color(110, 110, 110);
  public static final Color PLAYER_SHIP_TEXT_C = Color.GREEN;
  public static final Color OTHER_SHIP_TEXT_C = Color.RED;
  public static final Color HELP_BG_C = new Color(0, 20, 0, 230);
  public static final Color HELP_FG_C = new Color(230, 255, 230);
  public static final Color IMPORTANT_TEXT_C = Color.RED;
  public static final Color DISABLED_NOTICE_C = new Color(127, 127, 127);
  
  public static final Color COMBAT_ACTION_C = new Color(255, 255, 255, 200);
  public static final Color COMBAT_EFFECT_C = new Color(211, 147, 255);
  public static final Color SHIP_EVADE_C = new Color(127, 255, 63);
  public static final Color FLEE_C = new Color(63, 191, 255, 191);
  public static final Color WAIT_C = new Color(230, 230, 230, 191);

  public static final Color ASTEROID_WARNING_FG = Color.WHITE;
  public static final Color ASTEROID_WARNING_BG = new Color(191, 95, 23);
  private static final Color HIGHLIGHT_CHAR_COLOR = new Color(170, 170, 170);
  
  public static final Color PLAYER_SHIP_LINE_C = new Color(0, 191, 0);
  public static final Color PLAYER_SHIP_LINE_UNSAFE_C = new Color(191, 191, 0);
  public static final Color PLAYER_SHIP_LINE_IMPOSSIBLE_C = new Color(216, 91, 0);
  public static final Color OTHER_SHIP_LINE_C = new Color(91, 0, 0);
  public static final Color TEXT_BG_C = new Color(0, 0, 0, 180);
  
  public static final int TEXT_BG_ROUNDING = 6;

  public static final BasicStroke THICK_STROKE = new BasicStroke();
  public static final BasicStroke NORMAL_STROKE = new BasicStroke();
  /**
   * Nebula travel lines are 4 pixels wide and dashed, 2 pixels drawn then 7 skipped.
   */
  public static final BasicStroke TRAVEL_LINE_STROKE = new BasicStroke(2);
  public static final BasicStroke TRAVEL_LINE_NEBULA_STROKE = new BasicStroke(4, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10, new float[] { 2, 7 }, 0);
  
  public static final int BUTTON_HSPACE = 4;
  
  public static final Color BUTTON_C = Color.WHITE;
  public static final Color BUTTON_BG_C = new Color(255, 255, 255, 31);
  public static final Color BUTTON_DISABLED_C = Color.GRAY;
  public static final Color BUTTON_SELECTED_C = Color.GRAY;
  public static final Color BUTTON_INNER_GLOW_C = new Color(0, 0, 255, 127);
  public static final Color BUTTON_INNER_C = Color.BLACK;
  public static final Color BUTTON_ICON_C = Color.WHITE;

  public static final int TOOL_TIP_WIDTH = 250;
  public static final int TOOL_TIP_X_OFFSET = 12;
  public static final Color TOOL_TIP_BG = new Color(255, 255, 150, 207);
  public static final Color TOOL_TIP_FG = Color.BLACK;
  
  public static final Color TRADE_NO_BG = new Color(255, 0, 0, 50);
  public static final Color TRADE_YES_BG = new Color(0, 255, 0, 50);
  
  public static final int SCROLL_SPACING = 3;
  public static final int SCROLL_BAR_SIZE = 16;
  
  public static final Color ERROR_FG = new Color(255, 15, 15);
  public static final Color ERROR_BG = new Color(40, 2, 2, 191);
  public static final Color DAMAGE_FG = new Color(255, 128, 15);
  public static final Color DAMAGE_BG = new Color(40, 20, 2, 191);
  public static final Color FUEL_FG = new Color(191, 191, 255);
  public static final Color FUEL_BG = new Color(47, 47, 63, 191);
  
  /**
   * Indexed by badge level, so badge() accepts levels 0 to 4 only; a higher level throws
   * ArrayIndexOutOfBoundsException.
   */
  private static final Color[] BLOB_C = new Color[] { new Color(127, 127, 127), new Color(191, 191, 191), Color.WHITE, new Color(255, 255, 191), new Color(191, 191, 255) };

  public RoundSkin(int screenWidth, int screenHeight, MediaProvider media) {
    // Button size scales with the screen against an 800x600 base of 16 pixels. It takes the
    // smaller axis and never goes below 17. At 1280x800, hSize is 25 and vSize is 21, so
    // buttonSize is 21, blobSize is 3 and buttonScale is about 0.124.
    int hSize = screenWidth * 16 / 800;
    int vSize = screenHeight * 16 / 600;
    buttonSize = Math.max(17, Math.min(vSize, hSize));
    blobSize = buttonSize * 3 / 17;
    buttonScale = buttonSize / 170.0;
    largeText = screenWidth > 800 || screenHeight > 600;
    this.media = media;
  }

  /**
   * Added to the y of button text; getTextRect adds textHOffset to every measured text height.
   */
  private final int buttonTextVOffset = 0;
  private final int textHOffset = SEGame.isMac() ? 0 : 2;

  private final MediaProvider media;

  /**
   * Caches filled on first request and never cleared, so each image is loaded and scaled once per
   * skin. Plain and selected images sit in separate maps because they share the same key.
   */
  private final HashMap<Skin.ButtonIcon, BufferedImage> buttons = new HashMap();
  private final HashMap<Skin.ButtonIcon, BufferedImage> selectedButtons = new HashMap();
  private final HashMap<String, BufferedImage> badges = new HashMap();
  /**
   * The file name is the lower-cased enum name, so a constant ABC_DEF loads buttons/abc_def.png,
   * or buttons/abc_def-selected.png when selected.
   */
  private final BufferedImage getButton(Skin.ButtonIcon bi, boolean selected) {
    if (!selected) {
      if (!buttons.containsKey(bi)) {
        BufferedImage img = media.getImage("buttons/" + bi.name().toLowerCase() + ".png");
        buttons.put(bi, media.getScaledImage(img, buttonScale));
      }
      return buttons.get(bi);
    } else {
      if (!selectedButtons.containsKey(bi)) {
        BufferedImage img = media.getImage("buttons/" + bi.name().toLowerCase() + "-selected.png");
        selectedButtons.put(bi, media.getScaledImage(img, buttonScale));
      }
      return selectedButtons.get(bi);
    }
  }
  
  /**
   * Keyed by the badge's full image path and scaled by the same buttonScale as the buttons.
   */
  private final BufferedImage getBadge(String path) {
    if (!badges.containsKey(path)) {
      BufferedImage img = media.getImage(path);
      badges.put(path, media.getScaledImage(img, buttonScale));
    }
    return badges.get(path);
  }

  @Override
  public void setHint(String name, boolean value) {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public void window(Graphics2D g, Rectangle rect, Skin.Style s) {
    g.setColor(windowBackground(s));

    // The shape starts one pixel right of rect and is two pixels shorter; the same bounds are
    // reused for the edge fill and outline below.
    g.fillRoundRect(rect.x + 1, rect.y, rect.width, rect.height - 2, ROUNDING, ROUNDING);

    Shape c = g.getClip();
    // Clipping to the leftmost ROUNDING+1 columns and refilling the shape in the edge color paints
    // a solid left edge that keeps the rounded corners.
    g.clip(new Rectangle(rect.x, rect.y, ROUNDING + 1, rect.height + 1));
    g.setColor(WINDOW_THICK_EDGE_C);
    g.fillRoundRect(rect.x + 1, rect.y, rect.width, rect.height - 2, ROUNDING, ROUNDING);
    // The caller's clip is restored before the outline, or later drawing would stay confined to
    // the edge strip.
    g.setClip(c);
    g.setColor(WINDOW_EDGE_C);
    g.setStroke(THICK_STROKE);
    g.drawRoundRect(rect.x + 1, rect.y, rect.width, rect.height - 2, ROUNDING, ROUNDING);
    g.setStroke(NORMAL_STROKE);
  }

  @Override
  public void tabSelector(Graphics2D g, Rectangle r, Skin.Style s, String[] tabs, int selected) {
    // Integer division, so leftover pixels go unused at the right: width 301 with 3 tabs gives 100
    // per tab. An empty tabs array throws ArithmeticException here.
    int widthPerTab = r.width / tabs.length;
    Rectangle highlightRect = new Rectangle(r.x + widthPerTab * selected, r.y - 1, widthPerTab, r.height + 2);
    Shape c = g.getClip();
    // The whole rounded strip is filled, but only the selected tab's column, one pixel taller
    // above and below, shows through the clip. The end tabs therefore keep their rounded corners.
    g.clip(highlightRect);
    g.setColor(HIGHLIGHT_C);
    g.fillRoundRect(r.x, r.y, r.width, r.height, ROUNDING, ROUNDING);
    g.setClip(c);
    g.setColor(WINDOW_EDGE_C);
    g.drawRoundRect(r.x, r.y, r.width, r.height, ROUNDING, ROUNDING);
    for (int i = 1; i < tabs.length; i++) {
      g.drawLine(r.x + widthPerTab * i, r.y, r.x + widthPerTab * i, r.y + r.height);
    }
    for (int i = 0; i < tabs.length; i++) {
      // The text is measured at the tab width, then centred: with widthPerTab 100 and text 40
      // wide, tab i starts at r.x + 100*i + 30.
      Rectangle tr = getTextRect(g, new Point(r.x + widthPerTab * i - 4, r.y + 3), s, widthPerTab, tabs[i]);
      tr.x = r.x + widthPerTab * i + (widthPerTab - tr.width) / 2;
      text(g, tr, s, tabs[i]);
    }
  }

  @Override
  public final void text(Graphics2D g, Rectangle rect, Skin.Style s, String text) {
    // -1 means no character is underlined.
    text(g, rect, s, text, -1);
  }
  
  @Override
  public void text(Graphics2D g, Rectangle rect, Skin.Style s, String text, int highlightChar) {    
    // Background styles get a rounded fill one pixel inside rect, then the text box is moved in by
    // the padding. The extra padding/3 drop lowers the text: a 15-point font gives padding 3 and a
    // y shift of 4.
    if (doTextBackground(s)) {
      g.setColor(backgroundColor(s));
      g.fillRoundRect(rect.x, rect.y, rect.width - 1, rect.height - 1, TEXT_BG_ROUNDING, TEXT_BG_ROUNDING);
      int padding = padding(font(s));
      rect = SkinUtils.inflate(rect, -padding, false);
      rect.x += padding;
      rect.y += padding + padding / 3;
    }

    int paraSpacing = paraSpacing(s);
    int lineSpacing = lineSpacing(s);
    g.setFont(font(s));
    // Underlines one character as a 1-pixel rule: x is the width of the text before it, y is just
    // above its bounding height. highlightChar must be below text.length(), or substring throws.
    if (highlightChar > -1) {
      g.setColor(highlightColor(s));
      String textTillChar = text.substring(0, highlightChar);
      FontMetrics fm = g.getFontMetrics();
      int tillChar = fm.stringWidth(textTillChar);
      Rectangle2D charDims = fm.getStringBounds(text.substring(highlightChar, highlightChar + 1), g);
      g.fillRect(rect.x + tillChar, rect.y + (int) charDims.getHeight() - 1, (int) charDims.getWidth(), 1);
    }
    // The underline is drawn first, in highlightColor, so the text is painted over it in the
    // style's font color.
    g.setColor(fontColor(s));
    SkinUtils.text(g, rect, lineSpacing, paraSpacing, text);
  }

  @Override
  public final void textField(Graphics2D g, Rectangle rect, Skin.Style s, String text, boolean hasFocus) {
    // The square field fill covers all of rect; text() may then add its own rounded background if
    // the style asks for one.
    g.setColor(hasFocus ? FIELD_BG_SEL_C : FIELD_BG_C);
    g.fillRect(rect.x, rect.y, rect.width, rect.height);
    text(g, rect, s, text);
  }

  /**
   * No background and no underline, and always gray; the spacings match text() so a disabled label
   * wraps the same way.
   */
  public final void disabledText(Graphics2D g, Rectangle rect, Skin.Style s, String text) {
    g.setFont(font(s));
    
    g.setColor(DISABLED_TEXT_C);
    
    int paraSpacing = paraSpacing(s);
    int lineSpacing = lineSpacing(s);
    
    SkinUtils.text(g, rect, lineSpacing, paraSpacing, text);
  }

  @Override
  public final void button(Graphics2D g, Rectangle rect, Skin.Style s, String text, boolean enabled) {
    // -1 means no character is underlined.
    button(g, rect, s, text, enabled, -1);
  }
  
  @Override
  public void button(Graphics2D g, Rectangle rect, Skin.Style s, String text, boolean enabled, int highlightChar) {
    g.setColor(buttonBackground(s));
    // The outline is 5 pixels shorter than rect, matching the 10 extra pixels getButtonRect adds
    // below the text.
    g.fillRoundRect(rect.x, rect.y, rect.width - 1, rect.height - 5, ROUNDING, ROUNDING);
    g.setColor(enabled ? BUTTON_C : BUTTON_DISABLED_C);
    g.drawRoundRect(rect.x, rect.y, rect.width - 1, rect.height - 5, ROUNDING, ROUNDING);
    // Text starts 13 pixels in and 4 down and is 25 narrower. getButtonRect adds those 25 back, so
    // text measured at width w is laid out at w again here.
    rect = new Rectangle(rect.x + ROUNDING + 4 + 1, rect.y + 4 + buttonTextVOffset, rect.width - 24 - 1, rect.height);
    if (enabled) {
      text(g, rect, s, text, highlightChar);
    } else {
      disabledText(g, rect, s, text);
    }
  }

  @Override
  public final void iconButton(Graphics2D g, Rectangle r, ButtonIcon i, boolean selected) {
    // The image is drawn at its own scaled size; only r's corner is used.
    BufferedImage img = getButton(i, selected);
    g.drawImage(img, r.x, r.y, null);
  }

  @Override
  public final void scrollList(Graphics2D g, Rectangle r, Skin.Style s, int scrollRange, int scroll) {
    // After the window, the rest draws the scroll bar column at the right: its divider, the
    // up-button line and chevron at the top, and the down-button line and chevron at the bottom.
    window(g, r, s);
    g.setColor(WINDOW_EDGE_C);
    g.setStroke(THICK_STROKE);
    g.drawLine(r.x + r.width - SCROLL_BAR_SIZE, r.y + 1, r.x + r.width - SCROLL_BAR_SIZE, r.y + r.height - 3);
    
    g.drawLine(r.x + r.width - SCROLL_BAR_SIZE + 1, r.y + SCROLL_BAR_SIZE, r.x + r.width, r.y + SCROLL_BAR_SIZE);
    g.drawPolyline(
      new int[] { r.x + r.width - SCROLL_BAR_SIZE + 5, r.x + r.width - 8, r.x + r.width - 5 },
      new int[] { r.y + SCROLL_BAR_SIZE - 5, r.y + 5, r.y + SCROLL_BAR_SIZE - 5}, 3
    );
    g.drawLine(r.x + r.width - SCROLL_BAR_SIZE + 1, r.y + r.height - SCROLL_BAR_SIZE - 2, r.x + r.width, r.y + r.height - SCROLL_BAR_SIZE - 2);
    g.drawPolyline(
      new int[] { r.x + r.width - SCROLL_BAR_SIZE + 5, r.x + r.width - 8, r.x + r.width - 5 },
      new int[] { r.y + r.height - SCROLL_BAR_SIZE + 3, r.y + r.height - 7, r.y + r.height - SCROLL_BAR_SIZE + 3}, 3
    );
    
    // Skipping the thumb when scrollRange is 0 keeps getScrollThumbRect from dividing by zero.
    if (scrollRange > 0) {
      Rectangle thumb = getScrollThumbRect(g, r, s, scrollRange, scroll);
      g.fillRect(thumb.x, thumb.y, thumb.width, thumb.height);
    }
  }

  @Override
  public final void tooltip(Graphics2D g, Rectangle r, String text) {
    // The font depends only on largeText. The text sits 4 pixels inside the box and one lower,
    // undoing the 4-pixel growth from getTooltipRect.
    g.setFont(largeText ? LARGE_F : NORMAL_F);
    Rectangle textR = SkinUtils.inflate(r, -4, true);
    textR.y ++;
    g.setColor(TOOL_TIP_BG);
    g.fillRoundRect(r.x, r.y, r.width, r.height, ROUNDING, ROUNDING);
    g.setColor(TOOL_TIP_FG);
    SkinUtils.text(g, textR, lineSpacing, text);
  }

  @Override
  public final void travelLine(Graphics2D g, Point from, Point to, Skin.Style s, boolean inNebula) {
    g.setStroke(inNebula ? TRAVEL_LINE_NEBULA_STROKE : TRAVEL_LINE_STROKE);
    // Only these four styles set a color; any other style draws in whatever color g already holds.
    switch (s) {
      case PLAYER_SHIP:
        g.setColor(PLAYER_SHIP_LINE_C);
      break;
      case OTHER_SHIP:
        g.setColor(OTHER_SHIP_LINE_C);
      break;
      case UNSAFE_DESTINATION:
        g.setColor(PLAYER_SHIP_LINE_UNSAFE_C);
      break;
      case IMPOSSIBLE_DESTINATION:
        g.setColor(PLAYER_SHIP_LINE_IMPOSSIBLE_C);
      break;
    }
    g.drawLine(from.x, from.y, to.x, to.y);
    g.setStroke(NORMAL_STROKE);
  }

  @Override
  public Point badge(Graphics2D g, Point topLeft, Badge badge) {
    int x = topLeft.x, y = topLeft.y;
    int xx = x + buttonSize + 2;
    g.drawImage(getBadge(badge.getImagePath()), x, y, null);
    
    if (badge.hasLevels()) {
      g.setColor(BLOB_C[badge.getLevel()]);
      int yy = y + buttonSize - blobSize;
      for (int i = 0; i < badge.getLevel() + 1; i++) {
        g.fillOval(xx, yy, blobSize, blobSize);
        yy -= blobSize + 2;
      }
    }
    
    return new Point(x, y + buttonSize + 2);
  }

  @Override
  public void slider(Graphics2D g, Rectangle r, double value, Skin.Style s) {
    g.setColor(Color.WHITE);
    g.drawRoundRect(r.x, r.y + 8, r.width - 1, SLIDER_BAR_HEIGHT, ROUNDING, ROUNDING);
    
    // value runs from 0 to 1 across the bar minus the thumb width: width 107 at 0.5 gives dx 50,
    // and 1.0 puts the thumb flush right.
    int dx = (int) ((r.width - SLIDER_WIDTH - 1) * value);
    g.fillRoundRect(r.x + dx, r.y, SLIDER_WIDTH, SLIDER_HEIGHT, ROUNDING, ROUNDING);
  }

  @Override
  public final int getIconButtonWidth() {
    return buttonSize;
  }

  @Override
  public final int getIconButtonHeight() {
    return buttonSize;
  }

  @Override
  public final  int getBadgeWidth() {
    return buttonSize + blobSize;
  }

  @Override
  public final int getBadgeHeight() {
    return buttonSize;
  }
  
  @Override
  public final Color getHighlightColor() {
    return HIGHLIGHT_C;
  }
  
  @Override
  public int getDefaultSpacing() {
    return SPACING;
  }
  
  @Override
  public int getSliderHeight() {
    return SLIDER_HEIGHT;
  }

  @Override
  public final Rectangle getWindowInnerRect(Graphics2D g, Rectangle r, Skin.Style s) {
    int spacing = spacing(s);
    return new Rectangle(r.x + spacing + ROUNDING, r.y + spacing, r.width - 2 * spacing - ROUNDING, r.height - 2 * spacing);
  }

  @Override
  public final Rectangle getTextRect(Graphics2D g, Point topLeft, Skin .Style s, int width, String text) {
    g.setFont(font(s));

    int paraSpacing = paraSpacing(s);
    int lineSpacing = lineSpacing(s);
    
    Rectangle r = new Rectangle(topLeft, SkinUtils.getTextDimensions(g, width, lineSpacing, paraSpacing, text));
    if (doTextBackground(s)) {
      r = SkinUtils.inflate(r, padding(font(s)), false);
      r.width ++;
      r.height ++;
    }
    r.height += textHOffset;
    return r;
  }

  @Override
  public Rectangle getTextFieldRect(Graphics2D g, Point topLeft, Skin.Style s, int width, String text) {
    return getTextRect(g, topLeft, s, width, text);
  }

  @Override
  public final Rectangle getButtonRect(Graphics2D g, Point topLeft, Skin.Style s, int width, String text) {
    Rectangle r = getTextRect(g, topLeft, s, width - 24, text);
    r.y --;
    r.width += 25;
    r.height += 10;
    return r;
  }

  @Override
  public final Rectangle getIconButtonRect(Graphics2D g, Point topLeft, Skin.ButtonIcon i) {
    // Every icon gets the same square, so the icon argument does not affect the size.
    return new Rectangle(topLeft.x, topLeft.y, buttonSize, buttonSize);
  }

  @Override
  public final Rectangle getScrollListInnerRect(Graphics2D g, Rectangle r, Skin.Style s) {
    int scrollSpacing = scrollSpacing(s);
    return new Rectangle(r.x + scrollSpacing + ROUNDING, r.y + scrollSpacing, r.width - SCROLL_BAR_SIZE - 2 * scrollSpacing - ROUNDING, r.height - scrollSpacing * 2);
  }

  @Override
  public Rectangle getScrollButtonRect(Graphics2D g, Rectangle lr, Skin.Style s, boolean scrollDown) {
    return new Rectangle(lr.x + lr.width - SCROLL_BAR_SIZE, lr.y + (scrollDown ? lr.height - SCROLL_BAR_SIZE : 0), SCROLL_BAR_SIZE, SCROLL_BAR_SIZE);
  }

  @Override
  public Rectangle getScrollThumbRect(Graphics2D g, Rectangle r, Skin.Style s, int scrollRange, int scroll) {
    int scrollY = (int) ((double) scroll / scrollRange * (r.height - 2 * 24 - 3));
    return new Rectangle(r.x + r.width - SCROLL_BAR_SIZE + 3, r.y + scrollY + SCROLL_BAR_SIZE + 3, 12, 12);
  }

  @Override
  public Rectangle getScrollAreaRect(Graphics2D g, Rectangle r, Skin.Style s) {
    return new Rectangle(r.x + r.width - SCROLL_BAR_SIZE, r.y + SCROLL_BAR_SIZE, SCROLL_BAR_SIZE, r.height - SCROLL_BAR_SIZE * 2);
  }
  
  @Override
  public final int getScrollListScrollRange(Graphics2D g, Rectangle r, Skin.Style s) {
    return r.height - 2 * 24;
  }

  @Override
  public int getTabSelectorHeight(Graphics2D g, Skin.Style s, int width, String[] tabs) {
    // Each tab is measured 4 pixels narrower than its share, and the tallest tab plus 5 sets the
    // height; an empty tabs array throws ArithmeticException.
    int widthPerTab = width / tabs.length - 4;
    int h = 0;
    for (int i = 0; i < tabs.length; i++) {
      Rectangle tr = getTextRect(g, new Point(0, 0), s, widthPerTab, tabs[i]);
      h = h < tr.height ? tr.height : h;
    }
    return h + 5;
  }
  
  @Override
  public Rectangle getTooltipRect(Graphics2D g, Point p, String text) {
    // The box starts 12 pixels right of p, wraps at TOOL_TIP_WIDTH and grows 4 pixels on every
    // side, which tooltip() removes again.
    p = new Point(p.x + TOOL_TIP_X_OFFSET, p.y);
    
    g.setFont(largeText ? LARGE_F : NORMAL_F);
    Rectangle r = new Rectangle(p, SkinUtils.getTextDimensions(g, TOOL_TIP_WIDTH, lineSpacing, text));
    return SkinUtils.inflate(r, 4, true);
  }
  
  @Override
  public Rectangle getSliderRect(Graphics2D g, Point topLeft, int width, Skin.Style s) {
    // One pixel taller than the thumb.
    return new Rectangle(topLeft.x, topLeft.y, width, SLIDER_HEIGHT + 1);
  }
  
  /**
   * Integer quarter of the point size: 11 gives 2, 12 and 15 give 3, 18 gives 4.
   */
  public final int padding(Font f) {
    return f.getSize() / 4;
  }

  public final Font font(Skin.Style s) {
    // default comes first here, but Java still checks every listed case before it falls back.
    switch (s) {
      default:
        return largeText ? LARGE_F : NORMAL_F;
      case STAR:
      case UNEXPLORED_STAR:
      case ENCOUNTER_TITLE:
      case HELP_TITLE: 
      case SLIDESHOW:
      case COMBAT_GUI_SHIP_NAME:
      case PREVIEW_NOTICE:
      case ENGAGE:
      case ENGAGE_BLINK:
      case CREW_INTRO_BIG:
      case CREW_INTRO_HEADER:
      case TRADE_SCREEN_FEEDBACK_NO:
      case TRADE_SCREEN_FEEDBACK_YES:
      case TRADE_SCREEN_BIG:
      case ERROR:
      case DAMAGE:
      case MORE_FUEL:
      case OBSTRUCTION_NOTICE:
      case ASTEROID_WARNING:
        return largeText ? LARGE_TITLE_F : TITLE_F;
      case FLEE_NOTICE:
      case WAIT_NOTICE:
      case MAIN_MENU_TITLE:
        return BIG_TITLE_F;
      case COMBAT_NOTICE_BIG:
        return END_TURN_F;
      case COMBAT_GUI_BARS:
        return NORMAL_F;
      case CREW_INTRO_SMALL:
        return largeText ? NORMAL_F : SMALL_F;
    }
  }
  
  /**
   * Every style gets the same gray underline color.
   */
  public final Color highlightColor(Skin.Style s) {
    switch (s) {
      default:
        return HIGHLIGHT_CHAR_COLOR;
    }
  }

  /**
   * Styles not listed get white text.
   */
  public final Color fontColor(Skin.Style s) {
    switch (s) {
      case PLAYER_SHIP:
        return PLAYER_SHIP_TEXT_C;
      case OTHER_SHIP:
        return OTHER_SHIP_TEXT_C;
      case UNSAFE_DESTINATION:
        return PLAYER_SHIP_LINE_UNSAFE_C;
      case IMPOSSIBLE_DESTINATION:
        return PLAYER_SHIP_LINE_IMPOSSIBLE_C;
      case UNEXPLORED_STAR:
        return UNEXPLORED_STAR_C;
      case PREVIEW_NOTICE:
        return Color.RED;
      case ERROR:
        return ERROR_FG;
      case DAMAGE:
        return DAMAGE_FG;
      case MORE_FUEL:
        return FUEL_FG;
      case OBSTRUCTION_NOTICE:
      case OBSTRUCTION_NOTICE_SMALL:
        return Color.BLACK;
      case ASTEROID_WARNING:
        return ASTEROID_WARNING_FG;
      case FLEE_NOTICE:
        return FLEE_C;
      case WAIT_NOTICE:
        return WAIT_C;
      case MAIN_MENU_INPUT:
        return PLAYER_SHIP_TEXT_C;
      case HELP:
        return HELP_FG_C;
      case REMINDER:
        return TOOL_TIP_FG;
      case SEND_DISTRESS_CALL:
        return SEND_DISTRESS_CALL_C;
      case MAIN_MENU_IMPORTANT:
        return IMPORTANT_TEXT_C;
      case SHIP_INFO_IMPORTANT:
        return IMPORTANT_TEXT_C;
      case MY_COMBAT_SHIP:
        return PLAYER_SHIP_TEXT_C;
      case COMBAT_SHIP:
        return OTHER_SHIP_TEXT_C;
      case DISABLED_NOTICE:
        return DISABLED_NOTICE_C;
      case COMBAT_ACTIONS:
        return COMBAT_ACTION_C;
      case SHIP_EFFECTS:
        return COMBAT_EFFECT_C;
      case SIDEBAR_SHIP_EFFECTS:
        return COMBAT_EFFECT_C;
      case SHIP_EVADE:
        return SHIP_EVADE_C;
      case FLEE_INSTRUCTIONS:
        return FLEE_C;
      case WAIT_INSTRUCTIONS:
        return WAIT_C;
      case TUTORIAL_SUGGESTION:
        return TOOL_TIP_FG;
      case BLOCKED_NOTICE:
        return Color.RED;
      default:
        return NORMAL_TEXT_C;
    }
  }

  /**
   * Used only when doTextBackground(s) is true; other listed styles use the shared translucent
   * black.
   */
  public final Color backgroundColor(Skin.Style s) {
    switch (s) {
      case TRADE_SCREEN_FEEDBACK_NO:
        return TRADE_NO_BG;
      case TRADE_SCREEN_FEEDBACK_YES:
        return TRADE_YES_BG;
      case ERROR:
        return ERROR_BG;
      case DAMAGE:
        return DAMAGE_BG;
      case MORE_FUEL:
        return FUEL_BG;
      case ASTEROID_WARNING:
        return ASTEROID_WARNING_BG;
      case REMINDER:
        return TOOL_TIP_BG;
      case TUTORIAL_SUGGESTION:
        return TOOL_TIP_BG;
      case BLOCKED_NOTICE:
      case STAR:
      case UNEXPLORED_STAR:
      case EXPLORED_NOTICE:
      case UNEXPLORED_NOTICE:
        return Color.BLACK;
      default:
        return TEXT_BG_C;
    }
  }
  
  public final Color windowBackground(Skin.Style s) {
    switch (s) {
      case HELP:
        return HELP_BG_C;
      case SHIP_INFO:
        return SHIPINFO_WINDOW_BG_C;
      default:
        return WINDOW_BG_C;
    }
  }

  /**
   * Decides both whether text() paints a background and whether getTextRect adds padding, so
   * adding a style here changes that style's measured size too.
   */
  public final boolean doTextBackground(Skin.Style s) {
    switch (s) {
      case PLAYER_SHIP:
      case OTHER_SHIP:
      case UNSAFE_DESTINATION:
      case IMPOSSIBLE_DESTINATION:
      case STAR:
      case UNEXPLORED_STAR:
      case PREVIEW_NOTICE:
      case CREW_INTRO_HEADER:
      case TRADE_SCREEN_FEEDBACK_NO:
      case TRADE_SCREEN_FEEDBACK_YES:
      case ERROR:
      case DAMAGE:
      case MORE_FUEL:
      case ASTEROID_WARNING:
      case FLEE_NOTICE:
      case WAIT_NOTICE:
      case REMINDER:
      case MY_COMBAT_SHIP:
      case COMBAT_SHIP:
      case COMBAT_ACTIONS:
      case SHIP_EFFECTS:
      case SHIP_EVADE:
      case FLEE_INSTRUCTIONS:
      case WAIT_INSTRUCTIONS:
      case TUTORIAL_SUGGESTION:
      case BLOCKED_NOTICE:
      case EXPLORED_NOTICE:
      case UNEXPLORED_NOTICE:
      case DATE:
        return true;
      default:
        return false;
    }
  }
  
  /**
   * Blinking styles take the highlight fill, SEND_DISTRESS_CALL a faint red, and all others a
   * faint white.
   */
  private static final Color buttonBackground(Skin.Style s) {
    switch (s) {
      case ENGAGE_BLINK:
      case END_COMBAT_TURN_BLINK:
        return HIGHLIGHT_C;
      case SEND_DISTRESS_CALL:
        return SEND_DISTRESS_CALL_BG_C;
      default:
        return BUTTON_BG_C;
    }
  }
  
  /**
   * Inside these two methods the names refer to the fields. Paragraph gaps are twice the base gap,
   * so non-Linux gives 12 in large text and 8 otherwise. Ship-info styles use a single gap, and
   * combat lists use none.
   */
  private final int paraSpacing(Skin.Style s) {
    if (largeText) {
      switch (s) {
        case SIDEBAR_SHIP_EFFECTS:
        case SHIP_INFO:
          return paraSpacing;
        case COMBAT_ACTIONS:
        case COMBAT_EFFECTS:
          return 0;
      }
      return paraSpacing * 2;
    } else {
      switch (s) {
        case SIDEBAR_SHIP_EFFECTS:
        case SHIP_INFO:
         return lineSpacing;
        case COMBAT_ACTIONS:
        case COMBAT_EFFECTS:
          return 0;
      }
      return lineSpacing * 2;
    }
  }
    
  /**
   * In large text the wider paraSpacing field serves as the line gap: 6 on non-Linux instead of 4.
   * SHIP_INFO loses its line gap only in large text.
   */
  private final int lineSpacing(Skin.Style s) {
    if (largeText) {
      switch (s) {
        case COMBAT_ACTIONS:
        case COMBAT_EFFECTS:
        case SHIP_INFO:
          return 0;
      }
      return paraSpacing;
    } else {
      switch (s) {
        case COMBAT_ACTIONS:
        case COMBAT_EFFECTS:
          return 0;
      }
      return lineSpacing;
    }
  }
    
  /**
   * Five larger screens use a 10-pixel margin; everything else uses SPACING.
   */
  private static final int spacing(Skin.Style s) {
    switch (s) {
      case HELP:
        return 10;
      case ENCOUNTER:
        return 10;
      case CREW_INTRO:
        return 10;
      case TRADE_SCREEN:
        return 10;
      case ADDON_CHOOSER:
        return 10;
      default:
        return SPACING;
    }
  }

  /**
   * HELP and ENCOUNTER lists get an 8-pixel inset; all others get SCROLL_SPACING.
   */
  private static final int scrollSpacing(Skin.Style s) {
    switch (s) {
      case HELP:
        return 8;
      case ENCOUNTER:
        return 8;
      default:
        return SCROLL_SPACING;
    }
  }
}
