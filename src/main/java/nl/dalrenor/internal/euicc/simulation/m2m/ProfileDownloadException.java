/*
 * Checked exception for a failed profile download. It carries a status, subject and reason OIDs,
 * an optional message and description, and the TLV responses received from the eUICC. Both
 * constructors build the Throwable message through createExceptionMessage, which also requires
 * status, subject, reason and the response list to be non-null, while message and description may
 * be null. The getters then expose each part separately.
 */
package nl.dalrenor.internal.euicc.simulation.m2m;

import com.cytador.utilities.Preconditions;

import java.util.List;

import nl.dalrenor.api.simulation.tlv.TLV;

public class ProfileDownloadException extends Exception {

    public enum Status {
        EXECUTED_SUCCESS,
        EXECUTED_WITH_WARNING,
        FAILED,
        EXPIRED
    }

    private final Status status;
    private final OID subject;
    private final OID reason;
    private final String sgp02Message;
    private final String description;
    /**
     * The response list is stored as given, not copied; an empty list is allowed and is left out
     * of the message.
     */
    private final List<? extends TLV> euiccResponses;

    public ProfileDownloadException(Status status, OID subject, OID reason, String message, String description, List<? extends TLV> euiccResponses) {
        super(createExceptionMessage(status, subject, reason, message, description, euiccResponses));
        this.status = status;
        this.subject = subject;
        this.reason = reason;
        this.sgp02Message = message;
        this.description = description;
        this.euiccResponses = euiccResponses;
    }

    public ProfileDownloadException(Status status, OID subject, OID reason, String message, String description, List<? extends TLV> euiccResponses, Throwable cause) {
        super(createExceptionMessage(status, subject, reason, message, description, euiccResponses), cause);
        this.status = status;
        this.subject = subject;
        this.reason = reason;
        this.sgp02Message = message;
        this.description = description;
        this.euiccResponses = euiccResponses;
    }

    /**
     * This runs inside the super call, so the null checks fail before any field is assigned.
     * Example: FAILED with subject 1.2 and reason 3.4, with a null message, a null description and
     * no responses, gives "FAILED: , subject=1.2, reason=3.4". Each optional part is added only
     * when it is present.
     */
    private static String createExceptionMessage(Status status, OID subject, OID reason, String message, String description, List<? extends TLV> euiccResponses) {
        Preconditions.checkForNull("status", status);
        Preconditions.checkForNull("subject", subject);
        Preconditions.checkForNull("reason", reason);
        Preconditions.checkForNull("euiccResponses", euiccResponses);
        return status + ": , subject=" + subject + ", reason=" + reason +
                (message != null ? ", sgp02Message=" + message : "") +
                (description != null ? ", description=" + description : "") +
                (euiccResponses.size() > 0 ? ", euiccResponses=" + euiccResponses : "");
    }

    public Status getStatus() {
        return status;
    }

    public OID getSubject() {
        return subject;
    }

    public OID getReason() {
        return reason;
    }

    public String getSGP02Message() {
        return sgp02Message;
    }

    public String getDescription() {
        return description;
    }

    public List<? extends TLV> getEuiccResponses() {
        return euiccResponses;
    }

    /**
     * Unlike the message built above, this prints every field, including nulls and an empty
     * response list.
     */
    @Override
    public String toString() {
        return "ProfileDownloadException{" +
                "status=" + status +
                ", subject=" + subject +
                ", reason=" + reason +
                ", sgp02Message='" + sgp02Message + '\'' +
                ", description='" + description + '\'' +
                ", euiccResponses='" + euiccResponses + '\'' +
                '}';
    }

}
