package com.cytador.applications.gsm.filesystem;

import aspects.configuration.apdu.CCommand;
import aspects.filesystem.CyclicFile;
import aspects.filesystem.DedicatedFile;
import aspects.filesystem.ElementaryFile;
import aspects.filesystem.File;
import aspects.filesystem.FileSystem;
import aspects.filesystem.FileSystemContext;
import aspects.filesystem.LinearFixedFile;
import aspects.filesystem.RecordOrientedFile;
import aspects.filesystem.TransparentFile;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;

import java.io.Serializable;

/**
 * The application data class is used to store data applicable
 * to a particular application.<br>
 */
public class ApplicationData implements Serializable
{

	private FileAccessControl access;
	
	private FileSystem fileSystem;
	
	/** The name of the root dedicated file. */
	private String fileSystemName;
	
	/** A reference to the policy table for use with the GSM file system. */
	private GSMFileAccess subscriberFileAccess;
	/** The file system context of the subscriber (useful to maintain
	    access history). */
	private FileSystemContext subscriberContext;
	
	/** Card Holder Verification 1 information. */
	private UCHV uchv1;
	private CHV1 chv1;

	/** Card Holder Verification 2 information. */
	private UCHV uchv2;
	private CHV chv2;

	private int ATRData[];
	
	/** Authentication Key. */
	private int[] Ki;

	private int clockStopMode;

	private SupplyVoltageIndication supplyVoltageIndication;

	private int algorithmFrequency;

/**
 * Create a new smart card application.<br> */
 
	public ApplicationData()
	{
		uchv1 = new UCHV();
		chv1 = new CHV1( uchv1 );
		uchv2 = new UCHV();
		chv2 = new CHV( uchv2 );		
		access = new FileAccessControl( this );
	}

/**
 * Sets the name of the file system used when converting from the
 * old obsolete GSM file system format.<br>
 * 
 * @param name Name of the file system.<br> */

	public void setFileSystemName( String name )
	{
		fileSystemName = name;
	}

/**
 * Converts a file system of the old obsolete GSM file system
 * format.<br>
 * 
 * @param gsmFileSystem Old GSM file system.<br> */

	public void convertFromOldObsoleteGSMFileSystem( GSMFileSystem gsmFileSystem )
	{
		// The file tree is built and installed first; setFileSystem() replaces the subscriber
		// context and access handler, so any earlier context is discarded.
		setFileSystem( (FileSystem) createFile( gsmFileSystem.masterFile,
			gsmFileSystem.masterFile ) );
		
		chv1.setValue( gsmFileSystem.CHV1Value );
		chv1.setInitialised( gsmFileSystem.CHV1Initialised );
		chv1.setAttemptsRemaining( gsmFileSystem.CHV1AttemptsRemaining );
		// Only CHV1 has an enabled flag; CHV2 is always enabled.
		chv1.setEnabled( gsmFileSystem.CHV1Enabled );
		chv2.setValue( gsmFileSystem.CHV2Value );
		chv2.setInitialised( gsmFileSystem.CHV2Initialised );
		chv2.setAttemptsRemaining( gsmFileSystem.CHV2AttemptsRemaining );
		uchv1.setValue( gsmFileSystem.UCHV1Value );
		uchv1.setInitialised( gsmFileSystem.UCHV1Initialised );
		uchv1.setAttemptsRemaining( gsmFileSystem.UCHV1AttemptsRemaining );
		uchv2.setValue( gsmFileSystem.UCHV2Value );
		uchv2.setInitialised( gsmFileSystem.UCHV2Initialised );
		uchv2.setAttemptsRemaining( gsmFileSystem.UCHV2AttemptsRemaining );

		// Only the first ATRLength entries are kept; ATRData in the source must be at least that
		// long or arraycopy throws.
		ATRData = new int[ gsmFileSystem.ATRLength ];
		System.arraycopy( gsmFileSystem.ATRData, 0, ATRData, 0, ATRData.length );
		Ki = gsmFileSystem.Ki;		
		setClockStopMode( gsmFileSystem.clockStopMode );
		setSupplyVoltageIndictation( gsmFileSystem.supplyVoltageIndication );
		setAlgorithmFrequency( gsmFileSystem.algorithmFrequency );		
	}

/**
 * Recursively creates dedicated and elementary files based on
 * the old obsolete GSM file system.<br>
 * 
 * @param masterFile Master file to recognise whether the current
 * file being processed is the master dedicated file.<br>
 * @param gsmFile The file to convert.<br>
 * @return A new file of a non-GSM tailored type.<br> */
 
