/*
 * Builds an arbitrary ISO 7816 command on the ThreeGCommand base, either from scratch with CLA,
 * INS, P1 and P2 all zero, or by copying the header, command data and Le from an existing
 * ISOCommand. Each fluent method calls one base setter or remover and returns this, so calls can
 * be chained. toString adds the autoLc flag to the base description.
 */
package aspects.applications.threeg.terminal;

import com.cytador.simulation.iso7816.ISOCommand;

public class GenericCommand extends ThreeGCommand {

    public GenericCommand() {

        this("Generic Command");
    }

    public GenericCommand(final String name) {

        // The fourth argument is the response-data flag. It is false here, while the fixed
        // commands in this package pass true.
        super(name, 0 , 0, false);
        setP1(0);
        setP2(0);
    }

    public GenericCommand(final ISOCommand command) {

        super(command.getName(), command.getCla(), command.getIns(), false);
        setP1(command.getP1());
        setP2(command.getP2());
        if(command.hasCommandData()) {
            byte[] data = command.getCommandData();
            if(data != null) {
                // The array is cloned, so later changes to the source command's array do not reach
                // this command. A null array is skipped even when hasCommandData reports true.
                setCommandData((byte[])data.clone());
            }
        }
        // Le is copied only when the source expects response data. Otherwise the Le left by the
        // base constructor stays.
        if(command.hasResponseData()) {
            setLe(command.getLe());
        }
    }

    public GenericCommand name(final String name) {

        setName(name);
        return this;
    }

    public GenericCommand cla(final int cla) {

        setCla(cla);
        return this;
    }

    public GenericCommand ins(final int ins) {

        setIns(ins);
        return this;
    }

    public GenericCommand p1(final int p1) {

        setP1(p1);
        return this;
    }

    public GenericCommand p2(final int p2) {

        setP2(p2);
        return this;
    }

    public GenericCommand lc(final int lc) {

        setLc(lc);
        return this;
    }

    public GenericCommand data(final byte[] data) {

        setCommandData(data);
        return this;
    }

    public GenericCommand le(final int le) {

        setLe(le);
        return this;
    }

    public GenericCommand noData() {

        removeCommandData();
        return this;
    }

    public GenericCommand noLe() {

        removeLe();
        return this;
    }

    public GenericCommand noLc() {

        removeLc();
        return this;
    }
    public void setAutoLc(boolean autoLc) {

        super.setAutoLc(autoLc);
    }

    public boolean isAutoLc() {
        
        return super.isAutoLc();
    }

    public String toString() {
       
        // The result is the base text followed by the flag, for example "... autoLc = true".
        String text = super.toString();
       
        text += " autoLc = " + super.isAutoLc();
       
        return text;
    }

    public GenericCommand channel(final int channel) {

        setChannel(channel);
        return this;
    }
}
