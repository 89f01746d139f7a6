/*
 * Shows a 38 dp circular progress view that counts through a set number of seconds. When the count
 * ends, it swaps to an icon in the same place and reports a reward through AdCallback.
 * setCheckTime() sets the duration in seconds, which startTimer() converts to milliseconds and
 * advances every 50 ms. reset() brings back the initial state (progress shown, icon hidden, not
 * finished) and cancels any running timer. Detaching the view from its window also cancels the
 * timer.
 */
package adviews;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.util.AppUtils;
import ads.manager.AdCallback;

import com.android.game.R;

/**
 * The progress view is added before the icon, so the icon is drawn on top when the finished state
 * makes it visible.
 */
public class RewardTimerView extends FrameLayout {

    private CircleProgressView progressView;
    private ImageView icon;
    private CountDownTimer timer;
    /**
     * Held in seconds as a long, so duration * 1000 is computed in long arithmetic.
     */
    private long duration = 0;
    private boolean finished;
    private AdCallback listener;


    public RewardTimerView(@NonNull Context context) {
        this(context, null);
    }

    public RewardTimerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardTimerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initProgress(context);
        initIcon(context);
    }

    private void initIcon(Context context){
        LayoutParams lp = new LayoutParams(AppUtils.dpToPx(context, 38),AppUtils.dpToPx(context, 38));

        icon = new ImageView(context);
        icon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.rygd));
        // Starts invisible and is shown only by onFinish.
        icon.setVisibility(INVISIBLE);
        addView(icon,lp);
    }


    private void initProgress(Context context) {

        int dp38 = AppUtils.dpToPx(context, 38);
        LayoutParams lp = new LayoutParams(dp38, dp38);

        progressView = new CircleProgressView(context);
        addView(progressView, lp);
    }

    /**
     * Does not restart the count; startTimer() has to be called again afterwards.
     */
    public void reset() {
        if (icon != null) {
            icon.setVisibility(INVISIBLE);
        }

        if (progressView != null) {
            progressView.setVisibility(VISIBLE);
        }

        finished = false;

        cancelTimer();
    }


    /**
     * With duration 0 (setCheckTime never called), CountDownTimer.start() calls onFinish() at
     * once, so the icon appears and the reward is reported immediately.
     */
    public void startTimer() {

        timer = new CountDownTimer(duration * 1000, 50) {
            @Override
            public void onTick(long l) {
                // The elapsed time passed to the progress view is in milliseconds. For example,
                // with duration 10 and 4000 ms remaining, elapsed is 6000.
                int elapsed = (int) (duration * 1000 - l);
                if (progressView != null) {
                    progressView.setProgress(elapsed);
                }
            }

            @Override
            public void onFinish() {
                finished = true;
                if (progressView != null) {

                    progressView.setProgress(duration);
                    progressView.setVisibility(INVISIBLE);
                }
                if (icon != null) {
                    icon.setVisibility(VISIBLE);
                }
                if (listener != null) {
                    listener.onAdRewarded();
                }
                this.cancel();

            }
        };
        timer.start();
    }


    /**
     * Lets callers check whether the countdown finished, and so whether the reward was already
     * reported.
     */
    public boolean getFinishState() {
        return finished;
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelTimer();
    }

    /**
     * Passes the duration in seconds to the progress view's max.
     */
    public void setCheckTime(int checkDuration) {
        this.duration = checkDuration;
        if (progressView != null) {
            progressView.setMax(duration);
        }
    }

    public void setInteractVideoListener(AdCallback listener) {
        this.listener = listener;
    }
}
