/*
 * Stand-in for the class of this name in the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. Written for this project from the
 * callers, with only the members they use.
 */
package com.ul.ts.products.euicc.consumer.server.dataobjects;

import com.ul.ts.products.euicc.consumer.asn1.api.BoundProfilePackage;

/**
 * ES9+.GetBoundProfilePackage response. A failed one has only its header; the package is null.
 */
public final class GetBoundProfilePackageResponse extends ConsumerResponse {

    private final BoundProfilePackage boundProfilePackage;

    public GetBoundProfilePackageResponse(final ResponseHeader header, final BoundProfilePackage boundProfilePackage) {
        super(header);
        this.boundProfilePackage = boundProfilePackage;
    }

    public static GetBoundProfilePackageResponse ofFailed(final ResponseHeader header) {
        return new GetBoundProfilePackageResponse(header, null);
    }

    public BoundProfilePackage boundProfilePackage() {
        return boundProfilePackage;
    }
}
