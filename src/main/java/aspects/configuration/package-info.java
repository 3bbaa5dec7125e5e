/**
 * Tags the whole aspects.configuration package with the imported API annotation.
 */
@API
package aspects.configuration;

import com.cytador.utilities.api.API;
