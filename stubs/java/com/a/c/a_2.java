package com.a.c;

import android.view.View;

/**
 * Stand-in of an animation library that can't be had: sets a view property at once, without
 * animation, on Android's own View setters.
 */
public class a_2 {
    /** translationY. */
    public static void a(View view, float value) {
        view.setTranslationY(value);
    }

    /** alpha. */
    public static void b(View view, float value) {
        view.setAlpha(value);
    }

    /** translationX. */
    public static void c(View view, float value) {
        view.setTranslationX(value);
    }
}
