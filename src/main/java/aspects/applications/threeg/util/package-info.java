/**
 * Applies the API annotation to the whole threeg utility package.
 */
@API
package aspects.applications.threeg.util;

import com.cytador.utilities.api.API;
