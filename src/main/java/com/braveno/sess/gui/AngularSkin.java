/*
 * Draws the game's GUI widgets with Java2D and computes the rectangles that lay them out. The
 * widgets are windows, tab selectors, wrapped text, text fields, buttons, round icon buttons,
 * scroll lists, tooltips and map travel lines. Each drawing method takes a Style and looks up its
 * font, colors, spacing and whether text gets a filled background through shared lookup methods,
 * so a style looks the same wherever it is used. The measuring methods (getTextRect,
 * getButtonRect, the scroll rects) use the same offsets as the matching drawing methods, so
 * callers size a widget with the get method and then draw it with the same Style. The largeText
 * flag, set through setHint, is the only mutable state; it switches fonts and line and paragraph
 * spacing for both drawing and measuring.
 */
package com.braveno.sess.gui;

import com.braveno.sess.Badge;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;

public class AngularSkin implements Skin {
   /**
    * Hint name recognised by setHint; any other name is ignored.
    */
   public static final String LARGE_TEXT = "largeText";
   
   public static final int SPACING = 6;
   public static final int LINE_SPACING = 4;
   public static final int LARGE_LINE_SPACING = 6;
   /**
    * Width of the solid left band that window paints, and the extra left inset used by
    * getWindowInnerRect and getScrollListInnerRect to keep content clear of that band.
    */
   public static final int ROUNDING = 8;
   
   /**
    * Translucent (alpha 91 of 255) fill used for the selected tab and for the blinking button
    * styles.
    */
   public static final Color
      HIGHLIGHT_C = new Color(191, 191, 255, 91);
   
   public static final Font
      NORMAL_F = new Font("Helvetica", Font.PLAIN, 12),
      LARGE_ENC_F = new Font("Helvetica", Font.PLAIN, 15),
      TITLE_F = new Font("Helvetica", Font.PLAIN, 15),
      LARGE_TITLE_F = new Font("Helvetica", Font.PLAIN, 18),
      END_TURN_F = new Font("Helvetica", Font.PLAIN, 24),
      BIG_TITLE_F = new Font("Helvetica", Font.PLAIN, 32);
   
   public static final Color
      WINDOW_BG_C = new Color(0, 0, 0),
      SHIPINFO_WINDOW_BG_C = new Color(0, 0, 0, 127),
      WINDOW_THICK_EDGE_C = Color.WHITE,
      WINDOW_EDGE_C = Color.WHITE,
      SEND_DISTRESS_CALL_C = Color.RED,
      SEND_DISTRESS_CALL_BG_C = new Color(31, 0, 0),
      FIELD_BG_C = new Color(31, 63, 31),
      FIELD_BG_SEL_C = new Color(50, 100, 50),
      NORMAL_TEXT_C = Color.WHITE,
      DISABLED_TEXT_C = new Color(140, 140, 140),
      UNEXPLORED_STAR_C = new Color(110, 110, 110),
      PLAYER_SHIP_TEXT_C = Color.GREEN,
      OTHER_SHIP_TEXT_C = Color.RED,
      HELP_BG_C = new Color(0, 20, 0, 230),
      HELP_FG_C = new Color(230, 255, 230),
      IMPORTANT_TEXT_C = Color.RED,
      DISABLED_NOTICE_C = new Color(127, 127, 127),
      COMBAT_ACTION_C = new Color(255, 255, 255),
      COMBAT_EFFECT_C = new Color(211, 147, 255),
      SHIP_EVADE_C = new Color(127, 255, 63),
      FLEE_C = new Color(63, 191, 255, 191), 
      WAIT_C = new Color(230, 230, 230, 191),
      PLAYER_SHIP_LINE_C = new Color(0, 191, 0),
      PLAYER_SHIP_LINE_UNSAFE_C = new Color(191, 191, 0),
      PLAYER_SHIP_LINE_IMPOSSIBLE_C = new Color(216, 91, 0),
      OTHER_SHIP_LINE_C = new Color(91, 0, 0),
      TEXT_BG_C = new Color(0, 0, 0);
      
   /**
    * The padding is added around text by getTextRect when a style has a background, and removed
    * again by text before drawing, so measured and drawn text line up.
    */
   public static final int TEXT_BG_ROUNDING = 6, TEXT_BG_PADDING = 3;
   
