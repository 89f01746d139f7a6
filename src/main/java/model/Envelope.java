package model;

import java.util.Map;

/** Request body: an event code, its parameters and a message. */
public class Envelope {
    public int code;
    public Map<String, String> payload;
    public String message;
}
