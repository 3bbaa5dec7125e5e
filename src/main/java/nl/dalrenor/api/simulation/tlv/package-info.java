/**
 * Marks the whole TLV package with the library's API annotation.
 */
@API
package nl.dalrenor.api.simulation.tlv;

import com.cytador.utilities.api.API;