   /**
    * The nebula stroke is 4 pixels wide with square caps and a dash pattern of 2 on and 7 off, so
    * travel through a nebula shows as a dotted line rather than the solid 2-pixel line.
    */
   public static final BasicStroke
      THICK_STROKE = new BasicStroke(),
      NORMAL_STROKE = new BasicStroke(),
      TRAVEL_LINE_STROKE = new BasicStroke(2),
      TRAVEL_LINE_NEBULA_STROKE = new BasicStroke(4, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10, new float[] { 2, 7 }, 0);
   
   public static final int BUTTON_HSPACE = 4;
   public static final Color
      BUTTON_C = Color.WHITE,
      BUTTON_BG_C = new Color(31, 31, 31),
      BUTTON_DISABLED_C = Color.GRAY,
      BUTTON_SELECTED_C = Color.GRAY,
      BUTTON_INNER_C = Color.BLACK,
      BUTTON_ICON_C = Color.WHITE;
   
   /**
    * Tooltips wrap at 250 pixels and start 12 pixels right of the anchor point.
    */
   public static final int TOOL_TIP_WIDTH = 250, TOOL_TIP_X_OFFSET = 12;
   public static final Color
      TOOL_TIP_BG = new Color(255, 255, 150),
      TOOL_TIP_FG = Color.BLACK,
      TRADE_NO_BG = new Color(255, 0, 0, 50),
      TRADE_YES_BG = new Color(0, 255, 0, 50)
      ;
   
   /**
    * SCROLL_BAR_SIZE is both the width of the scroll bar column and the height of each arrow box
    * at its ends.
    */
   public static final int SCROLL_SPACING = 3, SCROLL_BAR_SIZE = 16;
   public static final Color
      ERROR_FG = new Color(255, 15, 15),
      ERROR_BG = new Color(40, 2, 2, 191)
      ;
   
   /**
    * Read by font, paraSpacing and lineSpacing on every call, so changing it affects the next draw
    * and the next measurement alike.
    */
   protected boolean largeText = false;

   @Override public void setHint(String name, boolean value) {
      if (name.equals(LARGE_TEXT)) {
         largeText = value;
      }
   }

   /**
    * The frame is drawn 1 pixel right of rect.x and 2 pixels shorter than rect. The fill is first
    * painted in the window background, then repainted in the edge color through a clip ROUNDING +
    * 1 pixels wide, which leaves a solid band down the left side.
    */
   @Override public void window(Graphics2D g, Rectangle rect, Style s) {
      g.setColor(windowBackground(s));
      g.fillRect(rect.x + 1, rect.y, rect.width, rect.height - 2);
      
      // Woo, drawing thick outer border
      Shape clip = g.getClip();
      // g.clip intersects with the current clip, so the saved clip must be restored afterwards or
      // all later drawing would stay confined to the left band.
      g.clip(new Rectangle(rect.x, rect.y, ROUNDING + 1, rect.height + 1));
      g.setColor(WINDOW_THICK_EDGE_C);
      g.fillRect(rect.x + 1, rect.y, rect.width, rect.height - 2);
      g.setClip(clip);
      
      g.setColor(WINDOW_EDGE_C);
      g.setStroke(THICK_STROKE);
      g.drawRect(rect.x + 1, rect.y, rect.width, rect.height - 2);
      g.setStroke(NORMAL_STROKE);
   }

   /**
    * Tabs get equal integer widths: a 300-pixel selector with 4 tabs gives 75 each, and selecting
    * index 2 highlights x + 150 to x + 225. Leftover pixels from the division stay after the last
    * tab. An empty tabs array divides by zero and throws ArithmeticException.
    */
   @Override public void tabSelector(Graphics2D g, Rectangle r, Style s, String[] tabs, int selected) {
      int widthPerTab = r.width / tabs.length;
      Rectangle highlightRect = new Rectangle(r.x + widthPerTab * selected, r.y - 1, widthPerTab, r.height + 2);
      Shape clip = g.getClip();
      g.clip(highlightRect);
      g.setColor(HIGHLIGHT_C);
      g.fillRect(r.x, r.y, r.width, r.height);
      g.setClip(clip);
      g.setColor(WINDOW_EDGE_C);
      g.drawRect(r.x, r.y, r.width, r.height);
      for (int i = 1; i < tabs.length; i++) {
         g.drawLine(r.x + widthPerTab * i, r.y, r.x + widthPerTab * i, r.y + r.height);
      }
      for (int i = 0; i < tabs.length; i++) {
         // Only the measured width and height are used here; the x is replaced on the next line to
         // center the label in its slot, e.g. a 40-pixel label in a 75-pixel slot starts 17 pixels
         // in.
         Rectangle tr = getTextRect(g, new Point(r.x + widthPerTab * i - 4, r.y + 3), s, widthPerTab, tabs[i]);
         tr.x = r.x + widthPerTab * i + (widthPerTab - tr.width) / 2;
         text(g, tr, s, tabs[i]);
      }
   }

