/*
 * Pairs a title and a subtitle string for one navigation entry; the no-argument constructor leaves
 * both null.
 */
package com.sydarix.businesslogicproject.browser.limit;


public final class NavigationItem {

    private String title;
    private String subtitle;

    public NavigationItem() {
        super();
    }

    public NavigationItem(String title, String subtitle) {
        super();
        this.title = title;
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
