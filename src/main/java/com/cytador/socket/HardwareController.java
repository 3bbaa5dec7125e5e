/*
 * Empty type that a Socket hands out as its hardware controller.
 */
package com.cytador.socket;

public interface HardwareController {
}
