/*
 * Stand-in for the class of this name in the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. Written for this project from the
 * callers, with only the members they use.
 */
package com.ul.ts.products.euicc.consumer.server.dataobjects;

import com.ul.ts.products.euicc.consumer.asn1.api.PendingNotification;

/**
 * ES9+.HandleNotification request: one pending notification of the eUICC.
 */
public final class HandleNotificationRequest {

    private final PendingNotification pendingNotification;

    public HandleNotificationRequest(final PendingNotification pendingNotification) {
        this.pendingNotification = pendingNotification;
    }

    public PendingNotification pendingNotification() {
        return pendingNotification;
    }
}
