package ad.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import ads.manager.AdCallback;
import adviews.RewardTimerView;

/**
 * The rewarded countdown: a dialog showing the label and a RewardTimerView that counts the check time down.
 * When the time is up the view reports the reward and turns into the close icon; a tap on it reports the ad as
 * seen through (onAdShown, upon which the owner dismisses), and every dismissal reports onAdClosed.
 */
public class AdDialog extends Dialog {

    private final RewardTimerView timerView;
    private final TextView labelView;
    private AdCallback listener;
    private int checkTime;

    public AdDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);
        labelView = new TextView(activity);
        labelView.setTextColor(Color.WHITE);
        root.addView(labelView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        timerView = new RewardTimerView(activity);
        timerView.setOnClickListener(v -> {
            if (timerView.getFinishState() && listener != null) {
                listener.onAdShown();
            }
        });
        root.addView(timerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setOnShowListener(d -> {
            timerView.reset();
            timerView.setCheckTime(checkTime);
            timerView.startTimer();
        });
        setOnDismissListener(d -> {
            timerView.cancelTimer();
            if (listener != null) {
                listener.onAdClosed();
            }
        });
    }

    public void setListener(AdCallback listener) {
        this.listener = listener;
        timerView.setInteractVideoListener(listener);
    }

    /**
     * Only the countdown (checkTime, in seconds) and the label are shown.
     */
    public void setParams(String placement, int checkTime, int interval, String label) {
        this.checkTime = checkTime;
        labelView.setText(label);
    }
}
