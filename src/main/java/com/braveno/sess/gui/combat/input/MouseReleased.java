/*
 * Combat input with no data; its type alone signals a mouse release.
 */
package com.braveno.sess.gui.combat.input;

public final class MouseReleased implements Input {
}
