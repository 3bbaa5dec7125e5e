package com.cytador.iso7816;

/**
 * Basic mutable {@link CommandApdu}. A command without an Lc or Le field holds -1 for it, and a command without data
 * holds null data, as {@link CommandApdu} describes.
 */
public class BasicCommandApdu implements CommandApdu {

    private byte cla;
    private byte ins;
    private byte p1;
    private byte p2;
    /**
     * The -1 defaults mean a new command has no Lc or Le field until one is set.
     */
    private int lc = -1;
    private byte[] commandData;
    private int le = -1;

    /**
     * Creates a command with a zero header and no Lc, data or Le.
     */
    public BasicCommandApdu() {
    }

    /**
     * Copies the fields of the given command.
     */
    public BasicCommandApdu(CommandApdu commandApdu) {
        this.cla = commandApdu.getCla();
        this.ins = commandApdu.getIns();
        this.p1 = commandApdu.getP1();
        this.p2 = commandApdu.getP2();
        this.lc = commandApdu.getLc();
        // setCommandData clones the array, so this command never shares a data array with the
        // command it copies.
        setCommandData(commandApdu.getCommandData());
        this.le = commandApdu.getLe();
    }

    /**
     * Case 1: header only.
     */
    public static CommandApdu createCase1CommandApdu(int cla, int ins, int p1, int p2) {
        return createHeader(cla, ins, p1, p2);
    }

    /**
     * Case 2: header and Le.
     */
    public static CommandApdu createCase2CommandApdu(int cla, int ins, int p1, int p2, int le) {
        BasicCommandApdu apdu = createHeader(cla, ins, p1, p2);
        apdu.setLe(le);
        return apdu;
    }

    /**
     * Case 3: header, Lc and data; Lc is the length of the data.
     */
    public static CommandApdu createCase3CommandApdu(int cla, int ins, int p1, int p2, byte[] commandData) {
        BasicCommandApdu apdu = createHeader(cla, ins, p1, p2);
        // Lc comes from the array length, so 5 data bytes give Lc 5, and null data throws
        // NullPointerException.
        apdu.setLc(commandData.length);
        apdu.setCommandData(commandData);
        return apdu;
    }

    /**
     * Case 4: header, Lc, data and Le.
     */
    public static CommandApdu createCase4CommandApdu(int cla, int ins, int p1, int p2, int lc, byte[] commandData,
            int le) {
        BasicCommandApdu apdu = createHeader(cla, ins, p1, p2);
        // Unlike case 3, Lc is stored as given and not taken from the data length.
        apdu.setLc(lc);
        apdu.setCommandData(commandData);
        apdu.setLe(le);
        return apdu;
    }

    private static BasicCommandApdu createHeader(int cla, int ins, int p1, int p2) {
        BasicCommandApdu apdu = new BasicCommandApdu();
        // setCla takes an int and keeps the low 8 bits itself; the other setters take bytes, so
        // their ints are cast here, and 0x1A4 becomes 0xA4.
        apdu.setCla(cla);
        apdu.setIns((byte) ins);
        apdu.setP1((byte) p1);
        apdu.setP2((byte) p2);
        return apdu;
    }

    @Override
    public byte getCla() {
        return cla;
    }

    /**
     * @param cla the class byte; only the low 8 bits are used.
     */
    public void setCla(int cla) {
        this.cla = (byte) cla;
    }

    @Override
    public byte getIns() {
        return ins;
    }

    public void setIns(byte ins) {
        this.ins = ins;
    }

    @Override
    public byte getP1() {
        return p1;
    }

    public void setP1(byte p1) {
        this.p1 = p1;
    }

    @Override
    public byte getP2() {
        return p2;
    }

    public void setP2(byte p2) {
        this.p2 = p2;
    }

    @Override
    public int getLc() {
        return lc;
    }

    /**
     * @param lc the Lc value, or -1 for no Lc field.
     */
    public void setLc(int lc) {
        this.lc = lc;
    }

    @Override
    public byte[] getCommandData() {
        // Returns a fresh copy on each call, so callers cannot change the stored data through it.
        return commandData == null ? null : commandData.clone();
    }

    /**
     * @param commandData the command data, or null for none. The array is copied.
     */
    public void setCommandData(byte[] commandData) {
        this.commandData = commandData == null ? null : commandData.clone();
    }

    @Override
    public int getLe() {
        return le;
    }

    /**
     * @param le the Le value, or -1 for no Le field.
     */
    public void setLe(int le) {
        this.le = le;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("BasicCommandApdu{");
        // Masking with 0xFF prints a byte such as (byte) 0x80 as "80" rather than "ffffff80".
        text.append("cla=").append(Integer.toHexString(cla & 0xFF));
        text.append(", ins=").append(Integer.toHexString(ins & 0xFF));
        text.append(", p1=").append(Integer.toHexString(p1 & 0xFF));
        text.append(", p2=").append(Integer.toHexString(p2 & 0xFF));
        text.append(", lc=").append(lc);
        // -1 stands for no data, like the -1 used for an absent Lc or Le.
        text.append(", dataLength=").append(commandData == null ? -1 : commandData.length);
        text.append(", le=").append(le);
        return text.append('}').toString();
    }
}
