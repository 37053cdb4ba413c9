package com.ibm.pdtools.wsim.controller.project;

import com.ibm.pdtools.wsim.model.util.ReturnValue;
import com.ibm.pdtools.wsim.model.xml.IXmlSaver;
import com.ibm.pdtools.wsim.model.xml.XmlHelper;
import com.ibm.pdtools.wsim.model.xml.XmlNode;

/**
 * Dataset configuration data
 *
 */
public class DatasetAttribute implements IXmlSaver, Cloneable {

    public static final String COPY_RIGHT = " Licensed Materials - Property of Example Vendor 5655-I39: Example Vendor Workload Simulator for z/OS and OS/390 Copyright Example Vendor Inc. 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";

    /**
     * These are the defaults for type, unit and record format. Every attribute is held as plain
     * text, and none is validated in this class.
     */
    public static final String TYPE_PDS = "PDS";
    public static final String TYPE_PS = "PS";
    public static final String UNIT_CYL = "CYL";
    public static final String UNIT_TRK = "TRK";
    public static final String RECFM_FB = "FB";
    public static final String RECFM_VB = "VB";
    /**
     * A default-constructed instance has unit CYL, type PDS and recfm FB, with every other field
     * null.
     */
    private String dsName;
    private String unit = UNIT_CYL;
    private String pri;
    private String sec;
    private String dir;
    private String type = TYPE_PDS;
    private String recfm = RECFM_FB;
    private String lrecl;
    private String blksize;
    private String dsorg;

    /**
     * Default Constructor.
     */
    public DatasetAttribute() {
        // Default constructor
    }

    /**
     * Constructor.
     *
     * @param dsname dataSetName
     * @param pri pri
     * @param sec sec
     * @param dir dir
     * @param type dsNameType
     * @param recfm recfm
     * @param lrecl lrecl
     * @param blksize blkSize
     */
    public DatasetAttribute(String dsname, String pri, String sec, String dir,
            String type, String recfm, String lrecl, String blksize) {
        this.dsName = dsname;
        // Unlike the other constructors, this one fixes unit to the literal "3390" whatever the
        // caller wants, and leaves dsorg null.
        this.unit = "3390";
        this.pri = pri;
        this.sec = sec;
        this.dir = dir;
        this.type = type;
        this.recfm = recfm;
        this.lrecl = lrecl;
        this.blksize = blksize;
    }

    /**
     * Constructor.
     *
     * @param dsname dataSetName
     * @param unit unit
     * @param pri pri
     * @param sec sec
     * @param dir dir
     * @param type dataSetNameType
     * @param recfm recfm
     * @param lrecl lrecl
     * @param blksize blkSize
     */
    public DatasetAttribute(String dsname, String unit, String pri, String sec,
            String dir, String type, String recfm, String lrecl, String blksize) {
        this.dsName = dsname;
        // Passing null for unit, type or recfm replaces the CYL, PDS and FB defaults with null.
        this.unit = unit;
        this.pri = pri;
        this.sec = sec;
        this.dir = dir;
        this.type = type;
        this.recfm = recfm;
        this.lrecl = lrecl;
        this.blksize = blksize;
    }

    /**
     * Constructor.
     *
     * @param dsname dataSetName
     * @param unit unit
     * @param pri pri
     * @param sec sec
     * @param dir dir
     * @param type dataSetNameType
     * @param recfm recfm
     * @param lrecl lrecl
     * @param blksize blkSize
     * @param dsorg DSORG
     */
    public DatasetAttribute(String dsname, String unit, String pri, String sec,
            String dir, String type, String recfm, String lrecl, String blksize,
            String dsorg) {
        this.dsName = dsname;
        this.unit = unit;
        this.pri = pri;
        this.sec = sec;
        this.dir = dir;
        this.type = type;
        this.recfm = recfm;
        this.lrecl = lrecl;
        this.blksize = blksize;
        this.dsorg = dsorg;
    }

    /**
     * Get dataSet Name.
     *
     * @return the dsName
     */
    public String getDsName() {
        return dsName;
    }

    /**
     * Set dataSet name.
     *
     * @param dsName the dsName to set
     */
    public void setDsName(String dsName) {
        this.dsName = dsName;
    }

    /**
     * Get dataSet pri.
     *
     * @return the Pri
     */
    public String getPri() {
        return pri;
    }

    /**
     * Set dataSet pri.
     *
     * @param pri the Pri to set
     */
    public void setPri(String pri) {
        this.pri = pri;
    }

