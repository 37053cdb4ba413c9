/*
 * Fetches debugging profiles from a server over HTTP GET, one page at a time, and turns each XML
 * profile record into a map of field names to text values. The constructor runs the whole fetch at
 * once, taking host, user ID and password from the ConnectionDetails singleton and letting
 * DTCNUtilities build each page's URI and set up the connection. Each reply reports how many
 * records it holds; the loop asks for the next page while that count is ten or more and stops on a
 * shorter page, a failed reply or any exception. Failures are shown to the user in error dialogs
 * on the current display's active shell. The parsed maps collect in hmapList until getAllRows
 * hands them over and empties the list.
 */
package com.ibm.pdtools.debugtool.dtcn.util;

import com.ibm.pdtools.debugtool.dtcn.profile.Activator;
import com.ibm.pdtools.debugtool.dtcn.ui.util.LogManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.XMLMemento;

/** This class provides the methods to get the profiles from a given server. */
public class GetCicsProfiles
{
    /* ************************************************************************************ */
    /* Class Variables */
    /* ************************************************************************************ */
    public   static final String     COPY_RIGHT       = " Licensed Materials - Property "
                                                        + "of Sample Vendor 5655-W70: Debug Tool for z/OS "
                                                        + "Copyright Sample Vendor 2009, 2019 "
                                                        + "All Rights Reserved. US Government "
                                                        + "Users Restricted Rights - Use, duplication or disclosure "
                                                        + "restricted by GSA ADP Schedule Contract with Sample Vendor.";

    /**
     * Starting value for the comma-joined load and program name strings built for each profile
     * record.
     */
    private static final String      EMPTYSTRING      = new String();

    IPreferenceStore                 store            = Activator.getDefault().getPreferenceStore();

    /* ************************************************************************************ */
    /* Instance Variables */
    /* ************************************************************************************ */

    protected int                    profileIdx;

    /**
     * URL for the page being requested, rebuilt on every loop pass from the current profileIdx.
     */
    private URL                      url;
    /**
     * Connection for the current page; it is disconnected in the finally block at the end of every
     * pass, whether the request worked or failed.
     */
    private HttpURLConnection        connection;
    /**
     * Loop control for getProfiles: it is set by a short last page, a failed reply, an exception
     * or an empty host name.
     */
    private boolean                  allDone;

    /**
     * Holds one map per profile record, in the order the server returned them, across all pages of
     * one fetch; getAllRows empties it.
     */
    private Vector<HashMap<String, String>> hmapList = new Vector<HashMap<String, String>>(10);

    /* ************************************************************************************ */
    /* Constructors */
    /* ************************************************************************************ */

    /** Constructor. Retrieves the profiles from the server. */
    public GetCicsProfiles()
    {
        // The fetch runs inside the constructor, so building this object blocks until every page
        // has been read or the fetch has stopped on an error.
        getProfiles();
    }

    /* ************************************************************************************ */
    /* Methods */
    /* ************************************************************************************ */

