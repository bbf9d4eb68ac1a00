/*
 * Keeps two values in public final fields; make builds a pair with inferred type arguments.
 */
package com.braveno.sess;

/**
 * Two values held together.
 */
public class Pair<A, B> {
	public final A a;
	public final B b;

	public Pair(A a, B b) {
		this.a = a;
		this.b = b;
	}

	public static <A, B> Pair<A, B> make(A a, B b) {
		return new Pair<A, B>(a, b);
	}
}
