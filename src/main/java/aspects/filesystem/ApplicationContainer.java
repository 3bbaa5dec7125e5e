package aspects.filesystem;

/**
 * A dedicated file used only as a container for applications.
 */
public class ApplicationContainer extends DedicatedFile {
}
