/*
 * Parses a dynamic template in which every data item, whatever its index or bytes, is created as
 * an AM_SC.
 */
package com.cytador.applications.threeg.fcpimpl;

import aspects.structure.data.DataItem;
import aspects.structure.data.DynamicDataTemplate;
import aspects.structure.util.CloneManager;

public class SecurityAttributesCompactTemplate extends DynamicDataTemplate
{
    protected DataItem nextDataItem(int index, byte [] data, CloneManager cloneMgr)
    {
        return new AM_SC();
    }
}
