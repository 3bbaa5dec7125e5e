/**
 * Marks the commands package with the API annotation from the utilities library.
 */
@API
package nl.dalrenor.api.simulation.terminal.gp.amendmentc.commands;

import com.cytador.utilities.api.API;
