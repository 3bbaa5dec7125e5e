/**
 * Marks the remote APDU package with the imported API annotation.
 */
@API
package aspects.applications.threeg.remoteapdu;

import com.cytador.utilities.api.API;
