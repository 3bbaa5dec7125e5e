package com.cytador.data.toolkit;

import com.cytador.data.ByteData;

/**
 * Represents a Terminal-Profile.
 */
public interface BasicTerminalProfile extends ByteData
{
}
