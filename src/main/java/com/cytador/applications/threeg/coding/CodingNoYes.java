/*
 * Yes/no enum coding with inverted values, where 1 reads as "No" and 0 as "Yes", the opposite of
 * CodingYesNo; getInstance creates one shared instance on its first call.
 */
package com.cytador.applications.threeg.coding;

import com.cytador.DDFRuntime.DDFEnumCoding;
import com.cytador.DDFRuntime.DDFEnumItem;

public class CodingNoYes extends DDFEnumCoding {
    
    static private CodingNoYes instance = null;

    static public CodingNoYes getInstance() {
        if (instance==null) {
            instance = new CodingNoYes();
        }
        return instance;
    }
    
    public CodingNoYes() {
        addEnumItem(new DDFEnumItem(1, "No"));
        addEnumItem(new DDFEnumItem(0, "Yes"));
    }
}
