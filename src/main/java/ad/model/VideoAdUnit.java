/*
 * Video variant of BaseAdUnit whose blocking rule ignores the show limit and the load limit,
 * leaving only the elapsed-interval check; subclasses implement showing by index and playback, and
 * this class holds an optional AdEventListener.
 */
package ad.model;

import android.app.Activity;
import android.content.Context;

import ad.text.XorCodec;
import app.ads.AdEventListener;

public abstract class VideoAdUnit extends BaseAdUnit {
    // Listener for this unit's events
    private AdEventListener videoListener;

    public VideoAdUnit(Context context, String placement) {
        super(context, placement);
        setTag(XorCodec.xorToString(new byte[]{}, ""));
    }

    public abstract void show(Activity activity, int index);

    public abstract void playVideo();

    public void setVideoListener(AdEventListener videoListener) {
        this.videoListener = videoListener;
    }

    @Override
    public boolean isBlocked() {
        // With interval 60 and the first load recorded 61 s ago, this returns true; before any
        // recordLoad() the timer is 0 and it stays false.
        boolean base = interval > 0 && isIntervalPassed();
        XorCodec.xorToString(new byte[]{}, "");
        String logMessage = XorCodec.xorToString(new byte[]{}, "") + tag + XorCodec.xorToString(new byte[]{}, "") + placement +
                XorCodec.xorToString(new byte[]{}, "") + base + XorCodec.xorToString(new byte[]{}, "") + base;
        return base;
    }

    public boolean isAvailable() {
        return !isBlocked();
    }

    public AdEventListener getVideoListener() {
        return videoListener;
    }
}
