/**
 * Applies the utilities library's API annotation to the whole fcp package.
 */
@API
package aspects.applications.threeg.fcp;

import com.cytador.utilities.api.API;
