/**
 * Marks this simple tlv package as part of the API.
 */
@API
package aspects.applications.threeg.toolkit.simple_tlvs;

import com.cytador.utilities.api.API;
