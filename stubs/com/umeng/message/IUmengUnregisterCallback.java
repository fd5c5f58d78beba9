package com.umeng.message;

/**
 * Stand-in for the Umeng push SDK's unregister callback (not served by any registry): the type
 * the app implements and registers; the app declares no methods on it.
 */
public interface IUmengUnregisterCallback {
}