	private File createFile( GSMFile masterFile, GSMFile gsmFile )
	{			
		File newFile = null;
		GSM_FCI fci;
		
		if ( gsmFile.dedicated )
		{
			// Create the (root) dedicated file
			DedicatedFile newDF;
			
			// Identity comparison: only the master file object itself becomes the FileSystem root,
			// which also carries the root dedicated file.
			if ( gsmFile == masterFile )
			{
				FileSystem fileSystem;
				
				// Calling its constructor the file will create the root dedicated file
				// automatically
				if ( fileSystemName != null )
					fileSystem = new FileSystem( fileSystemName );
				else
					fileSystem = new FileSystem();
					
				// Disable future cyclic name spaces
				fileSystem.setCyclicSelectPolicy( false );					
								
				newDF = fileSystem;
			}
			else
			{
				newDF = new DedicatedFile( gsmFile.ID, null );
			}
			
			// Set the DF's FCI
			GSM_DF_FCI dfFCI = new GSM_DF_FCI();
			
			// File type 1 marks the master file and 2 any other dedicated file in the FCI.
			if ( gsmFile == masterFile )
			{
				// Master file
				dfFCI.setFileType( (byte) 1 );
			}
			else
			{
				// Dedicated file
				dfFCI.setFileType( (byte) 2 );
			}
			
			dfFCI.setFileID( (short) gsmFile.ID );

			dfFCI.setGSMAppData( this );
			dfFCI.setFile( newDF );			

			// Get the total number of files under the current dedicated file
			int numberOfFilesUnderCurrent = gsmFile.getTotalFiles();

			// Create all files beneath this dedicated file
			for ( int i = 0; i < numberOfFilesUnderCurrent; i++ )
			{
				// Get file from DF
				GSMFile gsmChildFile = gsmFile.getFileAt( i );

				// A child the DedicatedFile refuses with IllegalArgumentException is dropped
				// silently and conversion continues with its siblings.
				try
				{
					// Add the file after it has been converted
					File newChildFile = createFile( masterFile, gsmChildFile );
					newDF.addFile( newChildFile );
				}
				catch ( IllegalArgumentException e )
				{
				}
			}

			newFile = newDF;
			fci = dfFCI;
		}
		else
		{
			// Create the FCI of an elementary file
			GSM_EF_FCI efFCI = new GSM_EF_FCI();
			fci = efFCI;

			// Create the elementary file
			if ( !gsmFile.linear )
			{
				// Get the data from the file
				int[] data = new int[ 0 ];
				
				// A transparent file without a first record converts to an empty data field of
				// length 0.
				try
				{
					data = gsmFile.getRecordAt( 0 );
				}
				catch ( Exception e )
				{
					// No data present in the file
				}
				
				// Create the new file
				ByteFieldDI byteField = new ByteFieldDI( "Data", NumericCoding.HEX,
					Conversions.toByteArray( data ) );
				newFile = new TransparentFile( gsmFile.ID, byteField );

				// Set the length; elementary file with transparent structure
				efFCI.setLength( data.length );
				efFCI.setFileType( (byte) 4 );
				efFCI.setStructureType( (byte) 0 );				
				efFCI.setFileID( (short) gsmFile.ID );
				efFCI.setFileStatus( gsmFile );
				efFCI.setFile( newFile );
			}
			else
			{
				// Find out the linear structure
				if ( gsmFile.cyclic )
				{
					int numberOfRecords = gsmFile.getTotalRecords();
					// A cyclic file must hold at least one record here; unlike the linear case, a
					// missing record 0 is not caught.
					int length = gsmFile.getRecordAt( 0 ).length;

					// Add length to EF_FCI; elementary file with cyclic structure
					efFCI.setLength( length * numberOfRecords );
					efFCI.setRecordLength( length );
					efFCI.setFileType( (byte) 4 );
					efFCI.setStructureType( (byte) 3 );
					efFCI.setFileID( (short) gsmFile.ID );
					efFCI.setFileStatus( gsmFile );

					CyclicFile cyclicFile = new CyclicFile( gsmFile.ID, gsmFile.recordSize, numberOfRecords );

					newFile = cyclicFile;
					efFCI.setFile( newFile );
					
					int[] data = null;					
					
					// Records are pushed newest-first from the last index down, so after the loop
					// record j of the source sits at position j+1, e.g. 3 records are inserted as
					// 3, 2, 1.
					for ( int j = numberOfRecords - 1; j >= 0; j-- )
					{
						data = gsmFile.getRecordAt( j );

						byte[] byteArray = Conversions.toByteArray( data );
						String recName = "Record " + ( j + 1 );
						
						cyclicFile.setNewFirstRecord( new ByteFieldDI( recName,
							NumericCoding.HEX, byteArray ) );
					}
				}
				else if ( gsmFile.linear && !gsmFile.cyclic )
				{
					int numberOfRecords = gsmFile.getTotalRecords();
					int length = 0;

					// Any missing record index aborts the structured build and falls back to an
					// empty LinearFixedFile, discarding records already added.
					try 
					{
						// Is to check whether the first record is present
						length = gsmFile.getRecordAt( 0 ).length;

						// Add length to EF_FCI; linear fixed structure
						efFCI.setLength( length * numberOfRecords );
						efFCI.setRecordLength( length );
						efFCI.setFileType( (byte) 4 );
						efFCI.setStructureType( (byte) 1 );
						efFCI.setFileID( (short) gsmFile.ID );
						efFCI.setFileStatus( gsmFile );

						// Linear fixed structure
						newFile = new LinearFixedFile( gsmFile.ID, gsmFile.recordSize );					
						efFCI.setFile( newFile );

						int[] data = null;					
						
						for ( int j = 0; j < numberOfRecords; j++ )
						{
							data = gsmFile.getRecordAt( j );

							byte[] byteArray = Conversions.toByteArray( data );
							
							( (LinearFixedFile) newFile ).addRecord( new ByteFieldDI(
								"Record" + ( j + 1 ), NumericCoding.HEX, byteArray ) );							
						}
					}
					catch ( ArrayIndexOutOfBoundsException e )
					{
						// No records present
						newFile = new LinearFixedFile( gsmFile.ID, gsmFile.recordSize );
						efFCI.setLength( 0 );
						efFCI.setRecordLength( gsmFile.recordSize );
						efFCI.setFileType( (byte) 4 );
						efFCI.setStructureType( (byte) 1 );
						efFCI.setFileID( (short) gsmFile.ID );
						efFCI.setFileStatus( gsmFile );
						efFCI.setFile( newFile );
					}				
				}
			}		

			// Create a security policy
			GSMSecurityPolicy policy = new GSMSecurityPolicy( access, efFCI );
			// Seek shares the read condition; the old format has no separate seek policy.
			policy.setSecurity( "read", gsmFile.readPolicy );
			policy.setSecurity( "seek", gsmFile.readPolicy );
			policy.setSecurity( "update", gsmFile.updatePolicy );
			policy.setSecurity( "increase", gsmFile.increasePolicy );
			policy.setSecurity( "invalidate", gsmFile.invalidatePolicy );
			policy.setSecurity( "rehabilitate", gsmFile.rehabilitatePolicy );
			newFile.addSecurityPolicy( policy );				
		}

		newFile.setFCI( fci );
		
		return newFile;
	}
	
/**
 * Converts the file system in the current application to a file system
 * of the old obsolete GSM file system format.<br> */
 
