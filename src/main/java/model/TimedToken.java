package model;

/** Request body of a purchase start: the item id and its title. */
public class TimedToken {
    public long expiresAt;
    public String errorMessage;
}
