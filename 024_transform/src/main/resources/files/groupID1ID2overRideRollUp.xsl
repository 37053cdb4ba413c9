<?xml version="1.0" encoding="UTF-8"?>
<!-- Stage 2: merges the load module entries that share the load module name, groupID1, groupID2, debugOverRide; userID is rolled up (shown as *). The
     latest run date and time is kept; each program's executed lines are merged and its unexecuted lines
     cut to those never executed. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:util="xalan://com.ibm.pdtools.dtcc.xml.transform.transformer.XSLUtil" exclude-result-prefixes="util">
  <xsl:output method="xml" indent="yes"/>
  <xsl:key name="lm" match="LM" use="concat(@name,'|',@groupID1,'|',@groupID2,'|',@debugOverRide)"/>
  <xsl:key name="pgm" match="PGM" use="concat(../@name,'|',../@groupID1,'|',../@groupID2,'|',../@debugOverRide,'|',@name)"/>

  <xsl:template match="/">
    <LMS>
      <xsl:for-each select="LMS/LM[generate-id()=generate-id(key('lm',concat(@name,'|',@groupID1,'|',@groupID2,'|',@debugOverRide))[1])]">
        <xsl:variable name="k" select="concat(@name,'|',@groupID1,'|',@groupID2,'|',@debugOverRide)"/>
        <xsl:variable name="latest">
          <xsl:for-each select="key('lm',$k)">
            <xsl:sort select="concat(@runDate,' ',@runTime)" order="descending"/>
            <xsl:if test="position()=1"><xsl:value-of select="concat(@runDate,' ',@runTime)"/></xsl:if>
          </xsl:for-each>
        </xsl:variable>
        <LM name="{@name}" groupID1="{@groupID1}" groupID2="{@groupID2}" debugOverRide="{@debugOverRide}" userID="*" runDate="{substring-before($latest,' ')}" runTime="{substring-after($latest,' ')}">
          <xsl:for-each select="key('lm',$k)/PGM[generate-id()=generate-id(key('pgm',concat($k,'|',@name))[1])]">
            <xsl:variable name="pgms" select="key('pgm',concat($k,'|',@name))"/>
            <xsl:variable name="exeAll"><xsl:for-each select="$pgms"><xsl:value-of select="concat(' ',@exe)"/></xsl:for-each></xsl:variable>
            <xsl:variable name="unexeAll"><xsl:for-each select="$pgms"><xsl:value-of select="concat(' ',@unexe)"/></xsl:for-each></xsl:variable>
            <xsl:variable name="exe" select="normalize-space(util:removeDuplicateWord(normalize-space($exeAll)))"/>
            <xsl:variable name="unexe" select="util:compareExeUnExeStr($exe,normalize-space($unexeAll))"/>
            <PGM name="{@name}" compileDate="{@compileDate}" compileTime="{@compileTime}" exe="{$exe}" unexe="{$unexe}"
                 perc="{util:calcPerc($exe,$unexe)}">
              <xsl:copy-of select="($pgms[SRC])[1]/SRC"/>
            </PGM>
          </xsl:for-each>
        </LM>
      </xsl:for-each>
    </LMS>
  </xsl:template>
</xsl:stylesheet>
