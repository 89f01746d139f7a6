package model;

/** Request body holding one id. */
public class Identifier {
    public String value;
}
