<?xml version="1.0" encoding="UTF-8"?>
<!-- Stage 4: writes the report: the criteria and roll-ups in force, then one MODULE per load module
     entry with its coverage percentage over all its programs, and one CSECT per program holding its
     external name, debug override, executed (EXE) and unexecuted (UNEXE) lines and any source (SRC). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:util="xalan://com.ibm.pdtools.dtcc.xml.transform.transformer.XSLUtil" exclude-result-prefixes="util">
  <xsl:output method="xml" indent="yes"/>
  <xsl:param name="runDateC"/>      <xsl:param name="runDate"/>
  <xsl:param name="groupID1C"/>     <xsl:param name="groupID1"/>
  <xsl:param name="groupID2C"/>     <xsl:param name="groupID2"/>
  <xsl:param name="userIDC"/>       <xsl:param name="userID"/>
  <xsl:param name="loadModNameC"/>  <xsl:param name="loadModName"/>
  <xsl:param name="programNameC"/>  <xsl:param name="programName"/>
  <xsl:param name="compileDateC"/>  <xsl:param name="compileDate"/>
  <xsl:param name="debugOverRideC"/><xsl:param name="debugOverRide"/>
  <xsl:param name="groupID1RollUp" select="false()"/>
  <xsl:param name="groupID2RollUp" select="false()"/>
  <xsl:param name="userIDRollUp" select="false()"/>
  <xsl:param name="debugOverRideRollUp" select="false()"/>

  <xsl:template match="/">
    <CCREPORT>
      <ROLLUP groupID1="{$groupID1RollUp}" groupID2="{$groupID2RollUp}" userID="{$userIDRollUp}" debugOverRide="{$debugOverRideRollUp}"/>
      <CRITERIA>
        <xsl:if test="$runDateC!=''"><RUNDATE op="{$runDateC}" value="{$runDate}"/></xsl:if>
        <xsl:if test="$groupID1C!=''"><GROUPID1 op="{$groupID1C}" value="{$groupID1}"/></xsl:if>
        <xsl:if test="$groupID2C!=''"><GROUPID2 op="{$groupID2C}" value="{$groupID2}"/></xsl:if>
        <xsl:if test="$userIDC!=''"><USERID op="{$userIDC}" value="{$userID}"/></xsl:if>
        <xsl:if test="$loadModNameC!=''"><LOADMODULE op="{$loadModNameC}" value="{$loadModName}"/></xsl:if>
        <xsl:if test="$programNameC!=''"><PROGRAM op="{$programNameC}" value="{$programName}"/></xsl:if>
        <xsl:if test="$compileDateC!=''"><COMPILEDATE op="{$compileDateC}" value="{$compileDate}"/></xsl:if>
        <xsl:if test="$debugOverRideC!=''"><DEBUGOVERRIDE op="{$debugOverRideC}" value="{$debugOverRide}"/></xsl:if>
      </CRITERIA>
      <xsl:for-each select="LMS/LM">
        <xsl:variable name="exeAll"><xsl:for-each select="PGM"><xsl:value-of select="concat(' ',@exe)"/></xsl:for-each></xsl:variable>
        <xsl:variable name="unexeAll"><xsl:for-each select="PGM"><xsl:value-of select="concat(' ',@unexe)"/></xsl:for-each></xsl:variable>
        <MODULE name="{@name}" userID="{@userID}" groupID1="{@groupID1}" groupID2="{@groupID2}" debugOverRide="{@debugOverRide}"
                runDate="{@runDate}" runTime="{@runTime}" perc="{util:calcPerc(string($exeAll),string($unexeAll))}">
          <xsl:for-each select="PGM">
            <CSECT name="{@name}" compileDate="{@compileDate}" compileTime="{@compileTime}" perc="{@perc}"
                   lines="{util:calcTotalWordsNum(concat(@exe,' ',@unexe))}">
              <xsl:copy-of select="util:nodes(string(@exe),'EXE',string(@unexe),'UNEXE',string(@name),string(../@debugOverRide))"/>
              <xsl:copy-of select="SRC"/>
            </CSECT>
          </xsl:for-each>
        </MODULE>
      </xsl:for-each>
    </CCREPORT>
  </xsl:template>
</xsl:stylesheet>
