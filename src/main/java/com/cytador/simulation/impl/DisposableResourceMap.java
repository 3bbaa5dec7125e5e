/*
 * Resource map that can also be disposed.
 */
package com.cytador.simulation.impl;

import com.cytador.simulation.ResourceMap;
import com.cytador.utilities.Disposable;

public interface DisposableResourceMap extends ResourceMap, Disposable {
}
