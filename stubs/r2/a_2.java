// Stands in for Glide's request options base class under the scrambled names the code calls (image-loading
// library, an AAR whose dependencies are not served). Each setter keeps its value under the setter's signature
// and get answers it back; a no-argument setter keeps true.
package r2;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class a_2<T extends a_2<T>> implements Cloneable {
    private LinkedHashMap<Object, Object> options = new LinkedHashMap<>();

    public Object get(Object key) {
        return options.get(key);
    }

    @SuppressWarnings("unchecked")
    private T set(Object key, Object value) {
        options.put(key, value);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T clone() {
        try {
            a_2<T> copy = (a_2<T>) super.clone();
            copy.options = new LinkedHashMap<>(options);
            return (T) copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public T a(a_2<?> other) {
        for (Map.Entry<Object, Object> e : other.options.entrySet()) {
            options.put(e.getKey(), e.getValue());
        }
        return (T) this;
    }

    public T N() { return set("N()", true); }
    public T O() { return set("O()", true); }
    public T P() { return set("P()", true); }
    public T Q() { return set("Q()", true); }
    public T R() { return set("R()", true); }
    public T b() { return set("b()", true); }
    public T c() { return set("c()", true); }
    public T d() { return set("d()", true); }
    public T e() { return set("e()", true); }
    public T f() { return set("f()", true); }
    public T g() { return set("g()", true); }
    public T h() { return set("h()", true); }
    public T i() { return set("i()", true); }

    public T a(boolean flag) { return set("a(boolean)", flag); }
    public T b(boolean flag) { return set("b(boolean)", flag); }
    public T c(boolean flag) { return set("c(boolean)", flag); }
    public T d(boolean flag) { return set("d(boolean)", flag); }
    public T a(int value) { return set("a(int)", value); }
    public T b(int value) { return set("b(int)", value); }
    public T c(int value) { return set("c(int)", value); }
    public T d(int value) { return set("d(int)", value); }
    public T e(int value) { return set("e(int)", value); }
    public T f(int value) { return set("f(int)", value); }
    public T a(int width, int height) { return set("a(int,int)", Arrays.asList(width, height)); }
    public T a(long frame) { return set("a(long)", frame); }
    public T a(float multiplier) { return set("a(float)", multiplier); }
    public T b(Drawable drawable) { return set("b(Drawable)", drawable); }
    public T c(Drawable drawable) { return set("c(Drawable)", drawable); }
    public T d(Drawable drawable) { return set("d(Drawable)", drawable); }
    public T a(Resources.Theme theme) { return set("a(Theme)", theme); }
    public T a(Class<?> resourceClass) { return set("a(Class)", resourceClass); }
    public T a(DiskCacheStrategy strategy) { return set("a(DiskCacheStrategy)", strategy); }
    public T a(DownsampleStrategy strategy) { return set("a(DownsampleStrategy)", strategy); }
    public T a(Bitmap.CompressFormat format) { return set("a(CompressFormat)", format); }
    public T a(DecodeFormat format) { return set("a(DecodeFormat)", format); }
    public T a(Priority priority) { return set("a(Priority)", priority); }
    public T a(Key key) { return set("a(Key)", key); }
    public <Y> T a(Option<Y> option, Y value) { return set(option, value); }
    public T a(Transformation<Bitmap> transformation) { return set("a(Transformation)", transformation); }
    public T b(Transformation<Bitmap> transformation) { return set("b(Transformation)", transformation); }
    public T a(Transformation<Bitmap>... transformations) { return set("a(Transformation...)", Arrays.asList(transformations)); }
    public T b(Transformation<Bitmap>... transformations) { return set("b(Transformation...)", Arrays.asList(transformations)); }
    public <Y> T a(Class<Y> resourceClass, Transformation<Y> transformation) {
        return set("a(Class,Transformation)", Arrays.asList(resourceClass, transformation));
    }
    public <Y> T b(Class<Y> resourceClass, Transformation<Y> transformation) {
        return set("b(Class,Transformation)", Arrays.asList(resourceClass, transformation));
    }
}
