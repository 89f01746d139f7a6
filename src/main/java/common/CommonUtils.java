/*
 * Adds nothing to BaseConfig, and its private constructor prevents instantiation.
 */
package common;

public final class CommonUtils extends BaseConfig {
    private CommonUtils() {
    }
}
