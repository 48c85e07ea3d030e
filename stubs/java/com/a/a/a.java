package com.a.a;

/**
 * Stand-in of an animation library that can't be had: the animation handed to the callbacks of
 * {@link b}. The callers never read anything from it.
 */
public class a {
}
