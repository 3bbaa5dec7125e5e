/*
 * Elementary file that adds an SFI value and its own FCP template.
 */
package aspects.applications.threeg.procedures.files;

import aspects.applications.threeg.fcp.EfFcpTemplate;

public interface Ef extends File {

    int getSfi();

    EfFcpTemplate getFcp();

}
