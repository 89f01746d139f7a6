// Stand-in for kotlin-stdlib's non-public part of kotlin.LazyKt (JVM lazy), handing on to kotlin.LazyKt.
package x9;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

class e0_2 {
    static <T> Lazy<T> lazy(Function0<? extends T> initializer) {
        return kotlin.LazyKt.lazy(initializer);
    }
}
