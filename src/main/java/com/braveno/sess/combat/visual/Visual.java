package com.braveno.sess.combat.visual;

/** Represents a "visual", an event or sequence that needs to be displayed with animation to the user. */
public interface Visual { }
