/*
 * Pairs a numeric event id with a display name for events passed to a StreamSupervisor.
 */
package com.cytador.protocol.t1.legacy;

class ProtocolEvent {
    public int id;
    private String eventName;

    public ProtocolEvent (int newId, String name) {
        id = newId;
        eventName = name;
    }
    
    public String name() {
        return eventName;
    }
}
