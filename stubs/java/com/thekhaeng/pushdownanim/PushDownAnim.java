/* Stand-in for the PushDownAnim library (not served here): sets the click listener on each view
 * and scales the view down while it is pressed. */
package com.thekhaeng.pushdownanim;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public class PushDownAnim {
    /** Scale mode where the scale is how many dp the view shrinks by on each side. */
    private static final int MODE_STATIC_DP = 1;

    private final View[] views;
    private int mode = 0;
    private float scale = 0.97f;

    private PushDownAnim(View[] views) {
        this.views = views;
    }

    @SuppressLint("ClickableViewAccessibility")
    public static PushDownAnim setPushDownAnimTo(View... views) {
        final PushDownAnim anim = new PushDownAnim(views);
        for (final View view : views) {
            view.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    float factor = anim.pressedScale(v);
                    v.animate().scaleX(factor).scaleY(factor).setDuration(50).start();
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.animate().scaleX(1f).scaleY(1f).setDuration(125).start();
                }
                return false;
            });
        }
        return anim;
    }

    public PushDownAnim setScale(int mode, float scale) {
        this.mode = mode;
        this.scale = scale;
        return this;
    }

    public PushDownAnim setOnClickListener(View.OnClickListener listener) {
        for (View view : views) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    private float pressedScale(View view) {
        if (mode != MODE_STATIC_DP) {
            return scale;
        }
        float shrink = 2 * scale * view.getResources().getDisplayMetrics().density;
        return view.getWidth() > shrink ? 1 - shrink / view.getWidth() : 1f;
    }
}
