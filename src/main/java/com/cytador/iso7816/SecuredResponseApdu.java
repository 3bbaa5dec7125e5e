/*
 * Pairs a secured response APDU with what produced it. The base class is built from the encrypted
 * response, and this subclass keeps the plain response it came from, its MAC and a security level
 * string. It also holds a small property map that callers may change. Every field is set once in
 * the constructor, and getMac returns the held array itself.
 */
package com.cytador.iso7816;

import com.cytador.utilities.DelegatingMixedKeyMap;
import com.cytador.utilities.Key;
import com.cytador.utilities.MixedKeyMap;
import com.cytador.utilities.MixedPropertyStore;

import java.util.HashMap;

/**
 * Identifies a SecuredResponseApdu.
 */
public class SecuredResponseApdu extends BasicResponseApdu implements MixedPropertyStore {
    public static final Key<SecuredResponseApdu> KEY = new Key<SecuredResponseApdu>();

    /**
     * The backing HashMap starts with capacity 2, and getProperties always hands out this same
     * instance.
     */
    private final MixedKeyMap properties = new DelegatingMixedKeyMap(new HashMap<Key<?>, Object>(2));
    private final ResponseApdu originalResponseApdu;
    private final byte[] mac;
    private final String securityLevel;

    public SecuredResponseApdu(ResponseApdu encryptedResponseApdu, ResponseApdu originalResponseApdu, byte[] mac, String securityLevel) {
        super(encryptedResponseApdu);
        this.originalResponseApdu = originalResponseApdu;
        this.mac = mac;
        this.securityLevel = securityLevel;
    }

    public ResponseApdu getOriginalResponseApdu() {
        return originalResponseApdu;
    }

    public byte[] getMac() {
        return mac;
    }

    public String getSecurityLevel() {
        return securityLevel;
    }

    @Override
    public MixedKeyMap getProperties() {
        return properties;
    }
}
