/*
 * Holds one data value as a string, with text giving its meaning and help, plus text for suggested
 * set, get and verify functions and help for each. Every field is public and starts as one of the
 * fixed placeholder strings until it is overwritten. The setData overloads overwrite data and
 * then, depending on the overload, meaning and help.
 */
package aspects.configuration.apdu;

/**
 * Cartridge: Command: Data structure class. Stores data and a meaning for that data.
 * @see CCommand
 */
public
class CDataField
{
       private static final String noData = "Uninitialised";
       private static final String noHelp = "No help provided";
       private static final String noMeaning = "No meaning provided";
       private static final String noFunction = 
           "// No suggested function";
       private static final String noFunctionHelp = "No help for function";

       public String data                      = noData;
       public String meaning                   = noMeaning;
       public String help                      = noHelp;
       public String setFunction               = noFunction;
       public String setFunctionHelp           = noFunctionHelp;
       public String getFunction               = noFunction;
       public String getFunctionHelp           = noFunctionHelp;
       public String verifyFunction            = noFunction;
       public String verifyFunctionHelp        = noFunctionHelp;

       /**
        * Final, so subclasses cannot change it. It shows only data, meaning and help. With the
        * defaults it gives "[ data (Uninitialised) means: No meaning provided,No help provided]".
        */
       @Override
       public final String toString()
       {
              return "[ data (" + data + ") means: " + meaning + "," + help + "]";
       }

       public void setData( String data )
       {
              this.data = data;
       }

       /**
        * Help is left as it was, not reset to its placeholder.
        */
       public void setData( String data, String meaning )
       {
              this.data = data;
              this.meaning = meaning;
       }

       public void setData( String data, String meaning, String help )
       {
              this.data = data;
              this.meaning = meaning;
              this.help = help;
       }

       public void setMeaning( String meaning )
       {
              this.meaning = meaning;
       }

       public void setHelp( String help )
       {
              this.help = help;
       }
}
