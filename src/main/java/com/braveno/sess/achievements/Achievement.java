/*
 * Lists achievements the game can award; currently a single value.
 */
package com.braveno.sess.achievements;

public enum Achievement {
	WAR_CRIMINAL
}
