/*
 * Wraps one H5AdView built from an AdInfo2 and relays the view's reward and close-request events
 * to one Listener. Only show() attaches the view to the Activity, as a full-screen content view,
 * and only while the weakly held Activity still exists. closeAd detaches the view and cancels its
 * timer before calling onClose. destroy() runs that path and then drops the view, after which
 * hide, show and startTimer do nothing.
 */
package ads4;

import adviews.H5AdView;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * 持有H5广告视图，并将其添加到Activity的内容视图中
 */
public class AdContainer 
{

    //展示H5广告
    private H5AdView webView;

    /**
     * Weak, so the container does not keep the Activity alive; show() skips attaching once the
     * Activity has been collected.
     */
    private WeakReference<Activity> activityRef;

    //广告监听
    private Listener listener;

    public AdContainer(Activity activity, AdInfo2 adInfo2) 
    {
        if (webView == null) 
        {
            activityRef = new WeakReference<>(activity);
            webView = new H5AdView(activity, adInfo2);

            webView.setH5Listener(new H5AdView.H5EventListener() 
            {
                @Override
                public void onClose() 
                {
                    dispatchShow();
                }

                @Override
                public void onReward() 
                {
                    // 发放奖励，供上层做奖励用
                    dispatchReward();
                }

                @Override
                public void onCloseRequested() 
                {
                    // 移除广告视图并通知上层
                    closeAd();
                }
            });
        }
    }

    /**
     * 通知监听者 onShow 事件
     */
    private void dispatchShow() 
    {
        if (listener != null) 
        {
            listener.onShow();
        }
    }

    private void dispatchReward() 
    {
        if (listener != null) 
        {
            listener.onReward();
        }
    }

    /**
     * (1)移除广告界面
     * (2)关闭广告视图中的计时
     * (3)通知外层广告已关闭
     */
    private void closeAd() 
    {
        if (webView != null) 
        {
            // Detaching and cancelling share one try, so a failure is only printed and the
            // listener is still told below.
            try 
            {
                if (webView.getParent() != null) 
                {
                    ViewGroup vp = (ViewGroup) webView.getParent();
                    vp.removeView(webView);
                }
                webView.cancelTimer();
            } 
            catch (Exception e) 
            {
                e.printStackTrace();
            }
        }
        //告知上层广告已关闭
        if (listener != null) 
        {
            listener.onClose();
        }
    }

    //隐藏广告容器
    public void hide() 
    {
        if (webView != null) 
        {
            // INVISIBLE leaves the view in its parent, so a later show() finds a parent and does
            // not add the view again.
            webView.setVisibility(View.INVISIBLE);
            webView.cancelTimer();
        }
    }

    //重新展示被隐藏过的广告容器
    public void show() 
    {
        if (webView != null) 
        {
            // Adding a view that already has a parent throws, so the view is attached only when it
            // has none.
            if (webView.getParent() == null) 
            {
                if (activityRef != null && activityRef.get() != null) 
                {
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    activityRef.get().addContentView(webView, layoutParams);
                }
            }
            webView.setVisibility(View.VISIBLE);
            webView.reloadPage();
            webView.resetState();
        }
    }

    //隐藏并销毁广告容器
    public void destroy() 
    {
        // closeAd runs first, so the current listener still receives onClose before it is cleared.
        closeAd();
        webView.listener = null;
        webView = null;
        listener = null;
    }

    //启动广告视图的计时
    public void startTimer() 
    {
        if (webView != null) 
        {
            webView.startTimer();
        }
    }

    public H5AdView getWebView() 
    {
        return webView;
    }

    public void setListener(Listener listener) 
    {
        this.listener = listener;
    }

    public interface Listener 
    {
        void onClose();

        void onShow();

        void onReward();
    }
}
