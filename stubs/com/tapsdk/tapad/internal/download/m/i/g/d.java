/*
 * Stand-in for the TapAd SDK (an ad service that no registry here serves): the always-recover flag
 * of a listener model store, which e implements.
 */
package com.tapsdk.tapad.internal.download.m.i.g;

public interface d {
    boolean a();

    void a(boolean value);

    void b(boolean value);
}
