/**
 * Applies the imported API annotation to every type in this package.
 */
@API
package aspects.applications.gsm.elements;

import com.cytador.utilities.api.API;
