/**
 * Marks this package of simple TLV classes with the API annotation.
 */
@API
package aspects.applications.gsm.toolkit.simple_tlvs;

import com.cytador.utilities.api.API;
