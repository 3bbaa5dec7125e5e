/**
 * Marks the GlobalPlatform command package with the API annotation.
 */
@API
package nl.dalrenor.api.simulation.terminal.gp.commands;

import com.cytador.utilities.api.API;
