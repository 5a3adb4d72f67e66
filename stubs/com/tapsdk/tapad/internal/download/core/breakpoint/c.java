/*
 * Stand-in for the TapAd SDK (an ad service that no registry here serves): a download's
 * breakpoint info, handed on but never read here.
 */
package com.tapsdk.tapad.internal.download.core.breakpoint;

public class c {
}
