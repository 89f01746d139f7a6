/*
 * Plain mutable holder for a report: a count, title, version and a list of Item entries, each with
 * description, weight, priority and label. Getters return exactly what the setters stored, so
 * items is null until setItems is called and count is not tied to the list size.
 */
package report.model;

import java.util.List;

public class Report {
    private int count;
    private String title;
    private List<Item> items;
    private int version;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Item> getItems() {
        return items;
    }

    /**
     * Stores the list reference as given, so later changes to the caller's list show through
     * getItems.
     */
    public void setItems(List<Item> items) {
        this.items = items;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Item fields are independent of one another; nothing here orders items by priority or weight.
     */
    public static class Item {
        private String description;
        private int weight;
        private int priority;
        private String label;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public int getPriority() {
            return priority;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