   @Override
   public final void text(Graphics2D g, Rectangle rect, Style s, String text) {
      // For background styles the whole rect is filled first. The rect is then shrunk by the
      // padding and moved in by it, so the text starts inside the fill that getTextRect enlarged
      // by the same padding.
      if (doTextBackground(s)) {
         g.setColor(backgroundColor(s));
         g.fillRect(rect.x, rect.y, rect.width, rect.height);
         rect = SkinUtils.inflate(rect, -TEXT_BG_PADDING, false);
         rect.x += TEXT_BG_PADDING;
         rect.y += TEXT_BG_PADDING;
      }
      // Both spacings depend on the style and on largeText, and are passed to the same SkinUtils
      // layout that getTextRect measures with.
      int paraSpacing = paraSpacing(s);
      int lineSpacing = lineSpacing(s);
      g.setFont(font(s));
      g.setColor(fontColor(s));
      SkinUtils.text(g, rect, lineSpacing, paraSpacing, text);
   }
   
   @Override
   public void text(Graphics2D g, Rectangle rect, Style s, String text, int highlightChar) {
      text(g, rect, s, text);
   }

   @Override
   public final void textField(Graphics2D g, Rectangle rect, Style s, String text, boolean hasFocus) {
      // The field fill is painted under the text; a style with its own text background paints over
      // it.
      g.setColor(hasFocus ? FIELD_BG_SEL_C : FIELD_BG_C);
      g.fillRect(rect.x, rect.y, rect.width, rect.height);
      text(g, rect, s, text);
   }
   
   /**
    * Uses the style's font and spacing but the fixed gray color and never draws a text background,
    * whatever the style.
    */
   public final void disabledText(Graphics2D g, Rectangle rect, Style s, String text) {
      g.setFont(font(s));
      g.setColor(DISABLED_TEXT_C);
      int paraSpacing = paraSpacing(s);
      int lineSpacing = lineSpacing(s);
      SkinUtils.text(g, rect, lineSpacing, paraSpacing, text);
   }

   /**
    * The frame is 4 pixels shorter than rect. The label is inset 12 pixels left and 3 down and
    * made 24 pixels narrower, which undoes the +24 width getButtonRect adds around the measured
    * text.
    */
   @Override public final void button(Graphics2D g, Rectangle rect, Style s, String text, boolean enabled) {
      g.setColor(buttonBackground(s));
      g.fillRect(rect.x, rect.y, rect.width, rect.height - 4);
      g.setColor(enabled ? BUTTON_C : BUTTON_DISABLED_C);
      g.drawRect(rect.x, rect.y, rect.width, rect.height - 4);
      Rectangle r = new Rectangle(rect.x + 8 + 4, rect.y + 3, rect.width - 24, rect.height);
      if (enabled) {
         text(g, r, s, text);
      } else {
         disabledText(g, r, s, text);
      }
   }
   
