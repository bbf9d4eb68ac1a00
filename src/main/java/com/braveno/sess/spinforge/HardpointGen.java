package com.braveno.sess.spinforge;

import com.braveno.atrio.ATRWriter;

import java.awt.Point;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Writes 36 hardpoint positions, one per 10° spin frame, as ATR records of x then y.
 */
public class HardpointGen {
    /**
     * Arguments are output file, sprite size, x radius, y shift and frame phase.
     */
    public static void main(String[] args) throws IOException {
        File f = new File(args[0]);
        int size = Integer.parseInt(args[1]);
        int radius = Integer.parseInt(args[2]);
        int yOffset = Integer.parseInt(args[3]);
        int phase = Integer.parseInt(args[4]);
        save(hardpoints(size, radius, yOffset, phase), f);
    }
    
    /**
     * A file that can't be opened, written or closed throws, so no caller takes a missing or
     * truncated file for a finished export.
     */
    static void save(ArrayList<Point> hps, File f) throws IOException {
        ATRWriter w = new ATRWriter(new BufferedOutputStream(new FileOutputStream(f)));
        try {
            for (Point hp : hps) {
                w.startRecord();
                w.write(hp.x + "");
                w.write(hp.y + "");
                w.endRecord();
            }
        } finally {
            w.close();
        }
    }
    
    static ArrayList<Point> hardpoints(int size, int radius, int yOffset, int phase) {
        ArrayList<Point> hps = new ArrayList<>(36);
        // cos(30°) ≈ 0.866 flattens the vertical swing. For example, radius 20 gives about ±17 in
        // y.
        double squash = Math.cos(Math.PI / 6.0);
        for (int frame = 0; frame < 36; frame++) {
            // Adding 36 keeps the index non-negative for phase down to -36, since Java's % keeps
            // the sign. For example, frame 0 with phase -5 gives 31.
            int phaseFrame = (frame + phase + 36) % 36;
            // Each frame is π/18 (10°). The minus sign makes y shrink first, so the point turns
            // counterclockwise on screen.
            double angle = -(phaseFrame * Math.PI) / 18.0;
            // The radius serves both axes. For example, size 64, radius 20, yOffset 5 at
            // angle 0 gives (52, 37). Casts truncate toward zero.
            int x = (int) (Math.cos(angle) * radius) + size / 2;
            int y = (int) (Math.sin(angle) * radius * squash) + yOffset + size / 2;
            hps.add(new Point(x, y));
        }
        return hps;
    }
}
