/*
 * Stand-in for the TapAd SDK (an ad service that no registry here serves): a download task.
 */
package com.tapsdk.tapad.internal.download;

public interface f {
    /** The task's id. */
    int b();
}
