/*
 * Enum coding that names networks by PLMN code. The constructor copies every entry of the map from
 * Plmns.getPlmns() into an enum item, and the keys must be Integer and the values String or the
 * casts throw ClassCastException. It then sets "Unknown network name" as the unknown text.
 * getInstance builds one shared instance on its first call.
 */
package com.cytador.applications.threeg.coding;

import aspects.applications.threeg.elements.Plmns;

import com.cytador.DDFRuntime.DDFEnumCoding;
import com.cytador.DDFRuntime.DDFEnumItem;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class CodingPLMN extends DDFEnumCoding {
    static private CodingPLMN instance = null;

    static public CodingPLMN getInstance() {
        if (instance==null) {
            instance = new CodingPLMN();
        }
        return instance;
    }
    
    public CodingPLMN() {
        Map plmns = Plmns.getPlmns();
        Set entries = plmns.keySet();
        Iterator iterator = entries.iterator();
        while(iterator.hasNext()) {
            Integer plmn = (Integer) iterator.next();
            String networkName = (String)plmns.get(plmn);
            this.addEnumItem(new DDFEnumItem(plmn.intValue(), networkName));
         }
        setUnknownText("Unknown network name");
    }
}
