package model;

/** Request body of an order; its item is also kept in the pending orders. */
public class Order {
    public OrderItem item;

    public static class OrderItem {
        public String description;
        public String imageUrl;
        public String category;
        public String title;
        public double price;
    }
}
