/*
 * Holds Summary and Note, which are static field-only types, but Summary's stat is the inner
 * DataModel.Stat, so creating that value needs an enclosing DataModel.
 */
package model3;

import java.util.List;

import serialization.FieldAlias;

public class ReportModel {
    public static class Summary {
        @FieldAlias("") public int count;
        @FieldAlias("") public DataModel.Stat stat;
        @FieldAlias("") public List<Note> notes;
    }

    public static class Note {
        @FieldAlias("") public String text;
        @FieldAlias("") public String author;
        @FieldAlias("") public String date;
    }
}
