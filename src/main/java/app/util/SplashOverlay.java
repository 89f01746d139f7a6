/*
 * Covers a parent layout with a view whose background is an app drawable, then fades it out and
 * detaches it. One shared instance keeps the most recent overlay in a field. show creates and
 * attaches that overlay, and hide animates it away, so hide acts only on the view from the latest
 * show.
 */
package app.util;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.android.game.R;

public class SplashOverlay {
    /**
     * The singleton keeps the last overlay view, and through it the Activity context, reachable
     * until show runs again.
     */
    @SuppressLint({"StaticFieldLeak"})
    private static SplashOverlay instance = new SplashOverlay();
    private View overlay;

    public static SplashOverlay getInstance() {
        return instance;
    }

    public void show(Activity activity, ViewGroup viewGroup) {
        // Replaces the stored reference, so hide cannot reach an overlay added by an earlier call.
        this.overlay = createOverlayView(activity);

        // FrameLayout fills the parent and is centered; RelativeLayout spans full width with
        // wrapped height, pinned to the bottom; any other parent gets plain addView.
        if (viewGroup instanceof FrameLayout) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                    Gravity.CENTER);
            viewGroup.addView(this.overlay, layoutParams);
        } else if (viewGroup instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            viewGroup.addView(this.overlay, layoutParams);
        } else {
            viewGroup.addView(this.overlay);
        }
    }

    private View createOverlayView(Activity activity) {
        RelativeLayout layout = new RelativeLayout(activity);
        // These params matter only in the plain addView branch, where the parent uses the view's
        // own params; the other branches pass their own.
        layout.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        layout.setBackgroundResource(R.mipmap.app_launcher_mask);

        return layout;
    }

    public void hide() {
        // Does nothing if show was never called or the overlay is already detached.
        if (overlay != null && overlay.getParent() != null) {
            // Fades to transparent over 500 ms, and the listener detaches the view when the fade
            // ends.
            overlay.animate()
                    .alpha(0f)
                    .setDuration(500)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Reads the field when the fade ends, so if show ran during the fade,
                            // the newer overlay is the one removed; the parent check skips a view
                            // that is already detached.
                            if (overlay != null && overlay.getParent() != null) {
                                ((ViewGroup) overlay.getParent()).removeView(overlay);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    })
                    .start();
        }
    }
}
