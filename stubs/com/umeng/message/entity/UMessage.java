package com.umeng.message.entity;

/**
 * Stand-in for the Umeng push SDK's message (com.umeng.message.entity.UMessage), which no package
 * registry serves. Only the fields the app reads, under the names it reads them.
 */
public class UMessage {
    /** Builder id: picks the notification layout in the app's handler. */
    public int r;
    /** Title. */
    public String e;
    /** Text. */
    public String f;
    /** Custom content (shown by the click handler). */
    public String l;
}
