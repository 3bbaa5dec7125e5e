package com.cytador.utilities;

/**
 * Session state.
 */
public final class SessionState extends DelegatingMixedKeyMap {

}
