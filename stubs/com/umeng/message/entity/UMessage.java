package com.umeng.message.entity;

/**
 * Stand-in for the Umeng push SDK's message (com.umeng.message.entity.UMessage), which no package
 * registry serves. Only the fields the app reads, under the names it reads them.
 */
public class UMessage {
    /** Builder id: picks the notification layout in the app's handler. */
    public int builder_id;
    /** Title. */
    public String title;
    /** Text. */
    public String text;
    /** Custom content (shown by the click handler). */
    public String custom;
}
