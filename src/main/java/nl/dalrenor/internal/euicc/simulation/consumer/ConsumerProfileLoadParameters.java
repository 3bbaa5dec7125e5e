/*
 * Carries what a consumer profile load needs: a stream of profile data, returned as it was given,
 * and an ICCID from which store-metadata requests are built.
 */
package nl.dalrenor.internal.euicc.simulation.consumer;

import com.ul.ts.products.euicc.consumer.asn1.api.Iccid;
import com.ul.ts.products.euicc.consumer.asn1.api.StoreMetadataRequest;
import com.ul.ts.products.euicc.consumer.asn1.asn1core.ASN1UTF8String;

import java.io.InputStream;

import nl.dalrenor.internal.euicc.simulation.ProfileLoadParameters;

public class ConsumerProfileLoadParameters implements ProfileLoadParameters {

    private final InputStream profileDataInputStream;
    private final Iccid iccid;

    public ConsumerProfileLoadParameters(InputStream profileDataS, Iccid iccid) {
        this.profileDataInputStream = profileDataS;
        this.iccid = iccid;
    }

    @Override
    public InputStream getProfileDataInputStream() {
        return profileDataInputStream;
    }

    public StoreMetadataRequest getStoreMetadataRequest() {
        // A fresh request is built on each call from the stored ICCID and two fixed UTF-8 strings,
        // and the six remaining arguments are left null.
        return StoreMetadataRequest.of(iccid,ASN1UTF8String.of("SP Name 1"), ASN1UTF8String.of("Operational Profile Name 1"), null,null, null,null,  null,null);
    }

}
