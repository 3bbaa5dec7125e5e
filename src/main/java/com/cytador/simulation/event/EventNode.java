/*
 * Ties an event description to a node in the BasicNode model, and keeps that node's typed
 * properties in a map that the node owns instead of in the base class.
 */
package com.cytador.simulation.event;

import com.cytador.certificate.model.BasicNode;
import com.cytador.utilities.DelegatingMixedKeyMap;
import com.cytador.utilities.Key;
import com.cytador.utilities.MixedKeyMap;
import com.cytador.utilities.Preconditions;

public class EventNode extends BasicNode {
    private final EventSpec event;
    private final MixedKeyMap nodeProperties = new DelegatingMixedKeyMap();

    public EventNode(final EventSpec event) {
        // A null event is rejected here, so getEventSpec never returns null.
        Preconditions.checkForNull("event", event);
        this.event = event;
    }

    public EventSpec getEventSpec() {
        return event;
    }

    @Override
    public <T> void putProperty(final Key<T> key, final T value) {
        nodeProperties.put(key, value);
    }

    @Override
    public <T> T getProperty(final Key<T> key) {
        return nodeProperties.get(key);
    }

}
