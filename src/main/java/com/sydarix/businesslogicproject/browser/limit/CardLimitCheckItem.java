package com.sydarix.businesslogicproject.browser.limit;

/**
 * One product row of the flash-sale card's check layout: a subscribable product of one session.
 * top is the subscription flag the row's check box edits; ended tells whether the session is
 * over, which hides the check box.
 */
public final class CardLimitCheckItem {
    private String description;
    private String price;
    private String subtitle;
    private boolean top;
    private boolean ended;
    private String remark;
    private String imageUrls;
    private int id;
    private String url;
    private String stock;
    private int priority;

    public CardLimitCheckItem(String description, String price, String subtitle, boolean top,
                              boolean ended, String remark, String imageUrls, int id, String url,
                              String stock, int priority) {
        this.description = description;
        this.price = price;
        this.subtitle = subtitle;
        this.top = top;
        this.ended = ended;
        this.remark = remark;
        this.imageUrls = imageUrls;
        this.id = id;
        this.url = url;
        this.stock = stock;
        this.priority = priority;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public boolean isEnded() {
        return ended;
    }

    /** Image addresses joined with "|"; the first is the row's picture. */
    public String getImageUrls() {
        return imageUrls;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public int getPriority() {
        return priority;
    }
}
