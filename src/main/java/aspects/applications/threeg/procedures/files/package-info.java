/**
 * Marks the files package with the API annotation from the utilities library.
 */
@API
package aspects.applications.threeg.procedures.files;

import com.cytador.utilities.api.API;
