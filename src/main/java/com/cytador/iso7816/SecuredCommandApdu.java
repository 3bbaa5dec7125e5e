/*
 * Pairs a secured command APDU with what produced it. The base class is built from the encrypted
 * command, and this subclass keeps the plain command it came from, its MAC and a security level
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
 * Identifies a SecuredCommandApdu.
 */
public class SecuredCommandApdu extends BasicCommandApdu implements MixedPropertyStore {
    public static final Key<SecuredCommandApdu> KEY = new Key<SecuredCommandApdu>();

    /**
     * The backing HashMap starts with capacity 2, and getProperties always hands out this same
     * instance.
     */
    private final MixedKeyMap properties = new DelegatingMixedKeyMap(new HashMap<Key<?>, Object>(2));
    private final CommandApdu originalCommandApdu;
    private final byte[] mac;
    private final String securityLevel;

    public SecuredCommandApdu(CommandApdu encryptedCommandApdu, CommandApdu originalCommandApdu, byte[] mac,
            String securityLevel) {
        super(encryptedCommandApdu);
        this.originalCommandApdu = originalCommandApdu;
        this.mac = mac;
        this.securityLevel = securityLevel;
    }

    public CommandApdu getOriginalCommandApdu() {
        return originalCommandApdu;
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
