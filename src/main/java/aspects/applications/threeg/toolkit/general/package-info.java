/**
 * Applies the imported API annotation to this whole package.
 */
@API
package aspects.applications.threeg.toolkit.general;

import com.cytador.utilities.api.API;
