/*
 * Shows a 3 dp yellow progress line along the bottom of a FrameLayout that fills over a set number
 * of seconds. After that time it reports a reward through AdCallback. setCheckTime() sets the
 * duration and the bar's max in milliseconds, and it must come before startTimer(). The timer
 * updates the bar every 30 ms and sets the finished flag when it ends. It is cancelled when the
 * view leaves its window.
 */
package adviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ads.manager.AdCallback;

public class ProgressTimerView extends FrameLayout {

    private ProgressBar progressBar;
    private CountDownTimer timer;
    private AdCallback listener;
    /**
     * Stored in seconds; all uses convert it with 1000L, so the millisecond values are computed in
     * long arithmetic.
     */
    private int duration;
    private boolean finished = false;


    public ProgressTimerView(@NonNull Context context) {
        this(context, null);
    }

    public ProgressTimerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressTimerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    private void initView(Context context) {

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(context, 3));
        lp.gravity = Gravity.BOTTOM;

        // The ProgressBar sets the ClipDrawable's level from progress/max, so the yellow fill
        // grows from the start edge as progress rises.
        ClipDrawable drawable = new ClipDrawable(new ColorDrawable(Color.YELLOW), Gravity.START, ClipDrawable.HORIZONTAL);
        progressBar.setProgressDrawable(drawable);
        addView(progressBar, lp);


    }

    /**
     * If setCheckTime() was never called, duration is 0, and CountDownTimer.start() calls
     * onFinish() at once, so the reward is reported immediately.
     */
    public void startTimer() {

        timer = new CountDownTimer(duration * 1000L, 30) {
            @Override
            public void onTick(long l) {
                if (progressBar != null) {
                    // The bar shows elapsed milliseconds. With duration 5 and 2000 ms remaining,
                    // progress is 3000 of 5000.
                    progressBar.setProgress((int) (duration * 1000L - l));
                }
            }

            @Override
            public void onFinish() {
                finished = true;
                // Sets the bar to its max so it reads full even if the last tick fired before the
                // end.
                progressBar.setProgress((int) (duration * 1000L));
                this.cancel();
                if (listener != null) {
                    listener.onAdRewarded();
                }

            }
        };
        timer.start();
    }


    public boolean getFinishState() {
        return finished;
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

    }

    /**
     * Cancelling here stops ticks and the reward callback once the view has left its window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelTimer();
    }

    public void setCheckTime(int checkDuration) {
        this.duration = checkDuration;
        if (progressBar != null) {
            progressBar.setMax((int) (duration * 1000L));
        }
    }

    public void setInteractVideoListener(AdCallback listener) {
        this.listener = listener;
    }
}
