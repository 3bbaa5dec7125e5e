/**
 * Marks the com.cytador.data.iso7816 package with the API annotation.
 */
@API
package com.cytador.data.iso7816;

import com.cytador.utilities.api.API;
