package com.cytador.simulation.iso7816;

import com.cytador.simulation.impl.iso7816.CommandUtils;

/**
 * Generic implementation of ISOCommand interface.
 */
public class GenericISOCommand extends BasicISOCommand {

    /**
     * Creates a generic ISO7816 command by parsing a command APDU.
     *
     * @param commandApdu the command APDU bytes
     */
    public GenericISOCommand(byte[] commandApdu) {
        // Delegates to the copy constructor, so the parsed command's fields are copied with fresh
        // range checks.
        this(CommandUtils.parseISOCommand(commandApdu));
    }

    /**
     * Constructor which generates default name.
     */
    public GenericISOCommand() {
        this("Generic Command");
    }

    /**
     * Creates a generic ISO7816 command with the supplied description.
     *
     * @param description for this generic ISO 7816 command
     */
    public GenericISOCommand(String description) {
        // Passing false leaves Le absent; P1 and P2 are already 0 by default, so the two calls
        // below only make this explicit.
        super(description, 0x00, 0x00, false);
        setP1(0x00);
        setP2(0x00);
    }

    /**
     * Creates a generic ISO7816 command with supplied ISO7816 fields.
     * autoLc is true.
     *
     * @param name    description of command
     * @param cla     command class byte
     * @param ins     instruction identifying this command
     * @param expectResponseData a Le was expected when issuing the command
     */
    public GenericISOCommand(String name, int cla, int ins, boolean expectResponseData) {
        super(name, cla, ins, expectResponseData);
    }

    /**
     * Creates a generic ISO7816 command which is a cloned instance of the provided ISOCommand.
     * autoLc is true.
     *
     * @param isoCommand to construct this ISO7816 command from
     */
    public GenericISOCommand(ISOCommand isoCommand) {
        // False is passed here so Le is copied only when the source actually has one, below.
        super(isoCommand.getName(), isoCommand.getCla(), isoCommand.getIns(), false);
        setP1(isoCommand.getP1());
        setP2(isoCommand.getP2());
        if (isoCommand.hasCommandData()) {
            byte[] commandData = isoCommand.getCommandData();
            // A source may claim command data yet return null; in that case Lc is not copied.
            if (commandData != null) {
                // Cloned so this copy does not share the source's array, because setCommandData
                // stores its argument directly.
                setCommandData(commandData.clone());
            }
        }
        if (isoCommand.hasResponseData()) {
            setLe(isoCommand.getLe());
        }
    }

    /**
     * Sets the description of the command.
     *
     * @param name for string representation
     * @return this instance
     */
    public GenericISOCommand name(String name) {
        setName(name);
        return this;
    }

    /**
     * Sets the command class.
     *
     * @param cla command's Class
     * @return this instance
     */
    public GenericISOCommand cla(int cla) {
        setCla(cla);
        return this;
    }

    /**
     * Sets the Instruction which can be any value. Excluding the logical channel bits
     *
     * @param ins command instruction
     * @return this instance
     */
    public GenericISOCommand ins(int ins) {
        setIns(ins);
        return this;
    }

    /**
     * Sets the parameter byte 1 which can be any value.
     *
     * @param p1 command's parameter 1 byte
     * @return this instance
     */
    public GenericISOCommand p1(int p1) {
        setP1(p1);
        return this;
    }

    /**
     * Sets the parameter byte 2 which can be any value.
     *
     * @param p2 command's parameter 2 byte
     * @return this instance
     */
    public GenericISOCommand p2(int p2) {
        setP2(p2);
        return this;
    }

    /**
     * Sets the Lc value.
     *
     * @param lc command critical parameter as defined by command
     * @return this instance
     */
    public GenericISOCommand lc(int lc) {
        setLc(lc);
        return this;
    }

    /**
     * Sets the command data and sets Lc to commandData.length if isAutoLc() == true.
     *
     * @param commandData for this command
     * @return this instance
     */
    public GenericISOCommand data(byte[] commandData) {
        setCommandData(commandData);
        return this;
    }

    /**
     * Set expect response data
     * Sets Le field required by protocol in the outgoing request
     *
     * @param le response data length
     * @return this instance
     */
    public GenericISOCommand le(int le) {
        setLe(le);
        return this;
    }

    /**
     * Indicate no command data is present in this request
     *
     * @return this instance
     */
    public GenericISOCommand noData() {
        removeCommandData();
        return this;
    }

    /**
     * Indicate no Le field is present in this request
     *
     * @return this instance
     */
    public GenericISOCommand noLe() {
        removeLe();
        return this;
    }

    /**
     * Indicate no Lc field is present in this request
     *
     * @return this instance
     */
    public GenericISOCommand noLc() {
        removeLc();
        return this;
    }

    /**
     * Widens to public so callers of the fluent API can switch autoLc before calling data().
     */
    @Override
    public void setAutoLc(boolean autoLc) {
        super.setAutoLc(autoLc);
    }

    @Override
    public boolean isAutoLc() {
        return super.isAutoLc();
    }

    @Override
    public String toString() {
        String text = super.toString();
        text += " autoLc = " + super.isAutoLc();
        return text;
    }

    /**
     * Sets the logical channel on the class byte.
     *
     * @param channel between 0 and 19
     * @return this instance
     */
    public GenericISOCommand channel(int channel) {
        setChannel(channel);
        return this;
    }

}