    /** This will get all the profiles from a given server. */
    protected void getProfiles()
    {
        // Record positions start at 1, so the first request asks for records from position 1
        // onward.
        profileIdx = 1; // initialize profile starting index.
        // Reset so a repeat call to getProfiles fetches again instead of skipping the loop.
        allDone = false;

        // The user ID and password are joined with a colon into one string, which is passed
        // unchanged to the request-property helper on every page request.
        String encodedPassword = ConnectionDetails.getInstance().getUserId() + ":"
                + ConnectionDetails.getInstance().getPassword();

        LogManager.info("Retrieving Profiles ---------------- ");

        // No hostname specified; no request is sent.
        if (ConnectionDetails.getInstance().getHostname().isEmpty())
        {
            LogManager.info("   Empty host name --- No request being sent to retrieve profiles.");
            // With no host, the cleared list and the true flag make the loop below never run, so
            // getAllRows returns an empty vector.
            hmapList.clear();
            allDone = true;
        }

        // Each pass requests one page of records starting at profileIdx and decides from the reply
        // whether another pass is needed.
        while (!allDone)
        {
            // submit new request.
            String uri = DTCNUtilities.getConnURI(profileIdx);
            LogManager.info("GetCiscProfiles URI: " + uri);

            try
            {
                // DTCNUtilities builds the URI from the starting record position, so this URL
                // changes from page to page.
                url = new URL(uri);
            }
            catch (MalformedURLException e)
            {
                e.printStackTrace();
            }

            try
            {
                // Opening the connection does not contact the server yet; SSL settings and request
                // headers must be applied before the first call that reads the response.
                connection = (HttpURLConnection) url.openConnection();

                DTCNUtilities.configureSSL(connection);
                DTCNUtilities.setConnGetMethodRequestProperty(encodedPassword, connection);

                // Reading the status code is what sends the request. A 401 shows the credentials
                // dialog here, then control goes on to the reason-phrase check below.
                switch (connection.getResponseCode())
                {
                    case 401:
                        // The dialog holds a main error message with one detailed child status
                        // that tells the user how to correct the stored credentials.
                        org.eclipse.core.runtime.MultiStatus info = new org.eclipse.core.runtime.MultiStatus("com.ibm.pdtools.debugtool.dtcn",
                                IStatus.ERROR, "The userid or password entered is invalid or has expired.", null);
                        info.add(new Status(IStatus.ERROR, "com.ibm.pdtools.debugtool.dtcn",
                                "Ensure that you have the correct TSO userid and password by logging on to TSO. Then return and correct the TSO "
                                        + "credentials followed by clicking the Test Connection button using DTCN preferences."));
                        ErrorDialog.openError(Display.getCurrent().getActiveShell(), "DTCN Authentication", null, info);
                        break;
                    default:
                        break;
                }

                // Success is judged by the reason phrase "OK", compared without regard to case,
                // not by the numeric status, so a 200 reply with any other phrase goes to the
                // failure branch.
                if (connection.getResponseMessage().equalsIgnoreCase("OK"))
                {
                    // GET was successful
                    // -------------------------------------------
                    // Process result into a HashMap
                    InputStream inputStream = connection.getInputStream();
                    // The reply is decoded with the charset named in its Content-Type header, or
                    // UTF-8 when none is named.
                    BufferedReader buffReader = new BufferedReader(new InputStreamReader(inputStream, responseCharset(connection)));

                    StringBuilder sb = new StringBuilder();
                    String line;

                    // readLine drops line terminators, so the lines are joined with nothing
                    // between them; text that spans lines inside an element loses its line breaks.
                    while ((line = buffReader.readLine()) != null)
                    {
                        sb.append(line);
                    }

                    // The text is turned back into bytes and chars with UTF-8 on both sides.
                    InputStream is = new ByteArrayInputStream(sb.toString().getBytes(StandardCharsets.UTF_8));
                    BufferedReader br = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
                    // Parses the whole reply as one XML document; its root must hold a
                    // profilecount child and any number of profilerecord children.
                    XMLMemento profileMemento = XMLMemento.createReadRoot(br);

                    // Check to see if this is the last group of profiles, the profilecount element
                    // provides this info (if profilecount is less than the max profiles we retrieve
                    // in one request to the server, we must be done)
                    XMLMemento profilecountMemento = (XMLMemento) profileMemento.getChild("profilecount");
                    // A missing profilecount element or non-numeric text throws here; the general
                    // Exception handler below then ends the loop.
                    int numProfs = Integer.valueOf(profilecountMemento.getTextData()).intValue();

                    // do we need to go around again?
                    allDone = (numProfs < 10);
                    // Moves the start position past the records just counted, for example from 11
                    // to 21 after a page of 10.
                    profileIdx = profileIdx + numProfs;

                    IMemento[] profRecordMemento = profileMemento.getChildren("profilerecord");
                    if (profRecordMemento.length > 0)
                    {
                        for (int i = 0; i < profRecordMemento.length; i++)
                        {
                            // Each record gets its own map, and a key is added only when its
                            // element is present, so callers must handle keys that are absent from
                            // a map.
                            HashMap<String, String> hmap = new HashMap<String, String>();
                            if (profRecordMemento[i].getChild("profileid") != null)
                            {
                                hmap.put("profileid", profRecordMemento[i].getChild("profileid").getTextData());
                            }
                            if (profRecordMemento[i].getChild("transactionid") != null)
                            {
                                hmap.put("transactionid",
                                        profRecordMemento[i].getChild("transactionid").getTextData());
                            }
                            if (profRecordMemento[i].getChild("terminalid") != null)
                            {
                                hmap.put("terminalid", profRecordMemento[i].getChild("terminalid").getTextData());
                            }
                            // A record can hold several program elements; their load names and
                            // program names are gathered into separate comma-separated strings.
                            IMemento[] profProgramMemento = profRecordMemento[i].getChildren("program");
                            if (profProgramMemento.length > 0)
                            {
                                String lod = EMPTYSTRING;
                                String pgm = EMPTYSTRING;
                                for (int k = 0; k < profProgramMemento.length; k++)
                                {
                                    if (profProgramMemento[k].getChild("loadname") != null)
                                    {
                                        // Each name gets a trailing comma; programs lacking this
                                        // element add nothing, so the two strings can hold
                                        // different numbers of names.
                                        lod += profProgramMemento[k].getChild("loadname").getTextData() + ",";
                                    }
                                    if (profProgramMemento[k].getChild("pgmname") != null)
                                    {
                                        pgm += profProgramMemento[k].getChild("pgmname").getTextData() + ",";
                                    }

                                }
                                // remove last ',' from these strings before adding to hmap
                                if (!lod.isEmpty())
                                {
                                    // Drops the final comma. For programs with load names A and B,
                                    // where only the first has a program name P, the map gets
                                    // loadname "A,B" and pgmname "P".
                                    hmap.put("loadname", lod.substring(0, lod.length() - 1));
                                }
                                if (!pgm.isEmpty())
                                {
                                    hmap.put("pgmname", pgm.substring(0, pgm.length() - 1));
                                }
                            }
                            if (profRecordMemento[i].getChild("userid") != null)
                            {
                                hmap.put("userid", profRecordMemento[i].getChild("userid").getTextData());
                            }
                            if (profRecordMemento[i].getChild("netname") != null)
                            {
                                hmap.put("netname", profRecordMemento[i].getChild("netname").getTextData());
                            }
                            if (profRecordMemento[i].getChild("clientip") != null)
                            {
                                hmap.put("clientip", profRecordMemento[i].getChild("clientip").getTextData());
                            }
                            if (profRecordMemento[i].getChild("commareaoffset") != null)
                            {
                                hmap.put("commareaoffset",
                                        profRecordMemento[i].getChild("commareaoffset").getTextData());
                            }
                            if (profRecordMemento[i].getChild("commareadata") != null)
                            {
                                hmap.put("commareadata", profRecordMemento[i].getChild("commareadata").getTextData());
                            }
                            if (profRecordMemento[i].getChild("containername") != null)
                            {
                                hmap.put("containername", profRecordMemento[i].getChild("containername").getTextData());
                            }
                            if (profRecordMemento[i].getChild("containeroffset") != null)
                            {
                                hmap.put("containeroffset",
                                        profRecordMemento[i].getChild("containeroffset").getTextData());
                            }
                            if (profRecordMemento[i].getChild("containerdata") != null)
                            {
                                hmap.put("containerdata", profRecordMemento[i].getChild("containerdata").getTextData());
                            }
                            if (profRecordMemento[i].getChild("pmsysid") != null)
                            {
                                hmap.put("pmsysid", profRecordMemento[i].getChild("pmsysid").getTextData());
                            }
                            if (profRecordMemento[i].getChild("pmplatform") != null)
                            {
                                hmap.put("pmplatform", profRecordMemento[i].getChild("pmplatform").getTextData());
                            }
                            if (profRecordMemento[i].getChild("pmapplication") != null)
                            {
                                hmap.put("pmapplication", profRecordMemento[i].getChild("pmapplication").getTextData());
                            }
                            if (profRecordMemento[i].getChild("pmoperation") != null)
                            {
                                hmap.put("pmoperation", profRecordMemento[i].getChild("pmoperation").getTextData());
                            }
                            if (profRecordMemento[i].getChild("pmappvermaj") != null)
                            {
                                hmap.put("pmappvermaj", profRecordMemento[i].getChild("pmappvermaj").getTextData());
                            }
                            if (profRecordMemento[i].getChild("pmappvermin") != null)
                            {
                                hmap.put("pmappvermin", profRecordMemento[i].getChild("pmappvermin").getTextData());
                            }
                            if (profRecordMemento[i].getChild("pmappvermic") != null)
                            {
                                hmap.put("pmappvermic", profRecordMemento[i].getChild("pmappvermic").getTextData());
                            }
                            if (profRecordMemento[i].getChild("urmdeb") != null)
                            {
                                hmap.put("urmdeb", profRecordMemento[i].getChild("urmdeb").getTextData());
                            }
                            if (profRecordMemento[i].getChild("activation") != null)
                            {
                                hmap.put("activation", profRecordMemento[i].getChild("activation").getTextData());
                            }
                            if (profRecordMemento[i].getChild("trigger") != null)
                            {
                                hmap.put("trigger", profRecordMemento[i].getChild("trigger").getTextData());
                            }
                            if (profRecordMemento[i].getChild("level") != null)
                            {
                                hmap.put("level", profRecordMemento[i].getChild("level").getTextData());
                            }
                            if (profRecordMemento[i].getChild("promptlevel") != null)
                            {
                                hmap.put("promptlevel", profRecordMemento[i].getChild("promptlevel").getTextData());
                            }
                            if (profRecordMemento[i].getChild("sesstype") != null)
                            {
                                hmap.put("sesstype", profRecordMemento[i].getChild("sesstype").getTextData());
                            }
                            if (profRecordMemento[i].getChild("sessaddr") != null)
                            {
                                hmap.put("sessaddr", profRecordMemento[i].getChild("sessaddr").getTextData());
                            }
                            if (profRecordMemento[i].getChild("sessport") != null)
                            {
                                hmap.put("sessport", profRecordMemento[i].getChild("sessport").getTextData());
                            }
                            if (profRecordMemento[i].getChild("commandfile") != null)
                            {
                                hmap.put("commandfile", profRecordMemento[i].getChild("commandfile").getTextData());
                            }
                            if (profRecordMemento[i].getChild("preferencefile") != null)
                            {
                                hmap.put("preferencefile",
                                        profRecordMemento[i].getChild("preferencefile").getTextData());
                            }
                            if (profRecordMemento[i].getChild("eqaoptsfile") != null)
                            {
                                hmap.put("eqaoptsfile", profRecordMemento[i].getChild("eqaoptsfile").getTextData());
                            }
                            if (profRecordMemento[i].getChild("otheropts") != null)
                            {
                                hmap.put("otheropts", profRecordMemento[i].getChild("otheropts").getTextData());
                            }
                            // Each record's map is appended even when none of the known elements
                            // was present, giving an empty map in that case.
                            hmapList.add(hmap);
                        } // for-loop
                    } // profRecordMemento length > 0

                }
                else
                {
                    // GET returned abnormal response
                    allDone = true; // stop any additional requests

                    // No more pages are requested after a failed reply. A 401 was already reported
                    // above, so it is skipped here; a reply with an empty reason phrase gets no
                    // dialog at all.
                    if (connection.getResponseCode() != 401 && !connection.getResponseMessage().isEmpty())
                    {
                        org.eclipse.core.runtime.MultiStatus info = new org.eclipse.core.runtime.MultiStatus(
                                "com.ibm.pdtools.debugtool.dtcn",
                                IStatus.ERROR, connection.getResponseMessage(), null);
                        info.add(new Status(IStatus.ERROR, "com.ibm.pdtools.debugtool.dtcn",
                                "Refer to the Debug Tool API User's Guide and Reference for explanation of HTTP response status codes and reason phrases."));
                        // The dialog shows the server's reason phrase as the main message, with a
                        // child status pointing to the reference for status codes and phrases.
                        ErrorDialog.openError(Display.getCurrent().getActiveShell(), "DTCN Profile Manager", null, info);
                    }
                }

            }
            catch (UnknownHostException unknownHost)
            {
                // This handler must come before the IOException handler because
                // UnknownHostException is a subclass of IOException; all three handlers stop the
                // loop and print the stack trace.
                allDone = true; // don't continue processing URI requests
                unknownHost.printStackTrace();
            }
            catch (IOException iOException)
            {
                allDone = true; // don't continue processing URI requests
                iOException.printStackTrace();
            }
            catch (Exception e)
            {
                // Catches runtime failures such as bad XML or a missing or non-numeric
                // profilecount, so one bad page stops the fetch instead of escaping the
                // constructor.
                allDone = true; // don't continue processing URI requests
                e.printStackTrace();
            }
            finally
            {
                // The null check covers a first pass where openConnection threw before any
                // connection was set.
                if (connection != null)
                {
                    connection.disconnect();
                }
            }
        }
    }

