package com.cytador.applications.threeg.elementscript;

import aspects.applications.threeg.terminal.T0Control;
import aspects.applications.threeg.terminal.ThreeGTerminalScript;

import com.cytador.certificate.Certificate;
import com.cytador.elementscript.ScriptElementHolder;
import com.cytador.elementscript.ScriptElementRunner;
import com.cytador.framework.licensing.api.AllLicenseCheck;
import com.cytador.framework.licensing.api.LicenseChecker;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.List;

public abstract class ThreeGScriptElementRunnerParentScript extends ThreeGTerminalScript {    
  
  /**
   * Classpath resource holding the serialized list of this suite's script element holders.
   */
  private final String scriptResourceName;
  /**
   * Optional classpath resource holding the shared loader and cleaner holders. When it is null,
   * only the suite's own script runs.
   */
  private final String globalScriptResourceName;
  
  public ThreeGScriptElementRunnerParentScript(String scriptResourceName, String globalScriptResourceName){
    this.scriptResourceName = scriptResourceName;
    this.globalScriptResourceName = globalScriptResourceName;
  }

  /**
   * The returned token must equal the value compared in runScript, or the suite only records a
   * license failure and stops.
   */
  public abstract String canRun();

  /** Load the ScriptElements from the resource scriptResource and the global script element holder from globalScriptResourceName.
   *  Run the loader as the first script. Then run the scriptResource script. Lastly run the cleaner script.
   */
  protected void run() {
    //Check the license before running the test cases
    LicenseChecker.getInstance().checkAndRun(new Runnable(){
      // The script runs only from inside the license checker's callback, so nothing executes
      // unless checkAndRun invokes it.
      public void run(){
        runScript();
      }
    }, AllLicenseCheck.INSTANCE);
  }
  
  /** This method will check if the test suite is licensed first before running the test cases.
   *  @see #run()
   */
  private void runScript(){
    // Stays null when no global resource is configured, and the loader and cleaner steps are then
    // skipped.
    List<ScriptElementHolder> globalLoaderCleanerScripts = null;
    
    //Load the entire global loader and cleaner scripts
    if(globalScriptResourceName!=null){
      //Load the entire test to be run from file or jar.
      InputStream inputStream = ThreeGScriptElementRunnerParentScript.class.getResourceAsStream(globalScriptResourceName);
      // getResourceAsStream returns null for a missing resource, so fail early with the resource
      // name.
      if(inputStream==null){
        throw new IllegalStateException("Can't find the "+globalScriptResourceName+" script.");
      }
    
      ObjectInputStream objectInputStream = null;
      try{
        objectInputStream = new ObjectInputStream(new BufferedInputStream(inputStream));
        // The resource must hold a serialized List of ScriptElementHolder. The cast is unchecked,
        // so a wrong element type only fails later, when the list is iterated.
        globalLoaderCleanerScripts = (List<ScriptElementHolder>) objectInputStream.readObject();      
      }catch(IOException e){
        throw new IllegalStateException("IOException. Can't load the "+globalScriptResourceName+" script.\n"+e.getCause());
      }catch(ClassNotFoundException e){
        throw new IllegalStateException("ClassNotFoundException .Can't load the "+globalScriptResourceName+" script.\n"+e.getCause());
      }finally{
        // Closing the object stream also closes the buffered stream and the resource stream
        // underneath it.
        if(objectInputStream!=null){
          try{
            objectInputStream.close();
          }catch(IOException e){        
              throw new IllegalStateException("IOException. Can't close the "+globalScriptResourceName+" script.\n"+e.getCause());
          }
        }
      }
    }
    
    //Load the entire test to be run from file or jar.
    InputStream inputStream = ThreeGScriptElementRunnerParentScript.class.getResourceAsStream(scriptResourceName);
    // A missing suite resource is fatal, just as a missing global resource is.
    if(inputStream==null){
      throw new IllegalStateException("Can't find the "+scriptResourceName+" script.");
    }
    
    //Use a list of Script Element Holder for the scripts within the current package
    List<ScriptElementHolder> scriptElementHolders = null;
    ObjectInputStream objectInputStream = null;
    try{
      objectInputStream = new ObjectInputStream(new BufferedInputStream(inputStream));
      scriptElementHolders = (List<ScriptElementHolder>) objectInputStream.readObject();      
    }catch(IOException e){
      throw new IllegalStateException("IOException. Can't load the "+scriptResourceName+" script.\n"+e.getCause());
    }catch(ClassNotFoundException e){
      throw new IllegalStateException("ClassNotFoundException. Can't load the "+scriptResourceName+" script.\n"+e.getCause());
    }finally{
      if(objectInputStream!=null){
        try{
          objectInputStream.close();
        }catch(IOException e){        
            throw new IllegalStateException("IOException. Can't close the "+scriptResourceName+" script.\n"+e.getCause());
        }
      }
    }
    
    //Run the test only after checking the license
    Certificate certificate = getCertificate();            
    // Both resources are deserialized before this check, so a missing or corrupt resource is
    // reported even on an unlicensed installation.
    if(!canRun().equals("as76235%&^GHG")){      
      certificate.addTestFail("License Check", "The test suite doesn't appear to be licensed.\nPlease use the License Manager to license this product.");
      return;
    }    
      
    //Create a ScriptElementRunner. Use the ThreeGScriptElementRunnerPlugin as an argument to the ScriptElementRunner.
    ScriptElementRunner scriptElementRunner = new ScriptElementRunner(new ThreeGScriptElementRunnerPlugin(this));    
    
    //Run the Loader, Script Element Holder Objects, and Cleaner
    if(globalLoaderCleanerScripts!=null){
      // The global list must hold at least two entries: index 0 is the loader and index 1 is the
      // cleaner. A shorter list throws here or at the cleaner step. A null entry skips that step.
      ScriptElementHolder loaderScriptElementHolder = globalLoaderCleanerScripts.get(0);      
      if(loaderScriptElementHolder!=null){                
        certificate.section(loaderScriptElementHolder.getTypeOfScript());        
        scriptElementRunner.runScript(loaderScriptElementHolder.getScriptElements());
      }
    }
    // Each holder gets its own certificate section, named by its script type, and the holders run
    // in list order.
    for (ScriptElementHolder holder : scriptElementHolders) {
      certificate.section(holder.getTypeOfScript());
      scriptElementRunner.runScript(holder.getScriptElements());
    }
    
    if(globalLoaderCleanerScripts!=null){
      // The cleaner runs only after every suite holder has completed without throwing.
      ScriptElementHolder cleanerScriptElementHolder = globalLoaderCleanerScripts.get(1);      
      if(cleanerScriptElementHolder!=null){                
        certificate.section(cleanerScriptElementHolder.getTypeOfScript());        
        scriptElementRunner.runScript(cleanerScriptElementHolder.getScriptElements());
      }
    }    
    
    //Turn AutoGetResponse and AutoResend on
    T0Control t0Control = getT0Control();
    // Auto get-response and auto-resend are switched back on after all scripts, so the terminal is
    // left in this mode for whatever runs next.
    if (t0Control != null) {
      t0Control.setAutoGetResponse(true);
      t0Control.setAutoResend(true);
    }    
  }  
}
