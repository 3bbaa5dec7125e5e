package aspects.simulation.terminal;

import aspects.simulation.ATR;
import aspects.simulation.BasicCardSession;
import aspects.simulation.CardSession;

// This class provides the framework but does not provide the low-level implementation.
/**
 * A terminal subsystem contains the terminal, i.e. channel card reader and the channel session variables.
 */
public abstract class AbstractTerminalSubsystem implements TerminalSubsystem {
	protected AbstractTerminalSubsystem() {
	}

	// CardAccess
	
	public CardSession reset() {
		// The no-argument reset always uses reset type 0.
		return reset(0);
	}

	/**
	 * A failed reset still yields a session, built from a null ATR, so callers never receive null
	 * from here.
	 */
	public CardSession reset(int type) {
		boolean success = performReset(type);
		if (success) {
			ATR atr = readATR();
			return processAtr(atr);
		} else {
			return createCardSession(null);
		}
	}
		
	/**
	 * The pts request is passed straight to pps; both names reach the same exchange.
	 */
	public byte[] pts(byte[] request) {
		return pps(request);
	}


	// VIRTUAL
	
	protected CardSession createCardSession(ATR atr) {
		return new BasicCardSession(atr);
	}


	// IMPLEMENTATION

	private CardSession processAtr(ATR atr) {
		// A missing ATR gives the same empty session as a failed reset.
		if (atr == null) return createCardSession(null);
		int atrProtocol = atr.getProtocol();
		int atrF = (int) atr.getGlobalParameter("F");
		float atrD = atr.getGlobalParameter("D");
		int atrN = (int) atr.getGlobalParameter("N");
		if (atr.isSpecific()) {
			// The result of setParameters is ignored, so both branches return a session built from
			// the ATR either way.
			if (setParameters(atrProtocol, atr, atrF, atrD, atrN)) return createCardSession(atr);
			// continue despite failure of setting parameters
			return createCardSession(atr);
		} else {
			// A non-specific ATR always sets F to 372 and D to 1, whatever values the ATR itself
			// carries.
			if (setParameters(atrProtocol, atr, 372, 1, atrN)) return createCardSession(atr);
			// continue despite failure of setting parameters
			return createCardSession(atr);
		}
	}

	protected abstract boolean performReset(int type);

	protected abstract ATR readATR();

	protected abstract boolean setParameters(int protocol, ATR atr, int fi, float di, int n);
}
