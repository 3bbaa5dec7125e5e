/*
 * Stand-in for the class of this name in the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. Written for this project from the
 * callers, with only the members they use.
 */
package com.ul.ts.products.euicc.consumer.common;

import com.ul.ts.products.euicc.consumer.server.dataobjects.AuthenticateClientRequest;
import com.ul.ts.products.euicc.consumer.server.dataobjects.AuthenticateClientResponse;
import com.ul.ts.products.euicc.consumer.server.dataobjects.GetBoundProfilePackageRequest;
import com.ul.ts.products.euicc.consumer.server.dataobjects.GetBoundProfilePackageResponse;
import com.ul.ts.products.euicc.consumer.server.dataobjects.HandleNotificationRequest;
import com.ul.ts.products.euicc.consumer.server.dataobjects.InitiateAuthenticationRequest;
import com.ul.ts.products.euicc.consumer.server.dataobjects.InitiateAuthenticationResponse;

/**
 * The SGP.22 ES9+ interface between the LPA and the SM-DP+, as far as the profile download uses
 * it. A failure comes back as a response whose header is not EXECUTED_SUCCESS.
 */
public interface ES9Plus {

    InitiateAuthenticationResponse initiateAuthentication(InitiateAuthenticationRequest request);

    AuthenticateClientResponse authenticateClient(AuthenticateClientRequest request);

    GetBoundProfilePackageResponse getBoundProfilePackage(GetBoundProfilePackageRequest request);

    void handleNotification(HandleNotificationRequest request);
}
