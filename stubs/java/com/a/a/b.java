package com.a.a;

/**
 * Stand-in of an animation library that can't be had: the listener of one animation chain
 * ({@link com.a.c.c}). a runs when the animation starts, b when it ends; c (cancel) and d (repeat)
 * have no body in any caller and are never called.
 */
public interface b {
    void a(a animation);

    void b(a animation);

    void c(a animation);

    void d(a animation);
}
