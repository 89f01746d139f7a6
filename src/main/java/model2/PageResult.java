/*
 * Data model for a paged result: an id, a header with name, owner and raw metadata, a count and a
 * list of items, all mapped through FieldAlias annotations.
 */
package model2;

import model.Order;

import java.util.List;
import java.util.Map;

import serialization.FieldAlias;

public class PageResult {

    @FieldAlias("")
    public long id;

    @FieldAlias("")
    public Header header;

    /**
     * Held separately from items, and nothing here keeps it equal to items.size().
     */
    @FieldAlias("")
    public int count;

    @FieldAlias("")
    public List<Item> items;

    /**
     * Header, Meta and Item are non-static inner classes, so creating them reflectively needs a
     * PageResult instance.
     */
    public class Header {
        @FieldAlias("")
        public String name;

        @FieldAlias("")
        public Order.OrderItem owner;

        @FieldAlias("")
        public Meta meta;
    }

    public class Meta {
        /**
         * Untyped values, left for callers to cast.
         */
        @FieldAlias("")
        public Map<String, Object> raw;
    }

    public class Item {
        @FieldAlias("")
        public long id;

        @FieldAlias("")
        public int type;

        @FieldAlias("")
        public String title;

        @FieldAlias("")
        public String tag;

        @FieldAlias("")
        public String cover;

        @FieldAlias("")
        public String link;
    }
}
