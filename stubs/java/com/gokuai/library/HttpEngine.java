/*
 * Small stand-in of the outside library com.gokuai.library, written from this app's calls;
 * it is not the library's own code.
 */
package com.gokuai.library;

/**
 * Base of the app's HTTP engine: holds the callback that screens get the replies through.
 */
public class HttpEngine {

    /** Gets told when a request starts and ends, and what it returned (errorId 1: network error). */
    public interface DataListener {
        void onReceivedData(int apiId, Object object, int errorId);

        void onRequestStart(int apiId);

        void onRequestEnd(int apiId);
    }
}
