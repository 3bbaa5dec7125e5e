/*
 * Checks a TLV tree for consistency: the node's own isConsistent comes first, then each contained
 * ConsistencyTlv is asked for its isFullyConsistent, so the check recurses. It stops at the first
 * failure, and contained TLVs that are not ConsistencyTlv are skipped.
 */
package com.cytador.applications.threeg.fcpimpl;

import aspects.applications.threeg.fcp.Tlv;

class FullConsistencyCheck
{
    public static boolean isFullyConsistent(ConsistencyTlv tlv)
    {
        if (tlv.isConsistent() == false)
        {
            return false;
        }
        for (int i = 0; i < tlv.getTlvCount(); i++)
        {
            Tlv containedTlv = tlv.getTlv(i);
            if (containedTlv instanceof ConsistencyTlv)
            {
                boolean consistent = ((ConsistencyTlv) containedTlv).isFullyConsistent();
                if (consistent == false)
                {
                    return false;
                }
            }
        }
        return true;
    }
}
