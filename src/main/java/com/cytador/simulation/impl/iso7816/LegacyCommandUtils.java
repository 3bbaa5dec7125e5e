package com.cytador.simulation.impl.iso7816;

import aspects.configuration.CCommandResponse;

import com.cytador.simulation.iso7816.GenericISOCommand;
import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.utilities.Preconditions;

/**
 * Utility class to convert between legacy and ISO commands.
 */
public final class LegacyCommandUtils {

	/**
	 * Hidden constructor.
	 */
    private LegacyCommandUtils() { }

	/**
	 * Updates {@code legacyCommand} with the command details from {@code isoCommand}.
	 * @param isoCommand the command to convert.
	 * @param legacyCommand the command to update.
	 * @return the updated command.
	 */
    public static CCommandResponse convertToLegacyCommand(ISOCommand isoCommand, CCommandResponse legacyCommand) {
    	
		// The legacy command is changed in place and returned, so callers may ignore the return
		// value.
		Preconditions.checkForNull("isoCommand", isoCommand);
		Preconditions.checkForNull("legacyCommand", legacyCommand);
    	
    	legacyCommand.setName(isoCommand.getName());
    	legacyCommand.setClass(isoCommand.getCla());
    	legacyCommand.setInstruction(isoCommand.getIns());
    	legacyCommand.setP1(isoCommand.getP1());
    	legacyCommand.setP2(isoCommand.getP2());
    	
    	// Both flags are always copied. Lc, data and Le are written only when the matching flag is
    	// set, so earlier values stay in legacyCommand otherwise.
    	legacyCommand.hasCommandData(isoCommand.hasCommandData());
    	if (isoCommand.hasCommandData()) {
    		
    		legacyCommand.setLc(isoCommand.getLc());
    		legacyCommand.setCommandData(isoCommand.getCommandData());
    	}
    	
    	legacyCommand.hasResponseData(isoCommand.hasResponseData());
    	if (isoCommand.hasResponseData()) {
    		
    		legacyCommand.setLe(isoCommand.getLe());
    	}
    
    	return legacyCommand;
    }
    
    /**
     * Creates an {@link ISOCommand} from a legacy command {@code CCommandResponse}.
     * @param legacyCommand the command to wrap.
     * @return an {@link ISOCommand} wrapping the {@code legacyCommand}.
     */
    public static ISOCommand convertToISOCommand(final CCommandResponse legacyCommand) {
    	
    	// The response flag is set at construction; Le is copied further down only when that flag
    	// is true.
    	GenericISOCommand command = new GenericISOCommand("Generic command", legacyCommand.get_Class(), legacyCommand.getInstruction(), legacyCommand.hasResponseData());
    	command.p1(legacyCommand.getP1());
    	command.p2(legacyCommand.getP2());
		
		if (legacyCommand.hasCommandData()) {
			
			byte[] data = legacyCommand.getCommandDataByte();
			if (data != null) {
				// The data is cloned so that later changes to the legacy command's array do not
				// reach the new command.
				command.data(data.clone());
			}
		}
		
		if (legacyCommand.hasResponseData()) {
			
			command.le(legacyCommand.getLe());
		}
		
		return command;
    }
}
