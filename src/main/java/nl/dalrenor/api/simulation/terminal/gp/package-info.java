/**
 * Marks the terminal gp package with the imported API annotation.
 */
@API
package nl.dalrenor.api.simulation.terminal.gp;

import com.cytador.utilities.api.API;
