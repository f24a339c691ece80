package org.simple.eventbus;

/**
 * Stand-in for AndroidEventBus' ThreadMode (the library is not served): the thread a subscriber is called on.
 */
public enum ThreadMode {
    MAIN
}
