/*
 * Receives a background recognizer's outcome per request id: result or cancellation.
 */
package com.elnovex.recognizer.latest;

public interface EventListener {

    void onComplete(int requestId, Result result);

    void onCancel(int requestId);
}
