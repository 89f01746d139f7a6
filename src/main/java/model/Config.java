package model;

import java.util.List;

/** Request body naming the topics to load. */
public class Config {
    public List<String> topics;
}
