package errors;

/** Thrown when a reflected member cannot be made accessible. */
public class ReflectionAccessException extends RuntimeException {

    public ReflectionAccessException(String message, Throwable cause) {
        super(message, cause);
    }
}