   /**
    * A selected button is a gray disc with a white outline; an unselected one is a solid white
    * disc. The glyph is drawn in whichever color was set last: white on a selected button, black
    * on an unselected one.
    */
   @Override public final void iconButton(Graphics2D g, Rectangle r, ButtonIcon i, boolean selected) {
      if (selected) {
         g.setColor(BUTTON_SELECTED_C);
         g.fillOval(r.x, r.y, r.width, r.height);
         g.setStroke(NORMAL_STROKE);
         g.setColor(BUTTON_ICON_C);
         g.drawOval(r.x, r.y, r.width, r.height);
      } else {
         g.setColor(BUTTON_ICON_C);
         g.fillOval(r.x, r.y, r.width, r.height);
         g.setColor(BUTTON_INNER_C);
      }
      g.setStroke(THICK_STROKE);
      // USE draws an eight-spoke star, EQUIP an upward chevron, UNEQUIP a downward one, CHECK_BOX
      // and RADIO_BUTTON a center dot only when selected, and TALK a rounded box with a short
      // line. Icons not listed get just the disc.
      switch (i) {
         case USE:
            g.drawLine(r.x + 5, r.y + 5, r.x + r.width - 5, r.y + r.height - 5);
            g.drawLine(r.x + 5, r.y + r.height - 5, r.x + r.width - 5, r.y + 5);
            g.drawLine(r.x + 3, r.y + r.height / 2, r.x + r.width - 3, r.y + r.height / 2);
            g.drawLine(r.x + r.width / 2, r.y + 3, r.x + r.width / 2, r.y + r.height - 3);
            break;
         case EQUIP:
            g.drawPolyline(
               new int[] { r.x + 5, r.x + r.width / 2, r.x + r.width - 5 },
               new int[] { r.y + r.height - 5, r.y + 5, r.y + r.height - 5 },
               3
            );
            break;
         case UNEQUIP:
            g.drawPolyline(
               new int[] { r.x + 5, r.x + r.width / 2, r.x + r.width - 5 },
               new int[] { r.y + 5, r.y + r.height - 5, r.y + 5 },
               3
            );
            break;
         case CHECK_BOX:
            if (selected) {
               // For a 17x17 button the dot starts 6 pixels in and is 6x6, centered.
               g.fillOval(r.x + 6, r.y + 6, r.width - 11, r.height - 11);
            }
            break;
         case RADIO_BUTTON:
            if (selected) {
               g.fillOval(r.x + 6, r.y + 6, r.width - 11, r.height - 11);
            }
            break;
         case TALK:
            g.fillRoundRect(r.x + 4, r.y + 4, r.width - 8, r.height - 10, 5, 5);
            g.drawLine(r.x + r.width / 2, r.y + 6, r.x + r.width / 2 + 2, r.y + r.height - 4);
            break;
            
      }
      g.setStroke(NORMAL_STROKE);
   }

   @Override
   public final void scrollList(Graphics2D g, Rectangle r, Style s, int scrollRange, int scroll) {
      // Draws the window, then the divider line SCROLL_BAR_SIZE from the right edge, the top arrow
      // box with its up chevron, the bottom box with its down chevron, and the thumb. Everything
      // after window uses WINDOW_EDGE_C, including the thumb fill.
      window(g, r, s);
      g.setColor(WINDOW_EDGE_C);
      g.setStroke(THICK_STROKE);
      g.drawLine(r.x + r.width - SCROLL_BAR_SIZE, r.y + 1, r.x + r.width - SCROLL_BAR_SIZE, r.y + r.height - 3);
      g.drawLine(
         r.x + r.width - SCROLL_BAR_SIZE + 1,
         r.y + SCROLL_BAR_SIZE,
         r.x + r.width, 
         r.y + SCROLL_BAR_SIZE
      );
      g.drawPolyline(
         new int[] { r.x + r.width - SCROLL_BAR_SIZE + 5, r.x + r.width - SCROLL_BAR_SIZE / 2, r.x + r.width - 5 },
         new int[] { r.y + SCROLL_BAR_SIZE - 5, r.y + 5, r.y + SCROLL_BAR_SIZE - 5 },
         3
      );
      g.drawLine(r.x + r.width - SCROLL_BAR_SIZE + 1, r.y + r.height - SCROLL_BAR_SIZE - 2, r.x + r.width, r.y + r.height - SCROLL_BAR_SIZE - 2);
      g.drawPolyline(
         new int[] { r.x + r.width - SCROLL_BAR_SIZE + 5, r.x + r.width - SCROLL_BAR_SIZE / 2, r.x + r.width - 5 },
         new int[] { r.y + r.height - SCROLL_BAR_SIZE + 3, r.y + r.height - 7, r.y + r.height - SCROLL_BAR_SIZE + 3},
         3
      );
      // A zero range draws no thumb, which also keeps getScrollThumbRect from dividing by zero.
      if (scrollRange > 0) {
         Rectangle str = getScrollThumbRect(g, r, s, scrollRange, scroll);
         g.fillRect(str.x, str.y, str.width, str.height);
      }
   }

   @Override public final void tooltip(Graphics2D g, Rectangle r, String text) {
      tooltip(g, r, text, TOOL_TIP_WIDTH);
   }
   
