/*
 * Two hooks, each taking a block and returning one, per direction.
 */
package com.cytador.protocol.t1;

public interface BlockModifier
{
	Block modifyOutgoingBlock(Block block);

	Block modifyIncomingBlock(Block block);
}
