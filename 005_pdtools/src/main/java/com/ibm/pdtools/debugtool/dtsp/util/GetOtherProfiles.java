/*
 * Fetches one debug profile from a host repository over a shared socket connection and turns its
 * XML into a map from field name to text. Building the object runs the whole retrieval at once.
 * First it checks the connection and shows an error dialog if the socket is missing or closed.
 * Then it checks that the repository exists, sends a read request naming the repository and reads
 * the reply. It parses the reply as an XML memento into one map, which goes into a list that
 * getAllRows hands back and empties, so rows should be read once after construction.
 */
package com.ibm.pdtools.debugtool.dtsp.util;

import com.ibm.pdtools.common.component.core.util.PDUtils;
import com.ibm.pdtools.common.component.jhost.comms.NonBlockingSocketIOJhost;
import com.ibm.pdtools.common.component.jhost.util.Message;
import com.ibm.pdtools.common.component.jhost.util.NonBlockingSocketIOUtilsJhost;
import com.ibm.pdtools.debugtool.dtsp.profile.DtTags;
import com.ibm.pdtools.debugtool.dtsp.ui.util.LogManager;
import com.ibm.pdtools.debugtool.dtsp.util.messages.DTSPUIMessages;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.XMLMemento;

/**
 * Reads the debug profile stored in the host repository and collects its fields.
 */
public class GetOtherProfiles
{

    public static final String COPY_RIGHT =
        " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS " //$NON-NLS-1$
            + "Copyright IBM Corp. 2009, 2012 All Rights Reserved. " //$NON-NLS-1$
            + "US Government Users Restricted Rights - Use, duplication or " //$NON-NLS-1$
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
    /**
     * A distinct empty String object, used as the starting value of the comma-joined load and
     * program lists built in getProfiles.
     */
    private static final String EMPTYSTRING = new String();
    protected int profileIdx;
    /**
     * When true, a missing repository is passed over silently instead of raising the "dataset does
     * not exist" dialog.
     */
    protected boolean justDeleted = false;
    private NonBlockingSocketIOJhost socketIO;
    /**
     * Collects the parsed profile maps. Each getProfiles run adds at most one map, and only when
     * the reply parses.
     */
    private Vector<HashMap<String, String>> hmapList = new Vector<HashMap<String, String>>(3);

    /**
     * Runs a full retrieval with the missing-repository dialog enabled. Results are then available
     * through getAllRows.
     */
    public GetOtherProfiles()
    {
        justDeleted = false;
        getProfiles();
    }

    /**
     * Same as the default constructor, but passing true suppresses the missing-repository dialog.
     */
    public GetOtherProfiles(boolean jusDeleted)
    {
        justDeleted = jusDeleted;
        getProfiles();
    }