 	public GSMFileSystem convertToOldObsoleteGSMFileSystem()
 	{
 		// The root name is not carried over; the returned system is always named "Empty".
 		GSMFileSystem gsmFileSystem = new GSMFileSystem( "Empty" );
 		
 		gsmFileSystem.masterFile = createGSMFile( getFileSystem() );
 		
 		gsmFileSystem.CHV1Value = chv1.getValue();
 		gsmFileSystem.CHV1Initialised = chv1.isInitialised();
 		gsmFileSystem.CHV1AttemptsRemaining = chv1.getAttemptsRemaining();
 		gsmFileSystem.CHV1Enabled = chv1.isEnabled();
 		gsmFileSystem.CHV2Value = chv2.getValue();
 		gsmFileSystem.CHV2Initialised = chv2.isInitialised();
 		gsmFileSystem.CHV2AttemptsRemaining = chv2.getAttemptsRemaining();
 		gsmFileSystem.UCHV1Value = uchv1.getValue();
 		gsmFileSystem.UCHV1Initialised = uchv1.isInitialised();
 		gsmFileSystem.UCHV1AttemptsRemaining = uchv1.getAttemptsRemaining();
 		gsmFileSystem.UCHV2Value = uchv2.getValue();
 		gsmFileSystem.UCHV2Initialised = uchv2.isInitialised();
 		gsmFileSystem.UCHV2AttemptsRemaining = uchv2.getAttemptsRemaining();

 		// Copies into the target's existing ATRData array, which must already be at least as long
 		// as this ATR.
 		System.arraycopy( ATRData, 0, gsmFileSystem.ATRData, 0, ATRData.length );
		gsmFileSystem.ATRLength = ATRData.length;

 		gsmFileSystem.Ki = getKi();
 		
 		gsmFileSystem.clockStopMode = getClockStopMode();
 		gsmFileSystem.supplyVoltageIndication = getSupplyVoltageIndication();
 		gsmFileSystem.algorithmFrequency = getAlgorithmFrequency();
 		
 		return gsmFileSystem;
 	}
 	
