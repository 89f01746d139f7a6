/*
 * Builds a vertical LinearLayout that holds a header bar and, below it, a WebView loading
 * info.content. The header always has a close image and a title. Only for one ad type does it also
 * get a progress bar and a countdown label, and these are driven by a CountDownTimer that
 * startTimer() runs for info.expireTime seconds. When the timer finishes, finished is set and the
 * reward is reported. After that, tapping the progress area reports a close. The close image, key
 * presses and intercepted URL schemes are handled inside the view, and events go out through
 * H5EventListener.
 */
package adviews;

import static ad.text.XorCodec.es2;

import ads4.AdInfo2;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.android.game.R;

public class H5AdView extends LinearLayout {
    private WebView webView;
    private CountDownTimer timer;
    private ProgressBar progressBar;
    /**
     * Becomes true only when the countdown finishes; the progress area's tap closes the view only
     * after that. resetState() clears it.
     */
    private boolean finished = false;
    public H5EventListener listener;
    private TextView countText;
    private AdInfo2 info;

    private void notifyReward() {
        if (listener != null) {
            listener.onReward();
        }
    }

    public void setH5Listener(H5EventListener listener) {
        this.listener = listener;
    }


    private void notifyClosed() {
        if (listener != null) {
            listener.onClose();
        }
    }

    private void notifyCloseRequested() {
        if (listener != null) {
            listener.onCloseRequested();
        }
    }


