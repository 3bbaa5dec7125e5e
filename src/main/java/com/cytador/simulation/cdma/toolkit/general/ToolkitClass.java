package com.cytador.simulation.cdma.toolkit.general;

/**
 * Class representing the different classes of toolkit applet
 */
public class ToolkitClass
{    
   private final String name;
   /**
    * The private constructor limits instances to the constants below, so identity comparison with
    * == is reliable.
    */
   private ToolkitClass(String name)
   {
      this.name = name;
   }
   
   @Override
   public String toString()
   {
      // The display name is the only state each constant carries; there are no ordinal or numeric
      // values.
      return name;
   }
   
   /** No support. */
   public static final ToolkitClass NO_SUPPORT = new ToolkitClass("No Support"); 

   /** Default support. */
   public static final ToolkitClass DEFAULT_SUPPORT = new ToolkitClass("Default Support");

   /** Class A */
   public static final ToolkitClass CLASS_A = new ToolkitClass("Class A");

   /** Class B. */
   public static final ToolkitClass CLASS_B = new ToolkitClass("Class B");

   /** Class C. */
   public static final ToolkitClass CLASS_C = new ToolkitClass("Class C");

   /** Class D. */
   public static final ToolkitClass CLASS_D = new ToolkitClass("Class D");

   /** Class E. */
   public static final ToolkitClass CLASS_E = new ToolkitClass("Class E");

   /** Class F. */
   public static final ToolkitClass CLASS_F = new ToolkitClass("Class F");

   /** Class G. */
   public static final ToolkitClass CLASS_G = new ToolkitClass("Class G");

   /** Class H. */
   public static final ToolkitClass CLASS_H = new ToolkitClass("Class H");

   /** Class I. */
   public static final ToolkitClass CLASS_I = new ToolkitClass("Class I");

}
