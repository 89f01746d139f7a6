// Stand-in for the Bigo Ads SDK: the listener of a loader.
package sg.bigo.ads.api;

public interface AdLoadListener<T> {
    void onAdLoaded(T ad);

    void onError(AdError error);
}