 	private GSMFile createGSMFile( File file )
 	{
 		GSMFile newFile = null;
 		
 		if ( file instanceof DedicatedFile )
 		{ // Create a GSM dedicated file
 			DedicatedFile df = (DedicatedFile)file;
 			
 			newFile = new GSMFile( df.getFileID(), null );
 			newFile.dedicated = true;
 			// Add all files under current
 			int numberOfFilesUnderCurrent = df.getNumberOfFiles();
 			
 			// Index is 1-based in the loop but getFile() is 0-based, hence i - 1.
 			for ( int i = 1; i <= numberOfFilesUnderCurrent; i++ )
			{
				File childFile =  df.getFile( i - 1 );
				GSMFile newChildFile = createGSMFile( childFile );
				newChildFile.parent = newFile;
				newFile.addFile( newChildFile );
			}
 		}
 		else
 		{ // Create a GSM elementary file
 			ElementaryFile ef = (ElementaryFile)file;
 			newFile = new GSMFile( ef.getFileID(), null );
 			newFile.dedicated = false;
 			
 			// Retrieve the file status
 			GSM_EF_FCI fci = (GSM_EF_FCI) file.getFCI();
 			newFile.invalidated = fci.isInvalidated();
 			newFile.accessibleWhenInvalidated = fci.isAccessibleWhenInvalidated();
 			
 			// Retrieve the security policy
 			GSMSecurityPolicy policy = (GSMSecurityPolicy)ef.getCurrentSecurityPolicy();
 			byte[] accessConditions = policy.getAccessConditions();
 			
			// Access conditions pack two 4-bit levels per byte: byte 0 holds read (high nibble)
			// and update (low), byte 1 high nibble increase, byte 2 rehabilitate (high) and
			// invalidate (low). E.g. 0x21 gives read 2, update 1.
			newFile.updatePolicy = accessConditions[ 0 ] & 0x0F;
 			newFile.readPolicy = ( accessConditions[ 0 ] & 0xF0 ) >> 4;
 			newFile.increasePolicy = ( accessConditions[ 1 ] & 0xF0 ) >> 4;
 			newFile.invalidatePolicy = accessConditions[ 2 ] & 0x0F;
 			newFile.rehabilitatePolicy = ( accessConditions[ 2 ] & 0xF0 ) >> 4;
 			
 			if ( ef instanceof TransparentFile )
 			{
 				TransparentFile tf = (TransparentFile)ef;
 				newFile.linear = false;
 				
 				byte[] data = tf.getData().toByteArray();
 				int[] gsmData = CCommand.byteArrayToIntArray( data );
 				newFile.recordSize = gsmData.length;
 				newFile.appendRecord( gsmData );
 			}
 			else
			{
				RecordOrientedFile rof = (RecordOrientedFile)ef;
				newFile.linear = true;
				newFile.cyclic = rof instanceof CyclicFile;
 				
 				// Records are read with 1-based indices; recordSize ends up as the length of the
 				// last record.
 				for ( int i = 1; i <= rof.getNumberOfRecords(); i++ )
				{
 					byte[] data = rof.getRecord( i ).toByteArray();
 					int[] gsmData = CCommand.byteArrayToIntArray( data );
 					newFile.recordSize = gsmData.length;
 					newFile.appendRecord( gsmData );					
				}
 			}
 		}
 		
 		return newFile;
 	}

/**
 * Reset CHV's and Unblock CHV's. */
 	
