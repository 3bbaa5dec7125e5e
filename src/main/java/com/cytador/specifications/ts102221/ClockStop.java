package com.cytador.specifications.ts102221;

import com.cytador.utilities.api.API;

/**
 * Values indicating clock stop related conditions.
 * 
 * For more info on this and other fields in the Select command APDU response
 * data, see TS 102 221.
 * 
 * ALLOWED_NO_PREF: Clock stop allowed without preference.
 * 
 * ALLOWED_HIGH_PREF: Clock stop allowed with preference where high clock
 * signal level is preferred.
 * 
 * ALLOWED_LOW_PREF: Clock stop allowed with preference where low clock signal
 * level is preferred.
 * 
 * NOT_ALLOWED: Clock stop is not allowed.
 * 
 * NOT_ALLOWED_UNLESS_HIGH: Clock stop not allowed unless high clock signal
 * level is preferred.
 * 
 * NOT_ALLOWED_UNLESS_LOW: Clock stop not allowed unless low clock signal level
 * is preferred.
 * 
 */
@API
public enum ClockStop {

    /**
     * No mapping to or from the encoded bits of the Select response is defined here, so reordering
     * these constants is safe unless callers rely on ordinal values.
     */
    ALLOWED_NO_PREF,
    ALLOWED_HIGH_PREF,
    ALLOWED_LOW_PREF,
    NOT_ALLOWED,
    NOT_ALLOWED_UNLESS_HIGH,
    NOT_ALLOWED_UNLESS_LOW
    
}