   /**
    * The text is measured with NORMAL_F at the wrap width, and the background is inflated from it
    * by LINE_SPACING. The text rect is then shifted down 1 pixel, after the background rect has
    * already been taken from it.
    */
   public final void tooltip(Graphics2D g, Rectangle rr, String text, int wrap) {
      Point p = rr.getLocation();
      p = new Point(p.x + TOOL_TIP_X_OFFSET, p.y);
      g.setFont(NORMAL_F);
      Rectangle r = new Rectangle(p, SkinUtils.getTextDimensions(g, wrap, LINE_SPACING, text));
      Rectangle bgR = SkinUtils.inflate(r, LINE_SPACING, true);
      r.translate(0, 1);
      g.setColor(TOOL_TIP_BG);
      g.fillRect(bgR.x, bgR.y, bgR.width, bgR.height);
      g.setColor(TOOL_TIP_FG);
      SkinUtils.text(g, r, LINE_SPACING, text);
   }

   @Override
   public final void travelLine(Graphics2D g, Point from, Point to, Style s, boolean inNebula) {
      // Styles other than the four listed keep whatever color the Graphics2D already had. The
      // stroke is reset to NORMAL_STROKE at the end.
      g.setStroke(inNebula ? TRAVEL_LINE_NEBULA_STROKE : TRAVEL_LINE_STROKE);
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

   @Override public final int getIconButtonWidth() { return 17; }
   @Override public int getIconButtonHeight() { return 17; }

   @Override public final Color getHighlightColor() { return HIGHLIGHT_C; }
   @Override public int getDefaultSpacing() { return SPACING; }

   /**
    * The left side is inset by spacing plus ROUNDING and the right by spacing only. For example,
    * (0,0,200,100) with ENCOUNTER (spacing 10) gives (18,10,172,80).
    */
   @Override public final Rectangle getWindowInnerRect(Graphics2D g, Rectangle r, Style s) {
      int spacing = spacing(s);
      return new Rectangle(r.x + spacing + ROUNDING, r.y + spacing, r.width - 2 * spacing - ROUNDING, r.height - 2 * spacing);
   }

   /**
    * The style's font must be set on g before measuring, because SkinUtils measures with the
    * current font; this leaves that font set on g. Background styles grow by the padding that text
    * later removes.
    */
   @Override
   public final Rectangle getTextRect(Graphics2D g, Point topLeft, Style s, int width, String text) {
      g.setFont(font(s));
      int paraSpacing = paraSpacing(s);
      int lineSpacing = lineSpacing(s);
      Rectangle r = new Rectangle(topLeft, SkinUtils.getTextDimensions(g, width, lineSpacing, paraSpacing, text));
      if (doTextBackground(s)) {
         return SkinUtils.inflate(r, TEXT_BG_PADDING, false);
      } else {
         return r;
      }
   }
   
   @Override public Rectangle getTextFieldRect(Graphics2D g, Point topLeft, Style s, int width, String text) {
      return getTextRect(g, topLeft, s, width, text);
   }

   @Override
   public final Rectangle getButtonRect(Graphics2D g, Point topLeft, Style s, int width, String text) {
      // Measures the text 24 pixels narrower than the button, then grows the result 24 wider and 7
      // taller and lifts it 1 pixel. For example, width 200 wraps the text at 176.
      Rectangle r = getTextRect(g, topLeft, s, width - 24, text);
      r.y--;
      r.width += 24;
      r.height += 7;
      return r;
   }

   @Override
   public final Rectangle getIconButtonRect(Graphics2D g, Point topLeft, ButtonIcon i) {
      // The icon button area is a SCROLL_BAR_SIZE square, the same for every icon.
      return new Rectangle(topLeft.x, topLeft.y, SCROLL_BAR_SIZE, SCROLL_BAR_SIZE);
   }

   @Override
   public final Rectangle getScrollListInnerRect(Graphics2D g, Rectangle r, Style s) {
      // Leaves room for the scroll bar and the left band. For example, (0,0,300,200) with HELP
      // (scroll spacing 8) gives (16,8,260,184).
      int scrollSpacing = scrollSpacing(s);
      return new Rectangle(
         r.x + scrollSpacing + ROUNDING,
         r.y + scrollSpacing,
         r.width - SCROLL_BAR_SIZE - 2 * scrollSpacing - ROUNDING,
         r.height - scrollSpacing * 2
      );
   }
   
   /**
    * Returns the top or bottom SCROLL_BAR_SIZE square of the bar column, matching the arrow boxes
    * scrollList draws.
    */
   @Override public Rectangle getScrollButtonRect(Graphics2D g, Rectangle lr, Style s, boolean scrollDown) {
      return new Rectangle(lr.x + lr.width - SCROLL_BAR_SIZE, lr.y + (scrollDown ? (lr.height - SCROLL_BAR_SIZE) : 0), SCROLL_BAR_SIZE, SCROLL_BAR_SIZE);
   }
   
   @Override public Rectangle getScrollThumbRect(Graphics2D g, Rectangle r, Style s, int scrollRange, int scroll) {
      // Maps scroll/scrollRange onto the track height minus three bar sizes and the spacing. For
      // example, height 200, range 152 and scroll 76 give 0.5 * 149 = 74, so the 12x12 thumb sits
      // at r.y + 74 + 16 + 3 = r.y + 93.
      int scrollY = (int) ((scroll / (double) scrollRange) * ((r.height - SCROLL_BAR_SIZE * 3) - (SCROLL_SPACING)));
      return new Rectangle(
         r.x + r.width - SCROLL_BAR_SIZE + SCROLL_SPACING,
         r.y + scrollY + SCROLL_BAR_SIZE + SCROLL_SPACING,
         12,
         12
      );
   }
   
   /**
    * The clickable track is the bar column between the two arrow boxes.
    */
   @Override public Rectangle getScrollAreaRect(Graphics2D g, Rectangle r, Style s) {
      return new Rectangle(r.x + r.width - SCROLL_BAR_SIZE, r.y + SCROLL_BAR_SIZE, SCROLL_BAR_SIZE, r.height - SCROLL_BAR_SIZE * 2);
   }

   @Override
   public final int getScrollListScrollRange(Graphics2D g, Rectangle r, Style s) {
      // The scroll range equals the height minus three bar sizes, e.g. 200 - 48 = 152. Callers
      // pass this value back as scrollRange to getScrollThumbRect.
      return r.height - SCROLL_BAR_SIZE * 3;
   }

   @Override
   public int getTabSelectorHeight(Graphics2D g, Style s, int width, String[] tabs) {
      // Each label is measured 4 pixels narrower than its share of the width. The tallest label
      // plus 5 pixels gives the selector height.
      int widthPerTab = width / tabs.length - 4;
      int h = 0;
      for (int i = 0; i < tabs.length; i++) {
         Rectangle tr = getTextRect(g, new Point(0, 0), s, widthPerTab, tabs[i]);
         h = h < tr.height ? tr.height : h;
      }
      return h + 5;
   }

   /**
    * Large titles, banner notices and combat turn prompts use fixed sizes. Title-like styles and
    * all other styles switch size with largeText, e.g. 12 to 15 points for ordinary text.
    */
   public final Font font(Style s) {
      switch (s) {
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
            return largeText ? LARGE_TITLE_F : TITLE_F;
            
         case FLEE_NOTICE:
         case WAIT_NOTICE:
         case MAIN_MENU_TITLE:
            return BIG_TITLE_F;
            
         case END_COMBAT_TURN:
         case END_COMBAT_TURN_BLINK:
         case COMBAT_NOTICE_BIG:
            return END_TURN_F;
            
         default:
            return largeText ? LARGE_ENC_F : NORMAL_F;
      }
   }
   
   /**
    * Any style not listed falls through to white text.
    */
   public final Color fontColor(Style s) {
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
      }
      
      return NORMAL_TEXT_C;
   }
      
