/**
 * Marks the apdu package with the API annotation.
 */
@API
package aspects.configuration.apdu;

import com.cytador.utilities.api.API;
