package com.cytador.simulation.iso7816;

/**
 * This interface provides a view of a command header for a command that may only use T=0.
 * 
 *
 */
public interface T0CommandHeader {
    
    /**
     * Returns the CLA byte
     * @return  The cla byte of this command header
     */
    int getCla();
    
    /**
     * Returns the INS byte
     * @return  The ins byte of this command header
     */
    int getIns();
    
    /**
     * Returns the P1 byte
     * @return  The p1 byte of this command header
     */
    int getP1();
    
    /**
     * Returns the P2 byte
     * @return  The p2 byte of this command header
     */
    int getP2();
    
    /**
     * Returns the P3 byte
     * @return  The P3 byte of this command header
     */
    int getP3();

}
