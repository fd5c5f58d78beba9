package com.sydarix.businesslogicproject.browser.limit;

/**
 * One product row of the flash-sale card's list layout. The description starts with the
 * "【tag】" prefix, whose length is highlightLength; top is 1 for a subscribed product.
 */
public final class LimitSaleItem {
    private String description;
    private String price;
    private int highlightLength;
    private String url;
    private int id;
    private int priority;
    private int top;
    private String imageUrl;

    public LimitSaleItem(String description, String price, int highlightLength, String url, int id,
                         int priority, int top, String imageUrl) {
        this.description = description;
        this.price = price;
        this.highlightLength = highlightLength;
        this.url = url;
        this.id = id;
        this.priority = priority;
        this.top = top;
        this.imageUrl = imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public int getHighlightLength() {
        return highlightLength;
    }

    public String getUrl() {
        return url;
    }

    public int getId() {
        return id;
    }

    public int getPriority() {
        return priority;
    }

    public int getTop() {
        return top;
    }
}
