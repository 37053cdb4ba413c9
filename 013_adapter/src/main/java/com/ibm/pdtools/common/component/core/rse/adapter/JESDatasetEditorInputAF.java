/*
 * Adapts a JES dataset editor input to a PDMVSConnection taken from the input's IHost adapter.
 * Before that, it reads the input's file as UTF-8 and fills the static faultIdList with every line
 * containing "IDI0003I". Each entry is prefixed with the latest name found between "----" markers,
 * then "--". Any throwable is logged and null is returned.
 */
package com.ibm.pdtools.common.component.core.rse.adapter;

import com.ibm.etools.zos.subsystem.jes.model.JESDatasetEditorInput;
import com.ibm.pdtools.common.component.core.integration.PDMVSConnection;
import com.ibm.pdtools.common.component.core.logging.PDLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.rse.core.model.IHost;

public class JESDatasetEditorInputAF implements IAdapterFactory
{

  public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE =   "© Copyright Acme Software 2017, 2023. All rights reserved. © Copyright Globex Systems 2013, 2017. All rights reserved.";
  private static final PDLogger           logger = PDLogger.get(JESDatasetEditorInputAF.class);
  
  /**
   * Replaced with a new list on every matching adapt call, so it holds only the latest input's
   * lines and is shared by all instances and callers.
   */
  public static List<String> faultIdList;

  private BufferedReader br;

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.core.runtime.IAdapterFactory#getAdapter(java.lang.Object,
   * java.lang.Class)
   */
  @SuppressWarnings("unchecked")
  @Override
  public <T extends Object> T getAdapter( Object adaptableObject, Class<T> adapterType )
  {
    try
    {
      if ((adaptableObject instanceof JESDatasetEditorInput) && adapterType == PDMVSConnection.class)
      {
        faultIdList = new ArrayList<>();
        JESDatasetEditorInput editorInput = (JESDatasetEditorInput) adaptableObject;
        IFile datasetFile = editorInput.getFile();
        BufferedReader br = null;
        try (InputStreamReader isr = new InputStreamReader(datasetFile.getContents(true),StandardCharsets.UTF_8);){
        	br = new BufferedReader(isr);
        	
        	String line="";
        	String jobName="";
			while ((line = br.readLine()) != null) {
				// Non-greedy, so group 1 is the text between the first two "----" runs. The name
				// carries over to later lines until a new marker appears, and lines before any
				// marker get an empty prefix; e.g. "----JOB1----" then "x IDI0003I y" gives
				// "JOB1--x IDI0003I y".
				Pattern p = Pattern.compile("----(.*?)----");
				Matcher m = p.matcher(line);
				if (m.find()) {
					jobName=m.group(1);		
				}
				if(line.contains("IDI0003I")) {					
					faultIdList.add(jobName+"--"+line);
				}
			}
        } 
      catch (CoreException|IOException e) {
	      // A read failure is only logged; the connection is still built, and the list keeps the
	      // lines read so far.
	      logger.error("An error occurred while loading the XMLMemento from the IFile: ", e);
	    }
        finally {
          if (br != null) {
            try {
              br.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
        }
        Object cObj = ((JESDatasetEditorInput) adaptableObject).getAdapter(IHost.class);
  
        // Inputs that give no IHost adapter yield null, though faultIdList has already been
        // refilled.
        if(!(cObj instanceof IHost ))return null;
    
        
        return (T) GetPortFromIhost.createConnectionFromHost((IHost)cObj);
      }
      return null;
    } catch (Throwable t)
    {
      logger.error(t);
      return null;
    }
  }

  /* (non-Javadoc)
   * @see org.eclipse.core.runtime.IAdapterFactory#getAdapterList()
   */
  @Override
  public Class<?>[] getAdapterList() { return new Class[] {JESDatasetEditorInput.class}; }

}
