<?xml version="1.0" encoding="UTF-8"?>
<!-- Stage 1: rolls the raw records (one REC per program per test run) up by load module. One LM per
     load module and run (user, group IDs, debug override, run date and time); within it one PGM per
     program, its executed lines merged and its unexecuted lines cut to those never executed. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:util="xalan://com.ibm.pdtools.dtcc.xml.transform.transformer.XSLUtil" exclude-result-prefixes="util">
  <xsl:output method="xml" indent="yes"/>
  <xsl:key name="lm" match="REC" use="concat(@loadModule,'|',@userID,'|',@groupID1,'|',@groupID2,'|',@debugOverRide,'|',@runDate,'|',@runTime)"/>
  <xsl:key name="pgm" match="REC" use="concat(@loadModule,'|',@userID,'|',@groupID1,'|',@groupID2,'|',@debugOverRide,'|',@runDate,'|',@runTime,'|',@program)"/>

  <xsl:template match="/">
    <LMS>
      <xsl:for-each select="//REC[generate-id()=generate-id(key('lm',concat(@loadModule,'|',@userID,'|',@groupID1,'|',@groupID2,'|',@debugOverRide,'|',@runDate,'|',@runTime))[1])]">
        <xsl:variable name="k" select="concat(@loadModule,'|',@userID,'|',@groupID1,'|',@groupID2,'|',@debugOverRide,'|',@runDate,'|',@runTime)"/>
        <LM name="{@loadModule}" userID="{@userID}" groupID1="{@groupID1}" groupID2="{@groupID2}" debugOverRide="{@debugOverRide}"
            runDate="{@runDate}" runTime="{@runTime}">
          <xsl:for-each select="key('lm',$k)[generate-id()=generate-id(key('pgm',concat($k,'|',@program))[1])]">
            <xsl:variable name="recs" select="key('pgm',concat($k,'|',@program))"/>
            <xsl:variable name="exeAll"><xsl:for-each select="$recs"><xsl:value-of select="concat(' ',@exe)"/></xsl:for-each></xsl:variable>
            <xsl:variable name="unexeAll"><xsl:for-each select="$recs"><xsl:value-of select="concat(' ',@unexe)"/></xsl:for-each></xsl:variable>
            <xsl:variable name="exe" select="normalize-space(util:removeDuplicateWord(normalize-space($exeAll)))"/>
            <xsl:variable name="unexe" select="util:compareExeUnExeStr($exe,normalize-space($unexeAll))"/>
            <PGM name="{@program}" compileDate="{@compileDate}" compileTime="{@compileTime}" exe="{$exe}" unexe="{$unexe}"
                 perc="{util:calcPerc($exe,$unexe)}">
              <xsl:copy-of select="($recs[SRC])[1]/SRC"/>
            </PGM>
          </xsl:for-each>
        </LM>
      </xsl:for-each>
    </LMS>
  </xsl:template>
</xsl:stylesheet>