   /**
    * Used only by text, and only for styles where doTextBackground is true. Unlisted styles get
    * the opaque black TEXT_BG_C.
    */
   public final Color backgroundColor(Style s) {
      switch (s) {
         case STAR:
         case UNEXPLORED_STAR:
         case EXPLORED_NOTICE:
         case UNEXPLORED_NOTICE:
            return Color.BLACK;
            
         case TRADE_SCREEN_FEEDBACK_NO:
            return TRADE_NO_BG;
            
         case TRADE_SCREEN_FEEDBACK_YES:
            return TRADE_YES_BG;
            
         case ERROR:
            return ERROR_BG;
            
         case REMINDER:
            return TOOL_TIP_BG;
            
         case TUTORIAL_SUGGESTION:
            return TOOL_TIP_BG;
      }
      
      return TEXT_BG_C;
   }
   
   /**
    * HELP and SHIP_INFO get translucent fills so content behind them shows through; every other
    * style gets opaque black.
    */
   public final Color windowBackground(Style s) {
      switch (s) {
         case HELP:
            return HELP_BG_C;
            
         case SHIP_INFO:
            return SHIPINFO_WINDOW_BG_C;
      }
      
      return WINDOW_BG_C;
   }
   
   /**
    * Decides both whether text fills a background and whether getTextRect adds padding, so drawing
    * and measuring stay consistent for each style.
    */
   public final boolean doTextBackground(Style s) {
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
         case FLEE_NOTICE:
         case WAIT_NOTICE:
         case COMBAT_NOTICE_BIG:
         case REMINDER:
         case MY_COMBAT_SHIP:
         case COMBAT_SHIP:
         case COMBAT_ACTIONS:
         case SHIP_EFFECTS:
         case SHIP_EVADE:
         case FLEE_INSTRUCTIONS:
         case WAIT_INSTRUCTIONS:
         case TUTORIAL_SUGGESTION:
         case EXPLORED_NOTICE:
         case UNEXPLORED_NOTICE:
         case DATE:
         case COMBAT_NOTICE:
            return true;
      }
      