    /**
     * Runs on the calling thread and blocks on socket writes and reads. It uses
     * Display.getCurrent() for its dialogs, so it expects to run on the UI thread. Failures end
     * with a dialog or a log entry, and the list is left unchanged.
     */
    protected void getProfiles()
    {

        byte[] repoBytes = null;
        String msg = null;

        Message serviceRequest = null;
        Message serviceResp = null;
        boolean failure = false;

        LogManager.info("Retrieving Profile ----- "); //$NON-NLS-1$
        /* Checking socket connection */
        CommunicationProvider.getCommunicationProvider();
        // A null socket means no connection was set up. The user gets an error dialog, and the
        // failure flag skips every later step.
        if (CommunicationProvider.getSocketIO() == null) {
            LogManager.info("GetOtherProfiles: CommunicationProvider is null."); //$NON-NLS-1$
            MultiStatus info = new MultiStatus("com.ibm.pdtools.debugtool.dtsp", IStatus.ERROR, DTSPUIMessages.NO_PDT_CONN_DETECTED, null); //$NON-NLS-1$
            info.add(new Status(IStatus.ERROR, "com.ibm.pdtools.debugtool.dtsp", DTSPUIMessages.ENSURE_CONN_PDT_SUGGESTION)); //$NON-NLS-1$
            ErrorDialog.openError(
                Display.getCurrent().getActiveShell(), DTSPUIMessages.DTSP_CONN, null, info);
            failure = true;
        } else {
            // The socket is fetched again and stored in the field, because the write and read
            // further down use this stored reference.
            if ((socketIO = CommunicationProvider.getSocketIO()) != null) {
                // A closed socket is taken to mean the credentials were rejected or expired. After
                // the dialog the connection is reset, so a later attempt starts fresh.
                if (socketIO.isClosed() == false) {
                    LogManager.info("GetOtherProfiles: Socket is good -----"); //$NON-NLS-1$
                } else {
                    LogManager
                        .info("GetOtherProfiles: The userid or password entered is invalid or has expired."); //$NON-NLS-1$
                    MultiStatus info = new MultiStatus("com.ibm.pdtools.debugtool.dtsp", IStatus.ERROR, DTSPUIMessages.USER_PWS_INVALID, null); //$NON-NLS-1$
                    info.add(new Status(IStatus.ERROR, "com.ibm.pdtools.debugtool.dtsp", DTSPUIMessages.USER_PWS_INVALID_SUGGESTION)); //$NON-NLS-1$
                    ErrorDialog.openError(Display.getCurrent().getActiveShell(), DTSPUIMessages.DTSP_AUTH, null, info);
                    failure = true;
                    CommunicationProvider.resetConnection();
                }
            } else {
                LogManager.info("GetOtherProfiles: SocketIO is null."); //$NON-NLS-1$
                failure = true;
            }
        }

        if (!failure){
            /* check existence */
            // let's check if the dataset exists. Direct call

            try {
                // An encoding error here is only printed. The existence flag read on the next step
                // is then whatever CommunicationProvider holds.
                CommunicationProvider.checkRepositoryExistence();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            /* check existence result -> if exists */
            if (CommunicationProvider.isRepositoryExisting()) {

                /* listing profiles */
                IProgressMonitor monitor = new NullProgressMonitor();

                serviceRequest = new Message();
                try {
                    // The repository name is sent as bytes in the connection's configured
                    // encoding. If that encoding is not supported, the method returns without
                    // adding a row.
                    repoBytes =
                        ConnectionDetails.getInstance().getRepository().getBytes(
                            ConnectionDetails.getInstance().getEncoding());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return;
                }

                // request type 101 reads the repository
                serviceRequest.setData(
                    DtTags.DT_READ, repoBytes, 0, repoBytes.length,
                    Message.PROTOCOL_VERSION, false);
                // The request is written and the reply read on the same socket, in strict order. A
                // NullProgressMonitor means no progress is shown and there is no way to cancel.
                NonBlockingSocketIOUtilsJhost.writeMessage(socketIO, serviceRequest, PDUtils
                    .convertIprogressToIHowIsGoing(monitor));

                serviceResp = NonBlockingSocketIOUtilsJhost.readMessage(socketIO, PDUtils.convertIprogressToIHowIsGoing(monitor));

                /*
                 * Accessing message data
                 */
                try {
                    // The reply bytes are decoded with the same encoding used for the request.
                    msg =
                        new String(serviceResp.getData(), ConnectionDetails.getInstance()
                            .getEncoding());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                /*
                 * Let's check what was received back
                 */
                if (serviceResp.getType() != Message.RESPONSE_SUCCESS_MSG) {
                    // A reply that is not a success is only logged, and parsing still goes ahead.
                    // Error text that is not valid XML makes createReadRoot throw, and that
                    // exception is caught below, so no row is added.
                    LogManager.info("Read Message type is: " + serviceResp.getType()); //$NON-NLS-1$
                    LogManager.info("Read Error: " + msg); //$NON-NLS-1$
                }

                /* Create the readroot for message String */
                StringReader buffReader = new StringReader(msg);
                XMLMemento profileMemento = null;
                try {
                    // Parsing and every field lookup sit in one try block. Any exception drops the
                    // whole profile rather than keeping the fields read so far.
                    profileMemento = XMLMemento.createReadRoot(buffReader);
                    HashMap<String, String> hmap = new HashMap<String, String>();

                    // Each optional tag adds its key only when the child element exists. A child
                    // with no text still adds its key, mapped to whatever getTextData returns.
                    if (profileMemento.getChild("profileid") !=  null)
                        hmap.put("profileid",profileMemento.getChild("profileid").getTextData());
                    if (profileMemento.getChild("profiledataset") !=  null)
                        hmap.put("profiledataset",profileMemento.getChild("profiledataset").getTextData());

                    /* Program entries: load and program names are joined into comma-separated lists */
                    IMemento[] profProgramMemento = profileMemento.getChildren("program");
                    if(profProgramMemento.length > 0){
                        // Both lists grow with a trailing comma after each item, and the last
                        // comma is cut off after the loop.
                        String lod = EMPTYSTRING;
                        String pgm = EMPTYSTRING;
                        // This flag is set for each program entry that lacks pgmname. Such an
                        // entry that has a loadname with text also adds "*" to the program list.
                        boolean isOldVersion = false;
                        for(int k = 0; k < profProgramMemento.length; k++)
                        {
                            // Worked example: programs (loadname A, pgmname P1) and (loadname B,
                            // no pgmname) build lod "A,B," and pgm "P1,*,". These are stored as
                            // "A,B" and "P1,*".
                            isOldVersion = (profProgramMemento[k].getChild("pgmname") == null);

                            // A loadname element whose text is null adds nothing to either list,
                            // even for an entry with no pgmname.
                            if (profProgramMemento[k].getChild("loadname")!= null) {
                                if (profProgramMemento[k].getChild("loadname").getTextData() != null) {
                                    lod += profProgramMemento[k].getChild("loadname").getTextData() + ",";
                                    if (isOldVersion == true)
                                        pgm += "*" + ",";
                                }
                            }
                            // An entry with a pgmname but no loadname adds to the program list
                            // only. In that case the two lists can have different lengths.
                            if (profProgramMemento[k].getChild("pgmname") != null) {
                                if(profProgramMemento[k].getChild("pgmname").getTextData() != null)
                                    pgm += profProgramMemento[k].getChild("pgmname").getTextData() + ",";
                            }
                        }
                        // The empty checks keep substring from running on an empty string, which
                        // would throw for index -1. If nothing was collected, the key is left out
                        // of the map.
                        if (!lod.isEmpty())
                            hmap.put("loadname", lod.substring(0, lod.length()-1));
                        if(!pgm.isEmpty())
                            hmap.put("pgmname", pgm.substring(0, pgm.length()-1));
                    }
                    // The remaining scalar fields all follow the same rule: copy the child's text
                    // when the child is present.
                    if (profileMemento.getChild("userid") !=  null)
                        hmap.put("userid", profileMemento.getChild("userid").getTextData());
                    if (profileMemento.getChild("activation") !=  null)
                        hmap.put("activation", profileMemento.getChild("activation").getTextData());
                    if (profileMemento.getChild("imsid") !=  null)
                        hmap.put("imsid", profileMemento.getChild("imsid").getTextData());
                    if (profileMemento.getChild("imstranid") !=  null)
                        hmap.put("imstranid", profileMemento.getChild("imstranid").getTextData());
                    if (profileMemento.getChild("jobname") !=  null)
                        hmap.put("jobname", profileMemento.getChild("jobname").getTextData());
                    if (profileMemento.getChild("stepname") !=  null)
                        hmap.put("stepname", profileMemento.getChild("stepname").getTextData());
                    if (profileMemento.getChild("trigger") !=  null)
                        hmap.put("trigger", profileMemento.getChild("trigger").getTextData());
                    if (profileMemento.getChild("level") !=  null)
                        hmap.put("level", profileMemento.getChild("level").getTextData());
                    if (profileMemento.getChild("promptlevel") !=  null)
                        hmap.put("promptlevel", profileMemento.getChild("promptlevel").getTextData());
                    if (profileMemento.getChild("sesstype") !=  null)
                        hmap.put("sesstype", profileMemento.getChild("sesstype").getTextData());
                    if (profileMemento.getChild("sessaddr") !=  null)
                        hmap.put("sessaddr", profileMemento.getChild("sessaddr").getTextData());
                    if (profileMemento.getChild("sessport") !=  null)
                        hmap.put("sessport", profileMemento.getChild("sessport").getTextData());
                    if (profileMemento.getChild("commandfile") !=  null)
                        hmap.put("commandfile", profileMemento.getChild("commandfile").getTextData());
                    if (profileMemento.getChild("preferencefile") !=  null)
                        hmap.put("preferencefile", profileMemento.getChild("preferencefile").getTextData());
                    if (profileMemento.getChild("eqaoptsfile") !=  null)
                        hmap.put("eqaoptsfile", profileMemento.getChild("eqaoptsfile").getTextData());
                    if (profileMemento.getChild("otheropts") !=  null)
                        hmap.put("otheropts", profileMemento.getChild("otheropts").getTextData());
                    if (profileMemento.getChild("db2clientid") !=  null)
                        hmap.put("db2clientid", profileMemento.getChild("db2clientid").getTextData());
                    // The whole map is logged, field values included.
                    LogManager.info("GetOtherProfiles: Hashmap contains "+hmap.toString());
                    // Only a profile that parsed completely reaches the list.
                    hmapList.add(hmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // This branch runs when the repository is reported as missing. It does nothing
                // further when the object was built with justDeleted true.
                if (justDeleted == false) {
                    /* does not exist */
                    LogManager.info("GetOtherProfiles: Dataset "+ConnectionDetails.getInstance().getRepository()+" does not exist ---. The DTSP plug-in is now going to send a request to create the dataset.");
                    // The list is cleared so that no earlier row can be mistaken for this
                    // repository's content.
                    hmapList.clear();
                    // The dialog carries INFO severity, with the repository name filled into the
                    // message, even though it is shown through ErrorDialog.
                    MultiStatus info = new MultiStatus("com.ibm.pdtools.debugtool.dtsp", IStatus.INFO, NLS.bind(DTSPUIMessages.DATASET_NO_EXIST, ConnectionDetails.getInstance().getRepository()), null); //$NON-NLS-1$
                    info.add(new Status(IStatus.INFO, "com.ibm.pdtools.debugtool.dtsp", DTSPUIMessages.DATASET_NO_EXIST_SUGGESTION)); //$NON-NLS-1$
                    ErrorDialog.openError(
                        Display.getCurrent().getActiveShell(),
                        DTSPUIMessages.DTSP_DATASET_DETC, null, info);
                }
            }
        }
    }

    /**
     * This is a one-time drain. It returns a shallow copy of the rows (the same map objects) and
     * then empties the internal list. A second call returns an empty Vector unless getProfiles has
     * run again in between.
     */
    public Vector<HashMap<String, String>> getAllRows() {
        Vector<HashMap<String, String>> profilesVec = (Vector<HashMap<String, String>>) hmapList.clone();
        hmapList.clear();
        return profilesVec;
    }

}
