/*
 * Swing tool that loads a ship spin by name and shows one of its 36 frames centred on a canvas,
 * marking the spin's stored hardpoints as coloured pixels. A white pixel overlays the point that
 * HardpointGen's circular path gives for the current frame, using the dX, dY and phase fields, so
 * the generated path can be lined up against the image. Export writes all 36 generated points to a
 * chosen file. The canvas, buttons and fields share the spin and frame fields, and each change
 * repaints the canvas.
 */
package com.braveno.sess.spinforge;

import com.braveno.sess.MediaProvider;
import com.braveno.sess.gui.ShipGraphics;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class Spinforge extends JFrame {
    public static void main(String[] args) {
        new Spinforge().setVisible(true);
    }
    
    /**
     * One color per hardpoint index; past eight hardpoints the colors repeat.
     */
    static final Color[] HP_C = new Color[] { Color.RED, Color.GREEN, Color.BLUE, Color.CYAN, Color.MAGENTA, Color.YELLOW, Color.ORANGE, Color.LIGHT_GRAY };
    
    MediaProvider media;
    JTextField spinNameField;
    JButton getSpinB;
    ShipGraphics spin;
    /**
     * Current frame, kept in 0 to 35 by both arrow buttons and reset to 0 on each load; the canvas
     * uses it to pick both the image and the generated point.
     */
    int frame = 0;
    JButton prevFrameB;
    JLabel frameL;
    JButton nextFrameB;
    SpinCanvas sc;
    /**
     * dX is passed to HardpointGen as the radius, dY as the vertical offset and the phase field as
     * the frame shift.
     */
    JTextField xF;
    JTextField yF;
    JTextField pF;
    JButton exportB;
    JTextField magnF;
    
    Spinforge() {
        super("Spinforge");
        media = new MediaProvider(getGraphicsConfiguration());
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setLayout(new BorderLayout());
        
        JPanel topP = new JPanel();
        add(topP, BorderLayout.NORTH);
        
        topP.add(spinNameField = new JTextField(20));
        topP.add(getSpinB = new JButton("Get Spin"));
        getSpinB.addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent ev) {
                try {
                    ShipGraphics s2 = new ShipGraphics(spinNameField.getText(), media);
                    // On success the view restarts at frame 0; if loading throws, the trace is
                    // printed and the previous spin stays shown.
                    if (s2 != null) { spin = s2; frame = 0; frameL.setText("0"); sc.repaint(); }
                } catch (Exception e) { e.printStackTrace(); }
            }
        });
        
        add(sc = new SpinCanvas(), BorderLayout.CENTER);
        sc.setBackground(Color.BLACK);
        
        JPanel bottomP = new JPanel();
        add(bottomP, BorderLayout.SOUTH);
        
        bottomP.add(new JLabel("magn "));
        bottomP.add(magnF = new JTextField(3));
        magnF.setText("1");
        
        bottomP.add(prevFrameB = new JButton("<"));
        prevFrameB.addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent ev) {
                frame--;
                // Stepping back from 0 wraps to 35, matching the modulo used by the next button.
                if (frame == -1) { frame = 35; }
                frameL.setText(frame + "");
                sc.repaint();
            }
        });
        
        bottomP.add(frameL = new JLabel("0"));
        
        bottomP.add(nextFrameB = new JButton(">"));
        nextFrameB.addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent ev) {
                frame = (frame + 1) % 36;
                frameL.setText(frame + "");
                sc.repaint();
            }
        });
        
        bottomP.add(new JLabel("dX "));
        bottomP.add(xF = new JTextField(3));
        
        bottomP.add(new JLabel("dY "));
        bottomP.add(yF = new JTextField(3));
        
        bottomP.add(new JLabel("phase "));
        bottomP.add(pF = new JTextField(3));
        
        bottomP.add(exportB = new JButton("Export"));
        exportB.addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent ev) {
                JFileChooser jfc = new JFileChooser();
                // Suggests the spin name plus ".atr" as the file name.
                jfc.setSelectedFile(new File(spinNameField.getText() + ".atr"));
                if (jfc.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
                    // Needs a loaded spin and integer dX, dY and phase fields; else, or when the
                    // file can't be written, the export is refused with a message.
                    try {
                        HardpointGen.save(
                                HardpointGen.hardpoints(spin.spinSize, Integer.parseInt(xF.getText()), Integer.parseInt(yF.getText()), Integer.parseInt(pF.getText())),
                                jfc.getSelectedFile());
                    } catch (Exception e) {
                        // The null check comes first because spin.spinSize is evaluated before any
                        // field is parsed, so a missing spin fails as a null dereference rather
                        // than a number error.
                        JOptionPane.showMessageDialog(Spinforge.this, spin == null ? "Load a spin before exporting."
                                : e instanceof NumberFormatException ? "dX, dY and phase must be whole numbers." : "Export failed: " + e.getMessage(), "Spinforge", JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        });
        
        setSize(600, 600);
    }

    class SpinCanvas extends Canvas {
        /**
         * Index into BG_C for the current background colour.
         */
        int bgcol = 0;
        Color[] BG_C = new Color[] { Color.BLACK, Color.WHITE, new Color(120, 255, 120) };
        public SpinCanvas() { 
            addMouseListener(new MouseAdapter() {
                // Each press steps the background through black, white and green, wrapping back to
                // black.
                @Override public void mousePressed(MouseEvent ev) { bgcol = (bgcol + 1) % BG_C.length; setBackground(BG_C[bgcol]); }
            });
        }
        
        @Override
        public void paint(Graphics g2) {
            // Draws into an offscreen image the canvas size, then copies it scaled onto the
            // screen.
            Image buf = createImage(getWidth(), getHeight());
            int mag = 1;
            // A non-numeric magnification quietly falls back to 1.
            try { mag = Integer.parseInt(magnF.getText()); }
            catch (Exception e) {}
            Graphics g = buf.getGraphics();
            g.setColor(BG_C[bgcol]);
            g.fillRect(0, 0, getWidth(), getHeight());
            if (spin != null) {
                BufferedImage img = spin.getSpinImage(frame);
                // Centres the frame; for example a 600-wide canvas and a 64-wide image give x =
                // 300 - 32 = 268.
                g.drawImage(img, (getWidth() / 2) - (img.getWidth() / 2), (getHeight() / 2) - (img.getHeight() / 2), null);
                
                for (int i = 0; i < spin.hardpoints.size(); i++) {
                    g.setColor(HP_C[i % HP_C.length]);
                    // Hardpoint coordinates are relative to the image's top-left, so they are
                    // added to the centred origin.
                    g.fillRect((getWidth() / 2) - (img.getWidth() / 2) + spin.getHardpoint(frame, i).x, (getHeight() / 2) - (img.getHeight() / 2) + spin.getHardpoint(frame, i).y, 1, 1);
                }
                try {
                    // If any of the three fields fails to parse, the white marker is simply left
                    // out.
                    ArrayList<Point> hps = HardpointGen.hardpoints(spin.spinSize, Integer.parseInt(xF.getText()), Integer.parseInt(yF.getText()), Integer.parseInt(pF.getText()));
                    g.setColor(Color.WHITE);
                    g.fillRect((getWidth() / 2) - (img.getWidth() / 2) + hps.get(frame).x, (getHeight() / 2) - (img.getHeight() / 2) + hps.get(frame).y, 1, 1);
                } catch (Exception e) {}
            }
            // Scales around the centre: at mag 2 on a 600-pixel canvas the 1200-pixel copy starts
            // at -300, so the middle of the view stays put and the central half fills the canvas.
            g2.drawImage(buf, -(getWidth() * (mag - 1)) / 2, -(getHeight() * (mag - 1)) / 2, getWidth() * mag, getHeight() * mag, null);
        }
    }
}
