/*
 * An operation spec of type ACTIVE whose display name is its description; the success name appends
 * ": Successful", so "Install" becomes "Install: Successful".
 */
package com.cytador.simulation.event;

import com.cytador.simulation.impl.OperationSpec;

public class GenericOperationSpec extends OperationSpec {

    private final String description;

    public GenericOperationSpec(final String description) {
        super(OperationType.ACTIVE);
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }

    @Override
    public String getDisplayName() {
        return toString();
    }

    @Override
    public String getOperationSuccessDisplayName() {
        return getDisplayName() + ": Successful";
    }

}
