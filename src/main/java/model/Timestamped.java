package model;

/** Request body holding one id or time value. */
public class Timestamped {
    public long createdAt;
}
