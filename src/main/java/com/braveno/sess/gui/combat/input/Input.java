package com.braveno.sess.gui.combat.input;

/** Marker interface for combat input. */
public interface Input {
}