	public void reset()
	{
		// Throws NullPointerException if no file system has been set, since the access handler is
		// created in setFileSystem().
		subscriberFileAccess.reset();

		uchv1.reset();
		chv1.reset();
		uchv2.reset();
		chv2.reset();		
	}

/**
 * Returns the (subscriber) file system.<br> */
 
	public FileSystem getFileSystem()
	{
		return fileSystem;
	}

/**
 * Sets the subscriber's file system.<br>
 * 
 * @param newFS New subscriber application's file system.<br> */
 
	public void setFileSystem( FileSystem newFS )
	{
		fileSystem = newFS;

		// Create a context for the new file system
		subscriberContext = new FileSystemContext( fileSystem );

		// Set the global file permission handler for the file system
		subscriberFileAccess = new GSMFileAccess( subscriberContext );
		
		fileSystem.setDefaultFileAccess( subscriberFileAccess );
	}

/**
 * Returns the GSM file access mechanism.<br> */
 
	public GSMFileAccess getGSMFileAccess()
	{
		return subscriberFileAccess;
	}

/**
 * Returns the currently selected file's address in the smart card file system
 * for this subscriber.<br> */
 
	public int getFileID()
	{
		// Requires a file system to have been set; otherwise the context is null.
		return getSubscriberContext().getCurrentFile().getFileID();
	}

/**
 * Returns the address of the dedicated file that contains the currently selected 
 * file in the smart card file system for this subscriber.<br> */
 
	public int getParentFileID()
	{
		return getSubscriberContext().getCurrentDedicatedFile().getFileID();
	}

/**
 * The context relating to the access of the subscriber application's file system.<br> */
 
	public FileSystemContext getSubscriberContext()
	{
		return subscriberContext;
	}
	
/** 
 * Sets the newly generated Answer To Reset for this smart card.<br>
 * 
 * @param ATRData Answer To Reset data.<br> */
 
	public void setATRData( int[] ATRData )
	{
		this.ATRData = ATRData;		
	}
	
/**
 * The Answer To Reset for this smart card.<br> */

	public int[] getATR()
	{
		return ATRData;
	}

/**
 * Sets the key used in authentication.<br>
 * 
 * @param ki Authentication key.<br> */

	public void setKi( int[] ki )
	{
		this.Ki = ki;
	}

/**
 * Returns the key used in authentication.<br> */
 	
	public int[] getKi()
	{
		return Ki;
	}

/**
 * Gets the clock stop mode.<br>
 * 
 * @return Clock stop mode.<br> */

