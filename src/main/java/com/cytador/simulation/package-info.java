/**
 * The Simulation package is for classes used in simulations, such as
 * simulation exceptions and shared resources.
 */
@API
package com.cytador.simulation;

import com.cytador.utilities.api.API;
