package api;

/**
 * A server reply: a result code (0 = success), its message and the typed payload.
 */
public class ApiResult<T> {
    public long code;
    public String message;
    public T payload;
}
