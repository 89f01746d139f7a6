package adviews;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import ads4.AdInfo2;

/**
 * A house-ad banner of the given size showing the ad's title and description; its owner handles the click.
 */
public class AdBannerView extends LinearLayout {

    public AdBannerView(Activity activity, AdInfo2 info, int width, int height) {
        super(activity);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.DKGRAY);

        TextView title = new TextView(activity);
        title.setText(info.title);
        title.setTextColor(Color.WHITE);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        addView(title);

        TextView description = new TextView(activity);
        description.setText(info.description);
        description.setTextColor(Color.LTGRAY);
        addView(description);
    }
}