	public int getClockStopMode()
	{
		return clockStopMode;
	}

/**
 * Gets the supply voltage indication.<br>
 * 
 * @return Supply voltage indication.<br> */

	public SupplyVoltageIndication getSupplyVoltageIndication()
	{
		return supplyVoltageIndication;
	}

/**
 * Gets the maximum frequency of algorithms with a given supply voltage.<br>
 * 
 * @return Maximum frequency of algorithms with a given supply voltage.<br> */

	public int getAlgorithmFrequency()
	{
		return algorithmFrequency;
	}

/**
 * Sets the clock stop mode for this smart card.<br>
 * 
 * @param mode Clock stop mode.<br> */
 
	public void setClockStopMode( int mode )
	{
		clockStopMode = mode;
	}

/**
 * Sets the supply voltage indication.<br>
 * 
 * @param indication Supply voltage indicator.<br> */

	public void setSupplyVoltageIndictation( SupplyVoltageIndication indication )
	{
		supplyVoltageIndication = indication;
	}

/**
 * Sets the maximum frequency of algorithms.<br>
 * 
 * @param frequency Maximum frequency of algorithms.<br> */

	public void setAlgorithmFrequency( int frequency )
	{
		algorithmFrequency = frequency;
	}

/**
 * The Card Holder Verification 1 facility.<br> */

	public CHV1 getCHV1()
	{
		return chv1;
	}

/**
 * The Card Holder Verification 2 facility.<br> */

	public CHV getCHV2()
	{
		return chv2;
	}

/**
 * Sets the CHV1's value.<br>
 * 
 * @param value CHV value.<br> */

	public void setCHV1Value( int[] value )
	{
		chv1.setValue( value );
	}

/**
 * Sets the CHV2's value.<br>
 * 
 * @param value CHV value.<br> */

	public void setCHV2Value( int[] value )
	{
		chv2.setValue( value );
	}

/**
 * Sets the UCHV1's value.<br>
 * 
 * @param value UCHV value.<br> */

	public void setUCHV1Value( int[] value )
	{
		uchv1.setValue( value );
	}
	
/**
 * Sets the UCHV2's value.<br>
 * 
 * @param value UCHV value.<br> */

	public void setUCHV2Value( int[] value )
	{
		uchv2.setValue( value );
	}
	
/**
 * Sets the status of the CHV1.<br>
 * 
 * @param init <code>True</code> if CHV1 has been initialised.<br> */

	public void setCHV1Initialised( boolean init )
	{
		chv1.setInitialised( init );
	}

/**
 * Sets the status of the CHV2.<br>
 * 
 * @param init <code>True</code> if CHV2 has been initialised.<br> */

	public void setCHV2Initialised( boolean init )
	{
		chv2.setInitialised( init );
	}
	
/**
 * Sets the status of the UCHV1.<br>
 * 
 * @param init <code>True</code> if UCHV1 has been initialised.<br> */

	public void setUCHV1Initialised( boolean init )
	{
		uchv1.setInitialised( init );
	}

/**
 * Sets the status of the UCHV2.<br>
 * 
 * @param init <code>True</code> if UCHV2 has been initialised.<br> */

	public void setUCHV2Initialised( boolean init )
	{
		uchv2.setInitialised( init );
	}
	
	/**
	 * Gets the CHV from its index number.<br>
	 * 
	 * @param chvIndex CHV index number; 1 = CHV1, 2 = CHV2.<br>
	 */

	public CHV getCHV( int chvIndex )
	{
		// Only CHV1 and CHV2 can be fetched by index; UCHVs have their own getters.
		if ( chvIndex == 1 )
		{
			return chv1;
		}
		else if ( chvIndex == 2 )
		{
			return chv2;
		}
		else
		{
			throw new IllegalArgumentException( "Invalid CHV index" );
		}
	}

/**
 * The UCHV1.<br> */
 
	public UCHV getUCHV1()
	{
		return uchv1;
	}
	
/**
 * The UCHV2.<br> */
 
	public UCHV getUCHV2()
	{
		return uchv2;
	}	
}
