/*
 * Maps a security domain life-cycle byte to one of four states by masking it and comparing the
 * result with each state's value. fromValue returns the first match in declaration order, or null.
 */
package nl.dalrenor.api.simulation.gp;

public enum SecurityDomainLifeCycleState implements LifeCycleState {

	INSTALLED("INSTALLED", 0x03),
	SELECTABLE("SELECTABLE", 0x07),
	PERSONALIZED("PERSONALIZED", 0x0f),
	/**
	 * The mask 0xf3 ignores bits 0x0c, so 0x8f also matches LOCKED: 0x8f & 0xf3 = 0x83.
	 */
	LOCKED("LOCKED", 0x83, 0xf3);

	private String name;
	private int value;
	private int mask;

	private SecurityDomainLifeCycleState(String name, int value) {
		this(name, value, 0xff);
	}

	private SecurityDomainLifeCycleState(String name, int value, int mask) {
		this.name = name;
		this.value = value;
		this.mask = mask;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public int getValue() {
		return value;
	}

	@Override
	public boolean equals(final int state) {
		return (state & mask) == value;
	}

	public static SecurityDomainLifeCycleState fromValue(final int state) {
		for (SecurityDomainLifeCycleState s : values()) {
			if (s.equals(state)) {
				return s;
			}
		}
		return null;
	}
	
}
