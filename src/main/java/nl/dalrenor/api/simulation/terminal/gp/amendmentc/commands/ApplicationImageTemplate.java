package nl.dalrenor.api.simulation.terminal.gp.amendmentc.commands;

/**
 * Contains the Application Image as defined in Global Platform Card Specification Amendment C.<br />
 * Interface for the Application Image Template.
 */
public interface ApplicationImageTemplate {

  byte[] getApplicationImage();

  /**
   * Presumably this says whether authentication data comes with the image.
   */
  boolean hasAuthenticationData();

  ImageEncodingFormat getImageEncodingFormat();

}
