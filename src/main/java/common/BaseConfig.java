package common;

/** Base of the constants holders in this package. */
public class BaseConfig {
}