      return false;
   }
   
   /**
    * The blinking styles reuse the translucent highlight, and the distress call gets a dark red
    * fill.
    */
   private static final Color buttonBackground(Style s) {
      switch (s) {
         case ENGAGE_BLINK:
         case END_COMBAT_TURN_BLINK:
            return HIGHLIGHT_C;
            
         case SEND_DISTRESS_CALL:
            return SEND_DISTRESS_CALL_BG_C;
      }
      
      return BUTTON_BG_C;
   }
      
   /**
    * Paragraph gaps are twice the line spacing (8, or 12 with largeText), except
    * SIDEBAR_SHIP_EFFECTS and SHIP_INFO, which use a single line spacing (4 or 6).
    */
   private final int paraSpacing(Style s) {
      if (largeText) {
         switch (s) {
            case SIDEBAR_SHIP_EFFECTS:
            case SHIP_INFO:
               return LARGE_LINE_SPACING;
            default:
               return LARGE_LINE_SPACING * 2;
         }
      } else {
         switch (s) {
            case SIDEBAR_SHIP_EFFECTS:
            case SHIP_INFO:
               return LINE_SPACING;
            default:
               return LINE_SPACING * 2;
         }
      }
   }
   
   /**
    * SHIP_INFO packs lines with no gap; every other style uses 4, or 6 with largeText.
    */
   private final int lineSpacing(Style s) {
      if (largeText) {
         switch (s) {
            case SHIP_INFO:
               return 0;
            default:
               return LARGE_LINE_SPACING;
         }
      } else {
         switch (s) {
            case SHIP_INFO:
               return 0;
            default:
               return LINE_SPACING;
         }
      }
   }
   
   /**
    * The larger dialog styles get a 10-pixel window inset; all others use SPACING.
    */
   private static final int spacing(Style s) {
      switch (s) {
         case HELP:
         case ENCOUNTER:
         case CREW_INTRO:
         case TRADE_SCREEN:
         case ADDON_CHOOSER:
            return 10;
         default:
            return SPACING;
      }
   }
   
   /**
    * HELP and ENCOUNTER lists get half a bar size (8 pixels) of inner padding; all others get
    * SCROLL_SPACING.
    */
   private static final int scrollSpacing(Style s) {
      switch (s) {
         case HELP:
         case ENCOUNTER:
            return SCROLL_BAR_SIZE / 2;
         default:
            return SCROLL_SPACING;
      }
   }

   @Override
   public Point badge(Graphics2D g, Point topLeft, Badge badge) {
      throw new UnsupportedOperationException("Not supported yet.");
   }
   
   @Override
   public int getBadgeWidth() {
      throw new UnsupportedOperationException("Not supported yet.");
   }
   
   @Override
   public int getBadgeHeight() {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   @Override
   public Rectangle getTooltipRect(Graphics2D g, Point p, String text) {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   @Override
   public void slider(Graphics2D g, Rectangle r, double value, Style s) {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   @Override
   public Rectangle getSliderRect(Graphics2D g, Point topLeft, int width, Style s) {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   @Override
   public int getSliderHeight() {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   @Override
   public void button(Graphics2D g, Rectangle rect, Style s, String text, boolean enabled, int highlightChar) {
      throw new UnsupportedOperationException("Not supported yet.");
   }
}