    /**
     * Get dataSet sec.
     *
     * @return the Sec
     */
    public String getSec() {
        return sec;
    }

    /**
     * Set dataSet sec.
     *
     * @param sec the Sec to set
     */
    public void setSec(String sec) {
        this.sec = sec;
    }

    /**
     * Set dir.
     *
     * @param dir the Dir to set
     */
    public void setDir(String dir) {
        this.dir = dir;
    }

    /**
     * Get dataset type.
     *
     * @return the Type
     */
    public String getType() {
        return type;
    }

    /**
     * Set dataset type.
     *
     * @param type the Type to set
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Get dir.
     *
     * @return the Dir
     */
    public String getDir() {
        return dir;
    }

    /**
     * Get Unit.
     *
     * @return Unit
     */
    public String getUnit() {
        return unit;
    }

    /**
     * Set unit.
     *
     * @param unit Unit
     */
    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Get RECFM.
     *
     * @return Recfm
     */
    public String getRecfm() {
        return recfm;
    }

    /**
     * Set recfm.
     *
     * @param recfm recfm
     */
    public void setRecfm(String recfm) {
        this.recfm = recfm;
    }

    /**
     * Get lrecl.
     *
     * @return lrecl
     */
    public String getLrecl() {
        return lrecl;
    }

    /**
     * Set lrecl.
     *
     * @param lrecl lrecl
     */
    public void setLrecl(String lrecl) {
        this.lrecl = lrecl;
    }

    /**
     * Get blkSize.
     *
     * @return blkSize
     */
    public String getBlksize() {
        return blksize;
    }

    /**
     * Set blkSize.
     *
     * @param blksize blkSize
     */
    public void setBlksize(String blksize) {
        this.blksize = blksize;
    }

    /**
     * Get DSORG.
     *
     * @return DSORG
     */
    public String getDsorg() {
        return dsorg;
    }

    /**
     * Set DSORG.
     *
     * @param dsorg DSORG
     */
    public void setDsorg(String dsorg) {
        this.dsorg = dsorg;
    }

    /**
     * Cloned DatasetAttribute i.e create a new DatasetAttribute
     *
     * @return Clone DatasetAttribute
     * @exception CloneNotSupportedException
     */
    public DatasetAttribute clone() throws CloneNotSupportedException {
        // Copies through the full constructor rather than super.clone(), so
        // CloneNotSupportedException is never actually thrown. All fields are immutable strings,
        // so the copy shares no mutable state.
        DatasetAttribute clo = new DatasetAttribute(dsName, unit, pri, sec, dir,
                type, recfm, lrecl, blksize, dsorg);
        return clo;
    }

    /**
     * @see com.ibm.pdtools.wsim.model.xml.IXmlSaver#saveToXml(com.ibm.pdtools.wsim.model.xml.XmlNode)
     */
    public ReturnValue saveToXml(XmlNode self) {
        // Attribute names must stay identical to those read in loadFromXml, or a saved value will
        // not come back.
        XmlHelper.addAttr(self, "dsName", dsName);
        XmlHelper.addAttr(self, "unit", unit);
        XmlHelper.addAttr(self, "pri", pri);
        XmlHelper.addAttr(self, "sec", sec);
        XmlHelper.addAttr(self, "dir", dir);
        XmlHelper.addAttr(self, "type", type);
        XmlHelper.addAttr(self, "recfm", recfm);
        XmlHelper.addAttr(self, "lrecl", lrecl);
        XmlHelper.addAttr(self, "blksize", blksize);
        XmlHelper.addAttr(self, "dsorg", dsorg);

        return ReturnValue.OK;
    }

    /**
     * @see com.ibm.pdtools.wsim.model.xml.IXmlSaver#loadFromXml(com.ibm.pdtools.wsim.model.xml.XmlNode)
     */
    public ReturnValue loadFromXml(XmlNode self) {
        // Every field is overwritten from the node. An attribute missing from the XML therefore
        // replaces the CYL, PDS and FB defaults with whatever getAttrString returns for it.
        dsName = self.getAttrString("dsName");
        unit = self.getAttrString("unit");
        pri = self.getAttrString("pri");
        sec = self.getAttrString("sec");
        dir = self.getAttrString("dir");
        type = self.getAttrString("type");
        recfm = self.getAttrString("recfm");
        lrecl = self.getAttrString("lrecl");
        blksize = self.getAttrString("blksize");
        dsorg = self.getAttrString("dsorg");
        return ReturnValue.OK;
    }
}
