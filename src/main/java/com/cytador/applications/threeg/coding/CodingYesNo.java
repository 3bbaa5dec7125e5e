/*
 * Yes/no enum coding where 1 reads as "Yes" and 0 as "No"; getInstance creates one shared instance
 * on its first call, though the public constructor still allows others.
 */
package com.cytador.applications.threeg.coding;

import com.cytador.DDFRuntime.DDFEnumCoding;
import com.cytador.DDFRuntime.DDFEnumItem;

public class CodingYesNo extends DDFEnumCoding {
    
    static private CodingYesNo instance = null;

    static public CodingYesNo getInstance() {
        if (instance==null) {
            instance = new CodingYesNo();
        }
        return instance;
    }
    
    public CodingYesNo() {
        addEnumItem(new DDFEnumItem(1, "Yes"));
        addEnumItem(new DDFEnumItem(0, "No"));
    }
}
