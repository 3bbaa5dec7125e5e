/**
 * Applies the API annotation to the whole SCP02 terminal package declaration.
 */
@API
package nl.dalrenor.api.simulation.terminal.gp.scp02;

import com.cytador.utilities.api.API;
