/*
 * Holds one alarm entry's fields, set once by the constructor and read through getters. The
 * enabled flag arrives as an int and is stored as a boolean.
 */
package com.sydarix.businesslogicproject.browser.limit;

public final class AlarmItem {
    private String name;
    private String description;
    private int count;
    private String url;
    private int id;
    private String time;
    private String content;
    private boolean enabled;

    /**
     * Argument order differs from field order: enabled comes before content, and it is an int here
     * but a boolean field.
     */
    public AlarmItem(String name, String description, int count, String url,
                     int id, String time, int enabled, String content) {
        this.name = name;
        this.description = description;
        this.count = count;
        this.url = url;
        this.id = id;
        this.time = time;

        // Only 0 disables; any other value, negative ones included, counts as enabled.
        if (enabled == 0) {
            this.enabled = false;
        } else {
            this.enabled = true;
        }

        this.content = content;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getCount() {
        return count;
    }

    public String getUrl() {
        return url;
    }

    public int getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getContent() {
        return content;
    }
}
