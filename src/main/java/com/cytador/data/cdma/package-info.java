/**
 * Marks the com.cytador.data.cdma package with the API annotation.
 */
@API
package com.cytador.data.cdma;

import com.cytador.utilities.api.API;
