package model;

/** Request body of a purchase receipt. */
public class Receipt {
    public ReceiptItem item;

    public static class ReceiptItem {
        public double amount;
        public String currency;
        public String sku;
    }
}
