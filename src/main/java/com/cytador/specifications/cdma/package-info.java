/**
 * Marks the CDMA specifications package with the API annotation.
 */
@API
package com.cytador.specifications.cdma;

import com.cytador.utilities.api.API;
