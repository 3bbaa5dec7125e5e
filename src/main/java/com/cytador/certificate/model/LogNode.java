/*
 * Marker type for log nodes; it adds no methods to Node.
 */
package com.cytador.certificate.model;

public interface LogNode extends Node {

}
