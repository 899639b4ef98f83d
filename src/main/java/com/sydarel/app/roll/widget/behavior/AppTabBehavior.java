/*
 * Hides a CoordinatorLayout child by sliding it down by its own height when nested content scrolls
 * down, and slides it back when content scrolls up. The coordinator first asks
 * onStartNestedScroll, which accepts only vertical scrolls. Each onNestedScroll call then chooses
 * hide or show from the sign of dyConsumed and the child's current visibility. A single animating
 * flag, set and cleared by the animation listeners, keeps a new animation from starting while one
 * is running.
 */
package com.sydarel.app.roll.widget.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

public class AppTabBehavior extends CoordinatorLayout.Behavior {
    /**
     * A single stateless interpolator is shared by every instance and by both the hide and show
     * animations.
     */
    private static final Interpolator interpolator = new FastOutSlowInInterpolator();
    /**
     * True from an animation's start until its end or cancel; onNestedScroll ignores scrolls while
     * it is set.
     */
    private boolean animating;

    public AppTabBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        animating = false;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, final View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        int visibility = child.getVisibility();

        // For example, dyConsumed 12 with the child VISIBLE hides it, and dyConsumed -12 with the
        // child INVISIBLE or GONE shows it. A value of 0 does nothing.
        if(!animating && dyConsumed > 0 && visibility == View.VISIBLE) {
            hide(child);
        } else if(!animating && dyConsumed < 0 && visibility != View.VISIBLE) {
            show(child);
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        // This is an equality test, not a bit test, so a scroll reporting both axes is refused
        // along with a purely horizontal one.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    private void hide(final View view) {
        // Translating by the child's own height moves it just below its laid-out position.
        // withLayer renders it on a hardware layer while it moves.
        ViewCompat.animate(view).translationY(view.getHeight()).setInterpolator(interpolator).withLayer()
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                        animating = true;
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        animating = false;
                        // INVISIBLE keeps the child's layout space and makes the show branch apply
                        // on the next upward scroll.
                        view.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                        // A cancelled hide only clears the flag; the child stays VISIBLE at
                        // whatever offset it reached.
                        animating = false;
                    }
                }).start();
    }

    private void show(final View view) {
        // The child is made visible before sliding back so the motion can be seen, and so the next
        // downward scroll matches the hide branch again.
        view.setVisibility(View.VISIBLE);
        ViewCompat.animate(view).translationY(0).setInterpolator(interpolator).withLayer()
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                        animating = true;
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        animating = false;
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                        animating = false;
                    }
                }).start();
    }
}