    /**
     * Has three callbacks. onCloseRequested is fired by the close image and by key presses;
     * onClose is fired only by a tap on the progress area after the countdown; onReward is fired
     * when the timer finishes.
     */
    public interface H5EventListener {
        void onCloseRequested();
        void onClose();
        void onReward();
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void reloadPage() {
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * Runs only when expireTime is positive and info.type matches a fixed value; otherwise no
     * timer is created and no reward is ever reported. Each call stores a new timer in the field
     * without cancelling the one there. For example, with expireTime 5 the timer runs for 5000 ms
     * and ticks every 50 ms.
     */
    public void startTimer() {


        if (info.expireTime > 0 && TextUtils.equals(info.type, es2(new byte[]{}, ""))) {
            timer = new CountDownTimer(info.expireTime * 1000, 50) {

                @Override
                public void onTick(long l) {
                    // Progress is measured in elapsed milliseconds. With 5000 ms total and 3000 ms
                    // remaining, the bar is set to 2000, which matches the max of expireTime *
                    // 1000 set in buildLayout.
                    int elapsed = (int) (info.expireTime * 1000 - l);
                    // progressBar and countText exist only when buildLayout took the progress-row
                    // branch, so every use is null-checked.
                    if (progressBar != null) {
                        progressBar.setProgress(elapsed);
                    }
                }

                @Override
                public void onFinish() {
                    if (countText != null) {
                        countText.setText(es2(new byte[]{}, ""));
                    }
                    if (progressBar != null) {
                        progressBar.setProgress(progressBar.getMax());
                    }
                    finished = true;
                    notifyReward();
                }
            };
            timer.start();
        }
    }

    /**
     * Restarts the countdown from the beginning: it clears finished, cancels any running timer,
     * restores the label text, then calls startTimer().
     */
    public void resetState() {
        finished = false;
        cancelTimer();
        if (countText != null) {
            countText.setText(es2(new byte[]{}, "") + info.expireTime + es2(new byte[]{}, ""));
        }
        startTimer();

    }


    /**
     * info stays null here, so startTimer() and resetState() work only on views made with the
     * two-argument constructor.
     */
    public H5AdView(Context context) {
        super(context);
    }

    public H5AdView(Context context, AdInfo2 info) {
        super(context);
        this.info = info;
        initWebView(context);

    }

    private void buildLayout(Context context) {

        int imgHeight;

        // The header is 153 dp tall for the type that gets the progress row and 63 dp otherwise;
        // it is added before the WebView so it sits above it.
        if (TextUtils.equals(info.type, es2(new byte[]{}, ""))) {
            imgHeight = dpToPx(context, 153);
        } else {
            imgHeight = dpToPx(context, 63);
        }
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imgHeight);

        RelativeLayout hLayout = new RelativeLayout(context);
        hLayout.setBackgroundColor(Color.parseColor(es2(new byte[]{}, "")));
        addView(hLayout, lp);


        RelativeLayout.LayoutParams lpImgClose = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpImgClose.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        lpImgClose.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        lpImgClose.leftMargin = dpToPx(context, 10);
        lpImgClose.topMargin = dpToPx(context, 10);
        ImageView imgClose = new ImageView(context);
        imgClose.setImageResource(R.drawable.xijew2o);
        // The close image always requests a close, whether or not the countdown has finished.
        imgClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyCloseRequested();
            }
        });
        hLayout.addView(imgClose, lpImgClose);


        RelativeLayout.LayoutParams lpTextView = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpTextView.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lpTextView.topMargin = dpToPx(context, 15);

        TextView title = new TextView(context);
        title.setText(es2(new byte[]{}, ""));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER);
        hLayout.addView(title, lpTextView);


        if (TextUtils.equals(info.type, es2(new byte[]{}, ""))) {
            RelativeLayout.LayoutParams lpImg = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lpImg.topMargin = dpToPx(context, 60);

            ConstraintLayout layout = new ConstraintLayout(context);
            hLayout.addView(layout, lpImg);

            layout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (finished) {
                        notifyClosed();
                    }

                }
            });

            ConstraintLayout.LayoutParams clTempLp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            clTempLp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            clTempLp.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            clTempLp.rightMargin = dpToPx(context, 10);

            ImageView ivLookVideo = new ImageView(context);
            ivLookVideo.setId(View.generateViewId());
            ivLookVideo.setImageResource(R.drawable.pa9n5hwl3be0mr);
            layout.addView(ivLookVideo, clTempLp);

            // The width is 0, so ConstraintLayout stretches the bar between the parent's left edge
            // and the image on its right, centred vertically on that image.
            ConstraintLayout.LayoutParams clTempProgressLp = new ConstraintLayout.LayoutParams(0, dpToPx(context, 15));
            clTempProgressLp.leftMargin = dpToPx(context, 40);
            clTempProgressLp.rightMargin = dpToPx(context, 10);
            clTempProgressLp.topToTop = ivLookVideo.getId();
            clTempProgressLp.bottomToBottom = ivLookVideo.getId();
            clTempProgressLp.rightToLeft = ivLookVideo.getId();
            clTempProgressLp.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;

            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setId(View.generateViewId());

            // Without a positive expireTime the bar keeps its default max, and startTimer() does
            // not run.
            if (info.expireTime > 0) {
                progressBar.setMax((int) (info.expireTime * 1000));
            }

            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.zfxsi9qg723o1, null);
            progressBar.setProgressDrawable(drawable);
            layout.addView(progressBar, clTempProgressLp);

            ConstraintLayout.LayoutParams clCountLp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            clCountLp.leftToLeft = progressBar.getId();
            clCountLp.rightToRight = progressBar.getId();
            clCountLp.topToBottom = progressBar.getId();
            clCountLp.topMargin = dpToPx(context, 10);

            countText = new TextView(context);
            countText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            countText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            countText.setTextColor(Color.WHITE);
            countText.setText(es2(new byte[]{}, "") + info.expireTime + es2(new byte[]{}, ""));
            layout.addView(countText, clCountLp);

        }


    }


    /**
     * The header is built first, so the WebView added after it fills the rest of the vertical
     * layout.
     */
    private void initWebView(Context context) {

        setOrientation(LinearLayout.VERTICAL);

        buildLayout(context);


        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView = new WebView(context);
        addView(webView, lp);

        webView.setWebViewClient(new WebViewClient() {

            // This overload is called only on API 21 and above.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                try {
                    String url = request.getUrl().toString();


                    if (!TextUtils.isEmpty(url)) {
                        // URLs that start with any of three fixed prefixes are passed to an Intent
                        // with the URL as its data and started from the given context. Returning
                        // true stops the WebView from loading them itself.
                        if (url.startsWith(es2(new byte[]{}, "")) || url.startsWith(es2(new byte[]{}, "")) || url.startsWith(es2(new byte[]{}, ""))) {
                            Intent intent = new Intent(es2(new byte[]{}, ""));
                            intent.setData(Uri.parse(url));
                            context.startActivity(intent);
                            return true;
                        }


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

        });

        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are turned on before loadUrl so the page can use them from
        // its first load.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.loadUrl(info.content);

        webView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                int action = event.getAction();
                // A back press while the WebView has history goes back one page and consumes the
                // event. Any other key-down, including back with no history, requests a close and
                // returns false, so the event is passed on.
                if (action == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                        webView.goBack(); // goBack()表示返回WebView的上一页面
                        return true;
                    }

                    notifyCloseRequested();
                }
                return false;

            }
        });

    }


    /**
     * Adding 0.5 before truncation rounds to the nearest pixel; for example, 10 dp at density 2.75
     * gives 27.5 + 0.5 = 28 px.
     */
    private int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }


}
