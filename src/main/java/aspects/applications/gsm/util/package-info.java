/**
 * Annotates the gsm utility package with the imported API annotation.
 */
@API
package aspects.applications.gsm.util;

import com.cytador.utilities.api.API;
