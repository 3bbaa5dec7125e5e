package com.cytador.applications.gsm;

import aspects.applications.gsm.commands.ChangeCHVCommand;
import aspects.applications.gsm.commands.DisableCHVCommand;
import aspects.applications.gsm.commands.EnableCHVCommand;
import aspects.applications.gsm.commands.EnvelopeCommand;
import aspects.applications.gsm.commands.FetchCommand;
import aspects.applications.gsm.commands.GetResponseCommand;
import aspects.applications.gsm.commands.IncreaseCommand;
import aspects.applications.gsm.commands.InvalidateCommand;
import aspects.applications.gsm.commands.ReadBinaryCommand;
import aspects.applications.gsm.commands.ReadRecordCommand;
import aspects.applications.gsm.commands.RehabilitateCommand;
import aspects.applications.gsm.commands.RunGSMAlgorithmCommand;
import aspects.applications.gsm.commands.SeekCommand;
import aspects.applications.gsm.commands.SelectCommand;
import aspects.applications.gsm.commands.SleepCommand;
import aspects.applications.gsm.commands.StatusCommand;
import aspects.applications.gsm.commands.TerminalProfileCommand;
import aspects.applications.gsm.commands.TerminalResponseCommand;
import aspects.applications.gsm.commands.UnblockCHVCommand;
import aspects.applications.gsm.commands.UpdateBinaryCommand;
import aspects.applications.gsm.commands.UpdateRecordCommand;
import aspects.applications.gsm.commands.VerifyCHVCommand;
import aspects.configuration.CommandSet;

public class GSMCommands extends CommandSet {

    /**
     * Each field is assigned first and then registered with add, so the public fields and the set
     * refer to the same instances.
     */
    public GSMCommands() {

        Select = new SelectCommand();
        Status = new StatusCommand();
        ReadBinary = new ReadBinaryCommand();
        UpdateBinary = new UpdateBinaryCommand();
        ReadRecord = new ReadRecordCommand();
        UpdateRecord = new UpdateRecordCommand();
        Seek = new SeekCommand();
        Increase = new IncreaseCommand();
        VerifyCHV = new VerifyCHVCommand();
        ChangeCHV = new ChangeCHVCommand();
        DisableCHV = new DisableCHVCommand();
        EnableCHV = new EnableCHVCommand();
        UnblockCHV = new UnblockCHVCommand();
        Invalidate = new InvalidateCommand();
        Rehabilitate = new RehabilitateCommand();
        RunGSMAlgorithm = new RunGSMAlgorithmCommand();
        Sleep = new SleepCommand();
        GetResponse = new GetResponseCommand();
        TerminalProfile = new TerminalProfileCommand();
        Envelope = new EnvelopeCommand();
        Fetch = new FetchCommand();
        TerminalResponse = new TerminalResponseCommand();

        // The registration order is kept the same as the field assignments above; only add puts a
        // command in the set.
        add(Select);
        add(Status);
        add(ReadBinary);
        add(UpdateBinary);
        add(ReadRecord);
        add(UpdateRecord);
        add(Seek);
        add(Increase);
        add(VerifyCHV);
        add(ChangeCHV);
        add(DisableCHV);
        add(EnableCHV);
        add(UnblockCHV);
        add(Invalidate);
        add(Rehabilitate);
        add(RunGSMAlgorithm);
        add(Sleep);
        add(GetResponse);
        add(TerminalProfile);
        add(Envelope);
        add(Fetch);
        add(TerminalResponse);
    }

    /**
     * Get the name of this command set.
     * 
     * @return the name of the command set
     */
    @Override
    public String name() {
        // Identifies this command set by name.
        return "GSM";
    }

    /**
     * A " Select " command. This command enables to choose a directory or a file for the next command.
     */
    public SelectCommand Select;

    /**
     * A " Status " command. This command enables to get information concerning the current directory.
     */
    public StatusCommand Status;

    /**
     * A " ReadBinary " command. This command will read a string of byte from a transparent file.
     */
    public ReadBinaryCommand ReadBinary;

    /**
     * A " UpdateBinary " command. This command enables to write some bytes in a transparent file.
     */
    public UpdateBinaryCommand UpdateBinary;

    /**
     * A " ReadRecord " command. This command enables to read the contents of a whole record or a part of it in a record
     * structured EF.
     */
    public ReadRecordCommand ReadRecord;

    /**
     * A " UpdateRecord " command. This command enables to write the contents in a whole record or a part of it in a
     * record structured EF.
     */
    public UpdateRecordCommand UpdateRecord;

    /**
     * A " Seek " command.
     */
    public SeekCommand Seek;

    /**
     * A " Increase " command. This command enables to modify the contents of a cyclic record (add a record in the LIFO
     * mechanism). It enables also to get the updated contents.
     */
    public IncreaseCommand Increase;

    /**
     * A " VerifyCHV " command. This command enables to present a specific value (PIN or PIN2) to the SIM.
     */
    public VerifyCHVCommand VerifyCHV;

    /**
     * A " ChangeCHV " command. This command enables to change the value of a given password (PIN or PIN2) to a given
     * file.
     */
    public ChangeCHVCommand ChangeCHV;

    /**
     * A " DisableCHV " command. This command enables to disable the use of a given password (PIN or PIN2).
     */
    public DisableCHVCommand DisableCHV;

    /**
     * A " EnableCHV " command. This command enables to take into account the use of a given password (PIN or PIN2).
     */
    public EnableCHVCommand EnableCHV;

    /**
     * A " UnblockCHV " command. This command enables to assign a new value to a given password, the blocked password
     * will be unblocked.
     */
    public UnblockCHVCommand UnblockCHV;

    /**
     * A " Invalidate " command. This command enables to invalidate a selected file.
     */
    public InvalidateCommand Invalidate;

    /**
     * A " Rehabilitate " command. This command enables to make an invalidated EF operational.
     */
    public RehabilitateCommand Rehabilitate;

    /**
     * A " RunGSMAlgorithm " command. This command enables to generate triplets for a given random.
     */
    public RunGSMAlgorithmCommand RunGSMAlgorithm;

    /**
     * A " Sleep " command. This command is forbidden
     */
    public SleepCommand Sleep;

    /**
     * A " GetResponse " command.
     */
    public GetResponseCommand GetResponse;

    /**
     * A " TerminalProfile " command. This command enables to transmit a terminal profile to the UICC.
     */
    public TerminalProfileCommand TerminalProfile;

    /**
     * A " Envelope " command. This command C-APDU enables to transmit information to the UICC.
     */
    public EnvelopeCommand Envelope;

    /**
     * A "Fetch" command. This command C-APDU enables to retrieve the content of a proactive command from the SIM.
     */
    public FetchCommand Fetch;

    /**
     * A "TerminalResponse" command. This command C-APDU enables correct the execution of a sent proactive command.
     */
    public TerminalResponseCommand TerminalResponse;

}
