// Stand-in for kotlin-stdlib's kotlin.jvm.internal.Reflection factory for property references: without kotlin-reflect
// it hands back the reference itself, which getReflected() then reports as KotlinReflectionNotSupportedError.
package functional;

import kotlin.reflect.KCallable;

final class CallerFactory {
    private CallerFactory() {
    }

    static KCallable create(AbstractBinaryFunction reference) {
        return reference;
    }
}
