/*
 * Assembles a tag-length-value byte sequence of admin triggering parameters. Setters encode their
 * input into stored TLVs at once, overwriting what they set before, and return the builder so
 * calls can chain in any order. build nests the TLVs that are set inside a tag 0x83 container in a
 * fixed order: connection, security, retry policy, then a 0x89 group for the HTTP POST values. It
 * wraps all of this in tag 0x81, and any part that is unset is left out.
 */
package com.cytador.simulation.handset.scp81;

import com.cytador.iso7816.dataobject.BERUtils;
import com.cytador.util.Bytes;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.Preconditions;

import nl.dalrenor.api.simulation.tlv.PrimitiveTLV;
import nl.dalrenor.api.simulation.tlv.TLV;
import nl.dalrenor.api.simulation.tlv.UnspecifiedTLV;

public class TriggeringParametersBuilder {

    private TLV connectionParametersTlv;
    private TLV securityParametersTlv;
    private TLV retryPolicyParametersTls;
    private TLV adminHostTlv;
    private TLV agentIdTlv;
    private TLV adminUriTlv;

    public TriggeringParametersBuilder connectionParameters(final byte[]... value) {
        connectionParametersTlv = new UnspecifiedTLV(0x84, Bytes.concatenate(value));
        return this;
    }

    /**
     * Serializes each TLV in argument order and concatenates them into the 0x84 value; passing no
     * TLVs gives an empty value.
     */
    public TriggeringParametersBuilder connectionParameters(final TLV... tlvs) {
        byte[] tlvData = ByteUtils.EMPTY_BYTE_ARRAY;
        for (TLV tlv : tlvs) {
            tlvData = Bytes.concatenate(tlvData, tlv.toByteArray());
        }
        return connectionParameters(tlvData);
    }

    /**
     * Both numbers must pass checkByteValue, and are then packed into the two bytes the other
     * overload requires, key version first.
     */
    public TriggeringParametersBuilder securityParameters(final byte[] pskIdentity, final int keyVersionNumber, final int keyIdentifier) {
        Preconditions.checkByteValue("keyVersionNumber", keyVersionNumber);
        Preconditions.checkByteValue("keyIdentifier", keyIdentifier);
        return securityParameters(pskIdentity, Bytes.bytes(keyVersionNumber, keyIdentifier));
    }

    /**
     * Null arguments become empty fields instead of failing; a non-null key version and identifier
     * pair must be exactly two bytes long.
     */
    public TriggeringParametersBuilder securityParameters(byte[] pskIdentity, byte[] kvnAndKeyId) {
        if(pskIdentity == null) {
            pskIdentity = ByteUtils.EMPTY_BYTE_ARRAY;
        }
        if(kvnAndKeyId == null) {
            kvnAndKeyId = ByteUtils.EMPTY_BYTE_ARRAY;
        } else if(kvnAndKeyId.length != 2) {
            throw new IllegalArgumentException("KVN and KID field length must be 2. Actual length = " + kvnAndKeyId.length);
        }

        // The value is the identity's length from BERUtils, the identity, the pair's length, then
        // the pair.
        final byte [] valueField = Bytes.concatenate(BERUtils.getBERLengthFromData(pskIdentity), pskIdentity,
                BERUtils.getBERLengthFromData(kvnAndKeyId), kvnAndKeyId);
        securityParametersTlv = new PrimitiveTLV(0x85, valueField);
        return this;
    }

    /**
     * The counter must be two bytes and the waiting delay three bytes; the delay is wrapped in its
     * own 0xA5 TLV. The optional report-failure bytes are appended raw after it, with no checks.
     */
    public TriggeringParametersBuilder retryPolicyParameters(final byte[] retryCounter, final byte[] retryWaitingDelay, final byte[] retryReportFailure) {
        Preconditions.checkForNull("retryCounter", retryCounter);
        Preconditions.checkByteArrayLength("retryCounter", retryCounter, 2);

        Preconditions.checkForNull("retryWaitingDelay", retryWaitingDelay);
        Preconditions.checkByteArrayLength("retryWaitingDelay", retryWaitingDelay, 3);
        final UnspecifiedTLV retryWaitingDelayTLV = new UnspecifiedTLV(0xA5, retryWaitingDelay);

        byte [] dataField = Bytes.concatenate(retryCounter, retryWaitingDelayTLV.toByteArray());
        if(retryReportFailure != null) {
            dataField = Bytes.concatenate(dataField, retryReportFailure);
        }
        retryPolicyParametersTls = new PrimitiveTLV(0x86, dataField);
        return this;
    }

    /**
     * Passes null, so no report-failure bytes follow the waiting delay.
     */
    public TriggeringParametersBuilder retryPolicyParameters(final byte[] retryCounter, final byte[] retryWaitingDelay) {
        return retryPolicyParameters(retryCounter, retryWaitingDelay, null);
    }

    /**
     * Only non-null arguments are stored; a null argument leaves any value from an earlier call in
     * place rather than clearing it.
     */
    public TriggeringParametersBuilder httpPostParameters(final byte[] adminHostParameter, final byte[] agentId, final byte[] adminUriParameter) {
        if(adminHostParameter != null) {
            adminHostTlv = new PrimitiveTLV(0x8A, adminHostParameter);
        }
        if(agentId != null) {
            agentIdTlv = new PrimitiveTLV(0x8B, agentId);
        }
        if(adminUriParameter != null) {
            adminUriTlv = new PrimitiveTLV(0x8C, adminUriParameter);
        }

        return this;
    }

    public byte[] build() {
        // A fresh outer container is made on each call, so repeated builds do not add children to
        // a container from an earlier build.
        final UnspecifiedTLV securityDomainParamsTlv = new UnspecifiedTLV(0x83);
        if(connectionParametersTlv != null) {
            securityDomainParamsTlv.addTLVToValue(connectionParametersTlv);
        }
        if(securityParametersTlv != null) {
            securityDomainParamsTlv.addTLVToValue(securityParametersTlv);
        }
        if(retryPolicyParametersTls != null) {
            securityDomainParamsTlv.addTLVToValue(retryPolicyParametersTls);
        }
        // The 0x89 group is added only when at least one of its three parts was set, and its parts
        // keep the order host, agent id, URI.
        if(adminHostTlv != null || agentIdTlv != null || adminUriTlv != null) {
            final UnspecifiedTLV postTlv = new UnspecifiedTLV(0x89);
            if(adminHostTlv != null) {
                postTlv.addTLVToValue(adminHostTlv);
            }
            if(agentIdTlv != null) {
                postTlv.addTLVToValue(agentIdTlv);
            }
            if(adminUriTlv != null) {
                postTlv.addTLVToValue(adminUriTlv);
            }
            securityDomainParamsTlv.addTLVToValue(postTlv);
        }

        final UnspecifiedTLV adminTriggeringParams = new UnspecifiedTLV(0x81);
        adminTriggeringParams.addTLVToValue(securityDomainParamsTlv);
        return adminTriggeringParams.toByteArray();
    }
}
