/*
 * Response type whose payload is a list of OrderEntry records: flat string fields for an order's
 * identity, owner, status, timestamps, descriptive text, images and links, plus a price.
 */
package model4;

import java.util.List;

import api.ApiResult;
import serialization.FieldAlias;

public class OrderListResponse extends ApiResult<List<OrderListResponse.OrderEntry>> {
    /**
     * Static nested, so entries can be created without an enclosing OrderListResponse.
     */
    public static class OrderEntry {

        @FieldAlias("")
        public String id;
        @FieldAlias("")
        public String title;
        @FieldAlias("")
        public String owner;
        @FieldAlias("")
        public String status;
        @FieldAlias("")
        public String currency;
        /**
         * A boxed Double, so price can hold null, unlike a primitive double.
         */
        @FieldAlias("")
        public Double price;
        @FieldAlias("")
        public String createdAt;
        @FieldAlias("")
        public String updatedAt;
        @FieldAlias("")
        public String description;
        @FieldAlias("")
        public String category;
        @FieldAlias("")
        public String imageUrl;
        @FieldAlias("")
        public String name;
        @FieldAlias("")
        public String type;
        @FieldAlias("")
        public String source;
        @FieldAlias("")
        public String icon;
        @FieldAlias("")
        public String urlTemplate;
        @FieldAlias("")
        public String offerUrl;

    }
}
