package aspects.structure.util;

/**
 * Simple interface for item's property manager.
 */
public interface PropertyContainer {

	/**
	 * @throws DeniedOperationException if requested property id is not valid for this object type.
	 */
	public Object getProperty(PropertyType propertyType);
	/**
	 * Sets value of one of the item's properties.
	 * <p>
	 * The value can be null than the property is removed from this item.
	 * 
	 * @throws DeniedOperationException if <em>value</em> is not valid.
	 */
	public void setProperty(PropertyType propertyType, Object value) throws DeniedOperationException ;

}
