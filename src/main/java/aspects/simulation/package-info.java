/**
 * Marks the simulation package as public API through the API annotation.
 */
@API
package aspects.simulation;

import com.cytador.utilities.api.API;
