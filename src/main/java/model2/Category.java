/*
 * Data model for a category holding two product lists, with each field mapped through a FieldAlias
 * annotation.
 */
package model2;

import java.util.List;

import serialization.FieldAlias;

public class Category {

    @FieldAlias("")
    public long id;

    @FieldAlias("")
    public String name;

    @FieldAlias("")
    public List<Product> highlights;

    @FieldAlias("")
    public List<Product> items;

    /**
     * Non-static inner class, so every Product instance needs an enclosing Category, and any
     * reflective construction has to supply one.
     */
    public class Product {

        @FieldAlias("")
        public long id;

        @FieldAlias("")
        public String title;

        @FieldAlias("")
        public String description;

        @FieldAlias("")
        public String image;

        @FieldAlias("")
        public long timestamp;

        @FieldAlias("")
        public String link;
    }
}
