/*
 * Defines the Open Channel proactive command. Its type-of-command value is set during
 * initialisation, and its default data template lists a Bearer Description item followed by a
 * Buffer Size item. The template is built lazily on first request and then reused by this
 * instance, and getBearerDescription looks up the bearer item by its name.
 */
package com.cytador.cdma.toolkit.general.impl;

import aspects.structure.data.DataTemplate;

import com.cytador.simulation.cdma.toolkit.general.ProactiveCommand;
import com.cytador.simulation.cdma.toolkit.simpletlvs.BearerDescription;
import com.cytador.simulation.cdma.toolkit.simpletlvs.BufferSize;

public class BasicOpenChannel extends ProactiveCommand {

   /**
    * Built once by createTemplateInstance and then returned on every later call.
    */
   private ProactiveCommandTemplate template;
   public static final int CMD_TYPE = 0x40;

   public BasicOpenChannel() {
      super("Open Channel");
      initialise();
   }

   @Override
   protected void initialiseImpl() {
      super.initialiseImpl();
      setTypeOfCommand(CMD_TYPE);
   }

   @Override
   protected DataTemplate createDefaultTemplate() {
      return createTemplateInstance();
   }

   /**
    * Synchronized so that concurrent first calls cannot build two templates for the same command.
    */
   private synchronized DataTemplate createTemplateInstance() {
      if (template == null) {
         template = new ProactiveCommandTemplate();
         template.addDataItem(new BearerDescription());
         template.addDataItem(new BufferSize());
      }
      return template;
   }

   public BearerDescription getBearerDescription() {
      // The name string must match the one the BearerDescription item is found under, and the cast
      // assumes that item type.
      return (BearerDescription) find("Bearer Description");
   }
}
