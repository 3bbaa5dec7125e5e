package com.cytador.certificate.model;

import com.cytador.testresult.ResultTypeSource;

import java.util.Set;

/**
 * {@link Results} contain all the information of a Certificate.
 */
public interface Results extends ResultTypeSource, CompletionStatusSource {

	/**
	 * Listeners are told about node changes and insertions anywhere in the body.
	 */
	public void addNodeListener(NodeListener listener);

	public void removeNodeListener(NodeListener listener);
	
	/**
	 * Return the {@link CompositeNode} representing the body of this Certificate
	 * @return the {@link CompositeNode} representing the body of this Certificate
	 */
	public CompositeNode getResultsBody();

	/**
	 * Store additional information info under the key key.
	 * @param key       The key under which to store the additional info
	 * @param info      The additional information
	 */
	public void storeAdditionalInfo(String key, Object info);

	/**
	 * Get some arbitrary information associated with the specified key.
	 * @param key       The key whose value is to be retrieved.
	 * @return         The Object associated with the key, or null if no object is stored with that key.
	 */
	public Object getAdditionalInfo(String key);
	
	/**
	 * Get all the keys for which additional info is stored.
	 * @return the {@link Set} of keys for which additional info has been added
	 * <p>
	 * @see #storeAdditionalInfo(String, Object)
	 */
	public Set<String> getAdditionalInfoKeys();
	
	/**
	 * Add the {@link AdditionalInfoListener} to this {@link Results}, notifying it of changes to the additional info keys.
	 * @param listener The listener to be added.
	 * <p>
	 * @see #addNodeListener(NodeListener)
	 */
	public void addAdditionalInfoListener(AdditionalInfoListener listener);
	
	/**
	 * Remove the {@link AdditionalInfoListener} from this {@link Results}.
	 * @param listener The listener to be removed.
	 */
	public void removeAdditionalInfoListener(AdditionalInfoListener listener);
}
