package com.cytador.certificate.model;

/**
 * Listener interface for receiving notifications of additional information updates from a Results container. 
 */
public interface AdditionalInfoListener
{
  /**
   * The Results container has been updated with additional information. The new information may be inspected in
   * {@code results} using the given key. To make these events simpler, the old value associated with the key is also
   * passed in. 
   * 
   * @param results instance of the Results container that has been updated
   * @param key key associated with the new value
   * @param oldValue old value replaced by the new value when it was added. This value may be null.
   * @param newValue updated value added to the Results container. This value may be null.
   */
  void updated(Results results, String key, Object oldValue, Object newValue);
}
