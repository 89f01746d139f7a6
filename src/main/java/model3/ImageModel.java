/*
 * Holds Frame, a static type of public annotated fields with no behavior, so it can be created
 * without an ImageModel instance, and outside code reads and writes its fields directly.
 */
package model3;

import serialization.FieldAlias;

public class ImageModel {
    public static class Frame {
        @FieldAlias("") public int index;
        @FieldAlias("") public String name;
        @FieldAlias("") public float x;
        @FieldAlias("") public String source;
        @FieldAlias("") public String target;
        @FieldAlias("") public String label;
        @FieldAlias("") public float opacity;
        @FieldAlias("") public int level;
        @FieldAlias("") public String mode;
        @FieldAlias("") public String kind;
    }
}
