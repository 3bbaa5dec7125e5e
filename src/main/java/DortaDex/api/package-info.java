/**
 * Marks the DortaDex.api package with the imported API annotation.
 */
@API
package DortaDex.api;

import com.cytador.utilities.api.API;
