package com.a.c;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.a.a.b;

/**
 * Stand-in of an animation library that can't be had: one animation chain on a view, handed on to
 * Android's View.animate(). The ViewPropertyAnimator is shared by every chain of the view, so a new
 * chain clears the listener and the start delay left by an earlier one, and a listener is bound to
 * its own chain through withStartAction/withEndAction (the end action does not run on cancel).
 */
public class c {
    private final ViewPropertyAnimator animator;

    private c(View view) {
        animator = view.animate();
        animator.setListener(null);
        animator.setStartDelay(0);
    }

    /** Begins a chain on the view. */
    public static c a(View view) {
        return new c(view);
    }

    /** Duration in ms. */
    public c a(long duration) {
        animator.setDuration(duration);
        return this;
    }

    /** Start delay in ms. */
    public c b(long delay) {
        animator.setStartDelay(delay);
        return this;
    }

    /** translationX target. */
    public c a(float value) {
        animator.translationX(value);
        return this;
    }

    /** alpha target. */
    public c b(float value) {
        animator.alpha(value);
        return this;
    }

    /** Listener of this chain: a on start, b on end. */
    public c a(final b listener) {
        final com.a.a.a animation = new com.a.a.a();
        animator.withStartAction(new Runnable() {
            @Override
            public void run() {
                listener.a(animation);
            }
        });
        animator.withEndAction(new Runnable() {
            @Override
            public void run() {
                listener.b(animation);
            }
        });
        return this;
    }

    /** Starts the chain now. */
    public void a() {
        animator.start();
    }
}
