package com.cytador.iso7816.dataobject;

import com.cytador.util.ByteProvider;
import com.cytador.utilities.Preconditions;
import com.cytador.utilities.TemplateException;

import java.util.ArrayList;
import java.util.List;

public final class DataObjectUtils {

    private DataObjectUtils() {
        // do not instantiate; utility class
    }

    /**
     * Generates a new list based on the source data objects that only contains the data objects
     * with the specified tag.
     * 
     * @param dataObjects
     *            The source data objects.
     * @param tag
     *            The required data object tag.
     * @return A list containing only those data objects with the specified tag.
     */
    public static final List<DataObject> filter(List<DataObject> dataObjects, int tag) {

        // Throws for a null list; a null element would throw when its tag is read.
        Preconditions.checkForNull("dataObjects", dataObjects);

        // Always a new list, possibly empty; the original order is kept.
        List<DataObject> resultList = new ArrayList<DataObject>();
        for (DataObject nextDataObject : dataObjects) {

            if (nextDataObject.getTag() == tag) {
                resultList.add(nextDataObject);
            }
        }

        return resultList;
    }

    /**
     * Finds the first data object with the specified tag.
     * 
     * @param dataObjects
     *            The data objects to search.
     * @param tag
     *            The tag of the desired data object.
     * @return The first data object with the specified tag or <code>null</code> if none is found.
     */
    public static final DataObject getFirstOccurrence(List<DataObject> dataObjects, int tag) {

        // A null list throws instead of returning null.
        Preconditions.checkForNull("dataObjects", dataObjects);

        for (DataObject nextDataObject : dataObjects) {

            if (nextDataObject.getTag() == tag) {
                return nextDataObject;
            }
        }

        return null;
    }
    
    /**
     * Parses the input data array by attempting to use the default data object
     * creator instance and returns a single data object. If the data object
     * creation fails or the data does not hold exactly one data object
     * <code>null</code> is returned.
     * 
     * @param data The source of the data to parse.
     * @return The single data object or <code>null</code>.
     */
    public static DataObject parseSingleDataObject(byte[] data) {
        
        // Uses the shared default creator, so any change made to that instance affects this
        // result.
        try {
           
            List<DataObject> dataObjects = DataObjectCreator.getDefaultInstance().parseBytes(
                new ByteProvider(data));
            
            // Both an empty input (no objects) and input holding more than one object give null.
            if (dataObjects.size() != 1) {
               return null;
            }
            
            return dataObjects.get(0);
            
        } catch (TemplateException e) {
            // error is generated when source data is not valid
            return null;
        }
    }
}
