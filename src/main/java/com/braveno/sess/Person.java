package com.braveno.sess;

/**
 * Someone whose gender decides the pronouns used in encounter texts.
 */
public interface Person {
	/**
	 * Pronouns in encounter texts are chosen from this value.
	 */
	Gender getGender();
}
