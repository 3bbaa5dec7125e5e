/**
 * Marks the scp02 package with the imported API annotation.
 */
@API
package nl.dalrenor.api.simulation.gp.scp02;

import com.cytador.utilities.api.API;
