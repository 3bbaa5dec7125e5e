package aspects.applications.threeg.elements;

import aspects.structure.data.ByteDI;

class DataCodingScheme extends ByteDI {
    static final long serialVersionUID = 5850239565914724842L;

    DataCodingScheme() {
        this((byte) 0x00);
    }

    DataCodingScheme(byte dcs) {
        super("TP Data Coding Scheme", null);
        setValue(dcs);
    }

    /**
     * The class is read from the low two bits only for group 00xx with the class-present bit 0x10
     * set and group 1111; anything else gives -1.
     */
    int getMessageClass() {
        int msgClass = -1;
        int localDCS = this.toByte();

        if ((localDCS & 0xd0) == 0x10 || (localDCS & 0xf0) == 0xf0)
            msgClass = (localDCS & 0x03);

        return msgClass;
    }
}
