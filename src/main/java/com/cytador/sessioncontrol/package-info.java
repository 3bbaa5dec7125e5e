/**
 * The sessioncontrol package contains classes that define a session and the
 * load and save behaviour. 
 */
@API
package com.cytador.sessioncontrol;

import com.cytador.utilities.api.API;
