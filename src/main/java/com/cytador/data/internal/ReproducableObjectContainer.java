package com.cytador.data.internal;

import aspects.structure.util.CloneManager;
import aspects.structure.util.Copyable;
import aspects.structure.util.Reproducable;

/**
 * Wraps an object that is not {@link Reproducable} so that it can be stored as a property of an item, which only
 * accepts reproducable values. A copy of the container refers to the same object.
 *
 */
public class ReproducableObjectContainer implements Reproducable {

    private static final long serialVersionUID = 1L;

    private final Object object;

    public ReproducableObjectContainer(final Object object) {
        this.object = object;
    }

    /**
     * @return the wrapped object.
     */
    public Object getObject() {
        return this.object;
    }

    @Override
    public Copyable createCopy(final CloneManager clones) {
        try {
            // Object.clone is a shallow copy, so the copy refers to the same wrapped object.
            final ReproducableObjectContainer copy = (ReproducableObjectContainer) super.clone();
            // The pair is recorded in clones before the copy is returned.
            clones.put(this, copy);
            return copy;
        } catch (final CloneNotSupportedException e) {
            // A clone that is not supported is reported as an error, not as a checked failure of
            // createCopy.
            throw new InternalError("Error in ReproducableObjectContainer.createCopy()");
        }
    }
}
