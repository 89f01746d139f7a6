/*
 * Builds image-request option objects on the option type inherited from r2.i_2, and adds two kinds
 * of static entry point. Each typed factory starts from a fresh instance, passes its one argument
 * to the inherited overload for that type, and returns what that call returns. Six getters instead
 * build a preset on first use and keep it in a private static field, so later callers all receive
 * that same object. Every instance method calls the inherited implementation and casts the result
 * back to this class, so a chain of calls keeps ImageRequestOptions as its static type.
 */
package com.unity3d.sdk.core;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * Request options with typed static factories and lazily built, shared presets.
 */
public final class ImageRequestOptions extends r2.i_2 implements Cloneable {
    /**
     * One field per preset getter below. Each stays null until its getter first runs and is
     * assigned only while null, so once set it is never replaced and every caller of that getter
     * shares the one object.
     */
    private static ImageRequestOptions cachedOptionsG;
    private static ImageRequestOptions cachedOptionsH;
    private static ImageRequestOptions cachedOptionsI;
    private static ImageRequestOptions cachedOptionsJ;
    private static ImageRequestOptions cachedOptionsK;
    private static ImageRequestOptions cachedOptionsL;

    @CheckResult
    @NonNull
    public static ImageRequestOptions getCachedOptionsI() {
        // The null check is the only guard. The first call builds the preset by chaining a new
        // instance through c() and then b(), and stores whatever b() returns. Every later call
        // goes straight to the return.
        if (cachedOptionsI == null) {
            cachedOptionsI = (new ImageRequestOptions()).c().b();
        }

        return cachedOptionsI;
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions getCachedOptionsH() {
        // Same lazy pattern, but this preset applies d() before b(). In these getters the letter
        // in the name is not the letter of the method applied, so read the chain, not the name, to
        // tell the presets apart.
        if (cachedOptionsH == null) {
            cachedOptionsH = (new ImageRequestOptions()).d().b();
        }

        return cachedOptionsH;
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions getCachedOptionsJ() {
        if (cachedOptionsJ == null) {
            cachedOptionsJ = (new ImageRequestOptions()).e().b();
        }

        return cachedOptionsJ;
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions getCachedOptionsG() {
        if (cachedOptionsG == null) {
            cachedOptionsG = (new ImageRequestOptions()).i().b();
        }

        return cachedOptionsG;
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions getCachedOptionsL() {
        if (cachedOptionsL == null) {
            cachedOptionsL = (new ImageRequestOptions()).g().b();
        }

        return cachedOptionsL;
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions getCachedOptionsK() {
        if (cachedOptionsK == null) {
            cachedOptionsK = (new ImageRequestOptions()).h().b();
        }

        return cachedOptionsK;
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withTransformation(@NonNull Transformation<Bitmap> transformation) {
        // With one argument, Java picks the single-argument b(Transformation) over the deprecated
        // varargs b, because overloads without varargs are tried first. So this factory never
        // takes the varargs path.
        return (new ImageRequestOptions()).b(transformation);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withPlaceholderRes(@DrawableRes int resId) {
        // The id goes to e(int). b(int) and c(int) also take a drawable resource id, and
        // withErrorRes uses b(int). The overload called here, not the factory's name, decides
        // which inherited setting receives the id.
        return (new ImageRequestOptions()).e(resId);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withPixelSize(@IntRange(from = 0L) int size) {
        // IntRange is checked by lint only. Nothing in this class rejects a negative size at run
        // time, so any check rests with the inherited f(int).
        return (new ImageRequestOptions()).f(size);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withResourceClass(@NonNull Class<?> resourceClass) {
        return (new ImageRequestOptions()).a(resourceClass);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withPlaceholderDrawable(@Nullable Drawable drawable) {
        // The parameter is Nullable, so null is a permitted argument and is passed to b(Drawable)
        // as given. The fallback factory below does the same through d(Drawable).
        return (new ImageRequestOptions()).b(drawable);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withFallbackDrawable(@Nullable Drawable drawable) {
        return (new ImageRequestOptions()).d(drawable);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withQuality(@IntRange(from = 0L, to = 100L) int quality) {
        // The 0 to 100 bound is a lint annotation only. No value is clamped or rejected here.
        return (new ImageRequestOptions()).a(quality);
    }

    @Override
    @NonNull
    public ImageRequestOptions N() {
        // Only this method and b() omit CheckResult, so lint gives no warning when their returned
        // object is ignored.
        return (ImageRequestOptions) super.N();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions O() {
        // Like every instance override in this class, this only narrows the return type. The
        // inherited method runs, and the cast throws ClassCastException if it ever returns an
        // object that is not an ImageRequestOptions.
        return (ImageRequestOptions) super.O();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions P() {
        return (ImageRequestOptions) super.P();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions Q() {
        return (ImageRequestOptions) super.Q();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions R() {
        return (ImageRequestOptions) super.R();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions h() {
        return (ImageRequestOptions) super.h();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions i() {
        return (ImageRequestOptions) super.i();
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withDiskCacheStrategy(@NonNull DiskCacheStrategy cacheStrategy) {
        return (new ImageRequestOptions()).a(cacheStrategy);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withErrorRes(@DrawableRes int resId) {
        return (new ImageRequestOptions()).b(resId);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withTimeout(int timeout) {
        // The timeout carries no range annotation. Any int, including zero or a negative value, is
        // passed to d(int).
        return (new ImageRequestOptions()).d(timeout);
    }

    @Override
    @CheckResult
    public ImageRequestOptions clone() {
        // Returns the inherited copy cast to this class. Because the class declares Cloneable,
        // Object.clone, if the inherited chain reaches it, does not throw
        // CloneNotSupportedException for this type.
        return (ImageRequestOptions) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions g() {
        return (ImageRequestOptions) super.g();
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withDownsample(@NonNull DownsampleStrategy downsampleStrategy) {
        return (new ImageRequestOptions()).a(downsampleStrategy);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withOnlyRetrieveFromCache(boolean flag) {
        // The flag goes to b(boolean). a, c and d also take a boolean, so the letter chosen
        // decides which inherited setting changes.
        return (new ImageRequestOptions()).b(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions d() {
        return (ImageRequestOptions) super.d();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions f() {
        return (ImageRequestOptions) super.f();
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withCompressFormat(@NonNull Bitmap.CompressFormat format) {
        return (new ImageRequestOptions()).a(format);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions c() {
        return (ImageRequestOptions) super.c();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions e() {
        return (ImageRequestOptions) super.e();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions f(@IntRange(from = 0L) int size) {
        return (ImageRequestOptions) super.f(size);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions d(boolean flag) {
        return (ImageRequestOptions) super.d(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions e(@DrawableRes int resId) {
        return (ImageRequestOptions) super.e(resId);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withDecodeFormat(@NonNull DecodeFormat decodeFormat) {
        return (new ImageRequestOptions()).a(decodeFormat);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions c(boolean flag) {
        return (ImageRequestOptions) super.c(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions d(@Nullable Drawable drawable) {
        return (ImageRequestOptions) super.d(drawable);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withFrameMillis(@IntRange(from = 0L) long frame) {
        // The parameter is a long, so this resolves to a(long), not to a(int) behind withQuality.
        // For example, a(5) sets the quality value, while a(5L) sets this frame value.
        return (new ImageRequestOptions()).a(frame);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions c(@Nullable Drawable drawable) {
        return (ImageRequestOptions) super.c(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions d(int timeout) {
        return (ImageRequestOptions) super.d(timeout);
    }

    @CheckResult
    @NonNull
    public static <T> ImageRequestOptions withOption(@NonNull Option<T> option, @NonNull T value) {
        // Option<T> is invariant, so T is fixed by the option. A value of another type fails to
        // compile rather than at run time.
        return (new ImageRequestOptions()).a(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions c(@DrawableRes int resId) {
        return (ImageRequestOptions) super.c(resId);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withOverrideSize(int width, int height) {
        // Neither width nor height has a range annotation. Both reach a(int, int) as given.
        return (new ImageRequestOptions()).a(width, height);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withPriority(@NonNull Priority priority) {
        return (new ImageRequestOptions()).a(priority);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withSignature(@NonNull Key key) {
        return (new ImageRequestOptions()).a(key);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions withThumbnailScale(@FloatRange(from = 0.0D, to = 1.0D) float multiplier) {
        // The 0.0 to 1.0 range is for lint only. A float such as 0.5f is required here, because a
        // double argument matches no a(...) overload.
        return (new ImageRequestOptions()).a(multiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions a(@NonNull r2.a_2<?> other) {
        return (ImageRequestOptions) super.a(other);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions a(@NonNull Class<?> resourceClass) {
        return (ImageRequestOptions) super.a(resourceClass);
    }

    @Override
    @NonNull
    public ImageRequestOptions b() {
        // Like N(), this omits CheckResult. Each preset getter stores the object this method
        // returns, not the instance it was called on.
        return (ImageRequestOptions) super.b();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions a(@NonNull DiskCacheStrategy cacheStrategy) {
        return (ImageRequestOptions) super.a(cacheStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions a(@NonNull DownsampleStrategy downsampleStrategy) {
        return (ImageRequestOptions) super.a(downsampleStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions b(boolean flag) {
        return (ImageRequestOptions) super.b(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions a(@NonNull Bitmap.CompressFormat format) {
        return (ImageRequestOptions) super.a(format);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions a(@IntRange(from = 0L, to = 100L) int quality) {
        return (ImageRequestOptions) super.a(quality);
    }

    @Override
    @Deprecated
    @SafeVarargs
    @CheckResult
    @NonNull
    public final ImageRequestOptions b(@NonNull Transformation<Bitmap>... transformations) {
        // Java allows SafeVarargs on an instance method only when the method is final or private.
        // That is why this method is final and cannot be overridden further.
        return (ImageRequestOptions) super.b(transformations);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions a(@NonNull DecodeFormat decodeFormat) {
        return (ImageRequestOptions) super.a(decodeFormat);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions b(@Nullable Drawable drawable) {
        return (ImageRequestOptions) super.b(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions a(@IntRange(from = 0L) long frame) {
        return (ImageRequestOptions) super.a(frame);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions b(@DrawableRes int resId) {
        return (ImageRequestOptions) super.b(resId);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions a(boolean flag) {
        return (ImageRequestOptions) super.a(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions b(@NonNull Transformation<Bitmap> transformation) {
        return (ImageRequestOptions) super.b(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> ImageRequestOptions b(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        // Y ties the Class to the Transformation, so a transformation for one resource type cannot
        // be paired with another type's Class at compile time.
        return (ImageRequestOptions) super.b(resourceClass, transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions a(@NonNull Priority priority) {
        return (ImageRequestOptions) super.a(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> ImageRequestOptions a(@NonNull Option<Y> option, @NonNull Y value) {
        return (ImageRequestOptions) super.a(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions a(@NonNull Key key) {
        return (ImageRequestOptions) super.a(key);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions a(@FloatRange(from = 0.0D, to = 1.0D) float multiplier) {
        return (ImageRequestOptions) super.a(multiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions a(@Nullable Resources.Theme theme) {
        // The theme is Nullable, and null reaches the inherited a(Theme) unchanged.
        return (ImageRequestOptions) super.a(theme);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions a(@NonNull Transformation<Bitmap> transformation) {
        return (ImageRequestOptions) super.a(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions a(int width, int height) {
        return (ImageRequestOptions) super.a(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> ImageRequestOptions a(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (ImageRequestOptions) super.a(resourceClass, transformation);
    }

    @Override
    @SafeVarargs
    @CheckResult
    @NonNull
    public final ImageRequestOptions a(@NonNull Transformation<Bitmap>... transformations) {
        // This is final for the same SafeVarargs reason as the varargs b. A call with exactly one
        // Transformation picks a(Transformation) above instead of this method.
        return (ImageRequestOptions) super.a(transformations);
    }
}
