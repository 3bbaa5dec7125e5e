package com.cytador.protocols;

/**
 * This should really only be UP or DOWN.
 *
 */
public enum ProtocolDirection
{
  /**
   * Used only as a direction label; it carries no behaviour.
   */
  UP, DOWN;
}
