/*
 * Defines the field-only types that make up a document record. Document sits at the top and
 * reaches Style, Links, Report, Group and Section, which in turn hold lists and string-keyed maps
 * of Item, Tag, Cell, Metrics, Pair, Slot, Stat and Link. Every field carries the same FieldAlias
 * annotation from the serialization package. Pair's constructor is the only method, so all reading
 * and writing is done by outside code working on the public fields. Some nested types are static
 * and others are inner, which matters to any code that creates them.
 */
package model3;

import java.util.List;
import java.util.Map;

import serialization.FieldAlias;

public class DataModel {
    /**
     * Report is static, so it can be created without a DataModel instance, even though its Item
     * and Metrics elements are inner types.
     */
    public static class Report {
        @FieldAlias("") public List<Item> itemsA;
        @FieldAlias("") public List<Item> itemsB;
        @FieldAlias("") public List<Metrics> metricsList;
        @FieldAlias("") public List<Pair> pairsList;
    }

    /**
     * Document is an inner class, so its implicit constructor takes the enclosing DataModel as a
     * parameter, and a new instance needs one, as in outer.new Document().
     */
    public class Document {
        @FieldAlias("") public Style style;
        @FieldAlias("") public Links links;
        @FieldAlias("") public Map<String, Object> attributes;
        @FieldAlias("") public Map<String, Stat> stats;
        @FieldAlias("") public Report report;
        @FieldAlias("") public Map<String, List<Item>> itemsByKey;
        @FieldAlias("") public Map<String, List<Tag>> tagsByKey;
        @FieldAlias("") public Map<String, List<Item>> extraItemsByKey;
        @FieldAlias("") public Map<String, List<Cell>> cellsByKey;
        @FieldAlias("") public Group group;
        @FieldAlias("") public String title;
        /**
         * The explicit null initializers from properties through sections match the default field
         * value, so these fields stay null until something assigns them.
         */
        @FieldAlias("") public Map<String, Map<String, String>> properties = null;
        @FieldAlias("") public Map<String, Object> extraA = null;
        @FieldAlias("") public Map<String, Object> extraB = null;
        @FieldAlias("") public Map<String, Object> extraC = null;
        @FieldAlias("") public Map<String, Object> extraD = null;
        @FieldAlias("") public List<Section> sections = null;
    }

    public class Section {
        @FieldAlias("") public int id;
        @FieldAlias("") public String heading;
        @FieldAlias("") public List<Slot> slots;
        @FieldAlias("") public int version;
    }

    public class Metrics {
        @FieldAlias("") public String label;
        @FieldAlias("") public int count;
        @FieldAlias("") public int order;
        @FieldAlias("") public int height;
        @FieldAlias("") public int width;
        @FieldAlias("") public String unit;
        @FieldAlias("") public int depth;
    }

    public class Item {
        @FieldAlias("") public String name;
        @FieldAlias("") public int start;
        @FieldAlias("") public int end;
    }

    public class Tag {
        @FieldAlias("") public String key;
        @FieldAlias("") public int start;
        @FieldAlias("") public int end;
    }

    /**
     * Pair declares only this three-argument constructor, so it has no no-argument constructor,
     * and any code that creates one must supply name, weight and value.
     */
    public static class Pair {
        @FieldAlias("") public String name;
        @FieldAlias("") public double weight;
        @FieldAlias("") public String value;

        public Pair(String name, double weight, String value) {
            this.name = name;
            this.weight = weight;
            this.value = value;
        }
    }

    public class Slot {
        @FieldAlias("") public int index;
        @FieldAlias("") public String title;
        @FieldAlias("") public int size;
        @FieldAlias("") public String note;
    }

    public class Stat {
        @FieldAlias("") public int count;
        @FieldAlias("") public long total;
    }

    public class Style {
        /**
         * The explicit 0 is the same as the float default, so scale and threshold both start at
         * zero.
         */
        @FieldAlias("") public float scale = 0;
        @FieldAlias("") public float threshold;
    }

    /**
     * Group, Links and Link are static, so none of them needs a DataModel instance.
     */
    public static class Group {
        @FieldAlias("") public List<Item> items;
        @FieldAlias("") public List<Pair> pairs;
    }

    public static class Links {
        @FieldAlias("") public List<Link> outbound;
        @FieldAlias("") public List<Link> inbound;
    }

    public static class Link {
        @FieldAlias("") public String url;
        @FieldAlias("") public String title;
    }

    public class Cell {
        @FieldAlias("") public int row;
        @FieldAlias("") public int column;
        @FieldAlias("") public String text;
        @FieldAlias("") public int span;
    }
}
