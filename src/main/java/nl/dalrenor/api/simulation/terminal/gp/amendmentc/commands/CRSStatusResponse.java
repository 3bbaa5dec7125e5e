package nl.dalrenor.api.simulation.terminal.gp.amendmentc.commands;

import com.cytador.util.Bytes;
import com.cytador.utilities.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

import nl.dalrenor.api.simulation.tlv.ConstructedTLV;
import nl.dalrenor.api.simulation.tlv.TLV;
import nl.dalrenor.api.simulation.tlv.TLVUtils;
import nl.dalrenor.internal.simulation.terminal.gp.amendmentc.commands.ApplicationTemplateImpl;

/**
 * Wrapper for the response data for 'Get status'.
 */
public class CRSStatusResponse {
    private List<ApplicationTemplate> applicationTemplates = new ArrayList<ApplicationTemplate>();

    /**
     * Parses the complete 'Get Status' response data.
     */
    public CRSStatusResponse(byte[] completeResponseData) {
        // Only top-level TLVs with tag 0x61 become templates; other top-level tags are skipped. A
        // 0x61 TLV that is not constructed makes the cast throw.
        List<TLV> tlvList = TLVUtils.parseBytes(completeResponseData);

        for (TLV tlv : tlvList) {
            if (tlv.getTag() == 0x61) {
                // Store ApplicationTemplate objects.
                applicationTemplates.add(new ApplicationTemplateImpl((ConstructedTLV)tlv));
            }
        }
    }

    /**
     * Verifies if the specified AID is part of the response data.
     *
     * @return true if found.
     */
    public boolean hasApplicationTemplate(byte[] aid) {
        Preconditions.checkForNull("AID", aid);

        for (ApplicationTemplate template : applicationTemplates) {
            if (template.hasAID() && Bytes.isEqual(template.aid(), aid)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Gets the requested 'Application Template' object.
     *
     * @param aid The AID.
     *
     * @return 'Null' will never be returned.
     */
    public ApplicationTemplate getApplicationTemplate(byte[] aid) {
        Preconditions.checkForNull("AID", aid);
        // Fails at once when the AID is absent, so the caller gets a state error rather than null.
        Preconditions.checkState(hasApplicationTemplate(aid), "Application template is not present");

        for (ApplicationTemplate template : applicationTemplates) {
            if (template.hasAID() && Bytes.isEqual(template.aid(), aid)) {
                return template;
            }
        }

        // Never should have reached this point.
        throw new IllegalArgumentException("AID was not found in response data");
    }

    /**
     * Gets a list of all application templates.
     */
    public List<ApplicationTemplate> getAllApplicationTemplates() {
        // Returns an immutable snapshot, so callers cannot change the parsed templates.
        ImmutableList.Builder<ApplicationTemplate> listBuilder = ImmutableList.builder();

        for (ApplicationTemplate at : applicationTemplates) {
            listBuilder.add(at);
        }

        return listBuilder.build();
    }
}
