/**
 * Marks the whole tag-length-value package with the imported API annotation.
 */
@API
package aspects.structure.tlv;

import com.cytador.utilities.api.API;
