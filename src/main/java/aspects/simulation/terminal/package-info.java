/**
 * Marks the terminal simulation package with the API annotation.
 */
@API
package aspects.simulation.terminal;

import com.cytador.utilities.api.API;