    /** Returns the charset named in the reply's Content-Type, or UTF-8 when none is named. */
    private static String responseCharset(HttpURLConnection conn)
    {
        // getContentType returns null when the reply has no Content-Type header, which leads
        // straight to the UTF-8 default.
        String type = conn.getContentType();
        if (type != null)
        {
            // Content-Type parameters are separated by semicolons, so each part is trimmed and
            // checked for a charset parameter, matched without regard to case.
            for (String param : type.split(";"))
            {
                param = param.trim();
                if (param.toLowerCase().startsWith("charset="))
                {
                    // Drops the eight characters of "charset=" along with any quotes, so text/xml;
                    // charset="ISO-8859-1" gives ISO-8859-1. The first charset parameter found is
                    // the one used.
                    return param.substring(8).replace("\"", "").trim();
                }
            }
        }
        // An unknown or unsupported charset name returned above makes the reader constructor
        // throw, and getProfiles' exception handlers then end the fetch.
        return "UTF-8";
    }

    /**
     * Returns a copy of the hmapList, the returned vector of hashmaps
     * provides the details for each profile returned by the server.
     * and clear the hmapList
     * 
     * @return Vector of HashMap of profile key/values
     */
    public Vector<HashMap<String, String>> getAllRows()
    {
        // Vector.clone copies only the list, so the caller gets the same map objects that were
        // collected, in a new vector.
        Vector<HashMap<String, String>> profilesVec = (Vector<HashMap<String, String>>)hmapList.clone();

        // Clearing after the copy means a second call returns an empty vector unless getProfiles
        // has run again in between.
        hmapList.clear();

        if (!profilesVec.isEmpty())
        {
            LogManager.info("GetCicsProfile " + profilesVec.size() + " Entries: ");
            // Logs every returned map with all its keys and values, one log entry for the whole
            // vector.
            LogManager.info(profilesVec.toString());
            LogManager.info("*************************************************");
        }
        else
        {
            LogManager.info("GetCicsProfile Hashmap contains 0 Entries.");
        }
        return profilesVec;
    }

} // end class

// End of File
