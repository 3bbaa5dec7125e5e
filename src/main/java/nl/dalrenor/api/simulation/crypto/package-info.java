/**
 * Applies the API annotation to the whole package, including its RSA and PKCS helper classes.
 */
@API
package nl.dalrenor.api.simulation.crypto;

import com.cytador.utilities.api.API;
