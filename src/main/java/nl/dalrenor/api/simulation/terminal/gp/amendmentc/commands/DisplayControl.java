package nl.dalrenor.api.simulation.terminal.gp.amendmentc.commands;

import java.net.URL;

/** The Display Control indicates how user information may be displayed during execution of an application. */
public interface DisplayControl {
    boolean hasUniformResourceLocator();
    URL getUniformResourceLocator();

    boolean hasApplicationImageTemplate();
    ApplicationImageTemplate getApplicationImageTemplate();

    boolean hasDisplayMessage();
    DisplayMessage getDisplayMessage();
}
