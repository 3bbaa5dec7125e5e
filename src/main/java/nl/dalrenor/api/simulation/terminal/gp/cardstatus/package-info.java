/**
 * Marks the whole card status package with the API annotation.
 */
@API
package nl.dalrenor.api.simulation.terminal.gp.cardstatus;

import com.cytador.utilities.api.API;
