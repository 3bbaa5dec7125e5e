package aspects.applications.gsm.elements;

import aspects.structure.data.ByteDI;

/** This class represents a data coding scheme. For the format of this
  * element, see GSM 03.40 */
class DataCodingScheme extends ByteDI
{
    static final long serialVersionUID = 2419042183850341214L;

/** Create a new instance of this class with value 0. */
    DataCodingScheme()
    {
	this ((byte) 0);
    }

/** Create a new instance of this class. */
    DataCodingScheme (byte dcs)
    {
	super ("TP Data Coding Scheme", null); // no particular encoding/decoding associated with this byte
	setValue(dcs);
    }

    int getMessageClass()
    {
        int msgClass = -1;
        int localDCS = this.toByte();
	// The class is the low two bits only for the general coding group (top two bits 00) with the
	// class-present bit 0x10 set, or the 0xF0 group; otherwise -1. The byte is sign extended, so
	// the 0xF0 test still works on negative values.
	if ((localDCS & 0xD0) == 0x10 || (localDCS & 0xF0) == 0xF0)
	msgClass =  localDCS & 3;

	return msgClass;
    }
}
