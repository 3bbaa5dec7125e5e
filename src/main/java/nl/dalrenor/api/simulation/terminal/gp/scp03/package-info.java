/**
 * Marks this SCP03 terminal simulation package with the API annotation.
 */
@API
package nl.dalrenor.api.simulation.terminal.gp.scp03;

import com.cytador.utilities.api.API;
