/*
 * Stand-in for the class of this name in the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. Written for this project from the
 * callers, with only the members they use; the DER work is done by bcprov.
 */
package com.ul.ts.products.euicc.consumer.asn1.api;

import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.CONTEXT;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.contents;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.find;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.bouncycastle.asn1.ASN1Encodable;

/**
 * SGP.22 RetrieveNotificationsListResponse ::= [43] CHOICE { notificationList SEQUENCE OF
 * PendingNotification, notificationsListResultError NotificationsListResultError }, encoded
 * BF2B { A0 { BF37 .., 30 .. } } or BF2B { 81 01 .. }. The error alternative leaves the list
 * absent.
 */
public final class RetrieveNotificationsListResponse {

    private final Optional<List<PendingNotification>> notificationList;

    private RetrieveNotificationsListResponse(final Optional<List<PendingNotification>> notificationList) {
        this.notificationList = notificationList;
    }

    public static RetrieveNotificationsListResponse parse(final byte[] der) {
        return new RetrieveNotificationsListResponse(find(contents(der), CONTEXT, 0).map(list -> {
            final List<PendingNotification> notifications = new ArrayList<>();
            for (final ASN1Encodable notification : contents(list)) {
                notifications.add(PendingNotification.from(notification));
            }
            return notifications;
        }));
    }

    public Optional<List<PendingNotification>> notificationList() {
        return notificationList;
    }
}
