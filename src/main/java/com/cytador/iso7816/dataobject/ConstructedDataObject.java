/*
 * Represents a constructed data object whose value is made of nested data objects. The children
 * are kept as an unmodifiable view, or as an empty list when null is passed to the three-argument
 * constructor.
 */
package com.cytador.iso7816.dataobject;

import com.cytador.utilities.ByteArrayBuilder;

import java.util.Collections;
import java.util.List;

public class ConstructedDataObject extends BasicDataObject {

    private final List<DataObject> dataObjects;

    public ConstructedDataObject(TagAndLength tagAndLength, byte[] valueBytes, List<DataObject> dataObjects) {
        super(tagAndLength, valueBytes);

        if (dataObjects != null) {
            this.dataObjects = Collections.unmodifiableList(dataObjects);
        } else {
            this.dataObjects = Collections.emptyList();
        }
    }

    public ConstructedDataObject(TagAndLength tagAndLength, List<DataObject> dataObjects) {
        // The value is built by concatenating each child's toByteArray in list order. The list is
        // iterated here before the other constructor's null check runs, so this form needs a
        // non-null list.
        this(tagAndLength, getConstructedValue(dataObjects), dataObjects);
    }

    private static byte[] getConstructedValue(List<DataObject> dataObjects) {
        ByteArrayBuilder valueBuilder = new ByteArrayBuilder();
        for (DataObject dataObject : dataObjects) {
            valueBuilder.add(dataObject.toByteArray());
        }
        return valueBuilder.build();
    }

    public List<DataObject> getDataObjects() {
        return dataObjects;
    }
}
