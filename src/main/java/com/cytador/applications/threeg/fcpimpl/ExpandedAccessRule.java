/*
 * Pairs one AM_DO with the SC_DOs added after it, kept in insertion order; only same-package code
 * can build a rule or add SC_DOs.
 */
package com.cytador.applications.threeg.fcpimpl;

import com.cytador.applications.threeg.fcpimpl.security.AmDoTlvImpl;
import com.cytador.applications.threeg.fcpimpl.security.ScDoTlvImpl;

import java.util.ArrayList;
import java.util.List;

public class ExpandedAccessRule {
	
	private AmDoTlvImpl amdo;
	private List scdos = new ArrayList();

	ExpandedAccessRule(AmDoTlvImpl amdo) {
		this.amdo = amdo;
	}
	
	void addSC_DO(ScDoTlvImpl scdo) {
		scdos.add(scdo);
	}

	public AmDoTlvImpl getAM_DO() { return amdo; }
	public int getSC_DOCount() { return scdos.size(); }
	/**
	 * The list is raw, so this cast holds because addSC_DO is the only way in; a bad index throws
	 * from the list.
	 */
	public ScDoTlvImpl getSC_DO(int index) { return (ScDoTlvImpl)scdos.get(index); }
	
}
