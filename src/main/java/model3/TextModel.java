/*
 * Holds Span, a static type of annotated public fields with no behavior.
 */
package model3;

import serialization.FieldAlias;

public class TextModel {
    public static class Span {
        @FieldAlias("") public int start;
        @FieldAlias("") public String text;
        @FieldAlias("") public int end;
        @FieldAlias("") public String style;
    }
}
