<?xml version="1.0" encoding="UTF-8"?>
<!-- Report with source: turns the code coverage report XML (CCREPORT: MODULE entries holding CSECTs)
     into XSL-FO. Per load module a heading with its percentage; per program its percentage and its
     source lines (SRC), each marked as executed (+) or not executed (-); a program without source
     lists its executed and unexecuted line numbers. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:output method="xml" indent="yes"/>

  <xsl:template match="/">
    <fo:root>
      <fo:layout-master-set>
        <fo:simple-page-master master-name="page" page-height="29.7cm" page-width="21cm" margin="1.5cm">
          <fo:region-body/>
        </fo:simple-page-master>
      </fo:layout-master-set>
      <fo:page-sequence master-reference="page">
        <fo:flow flow-name="xsl-region-body" font-family="Helvetica" font-size="9pt">
          <fo:block font-size="16pt" font-weight="bold" space-after="8pt">Code Coverage Report</fo:block>
          <xsl:for-each select="//CRITERIA/*">
            <fo:block>Selected: <xsl:value-of select="concat(name(),' ',@op,' ',@value)"/></fo:block>
          </xsl:for-each>
          <xsl:if test="not(//MODULE)"><fo:block>No entries</fo:block></xsl:if>
          <xsl:apply-templates select="//MODULE"/>
        </fo:flow>
      </fo:page-sequence>
    </fo:root>
  </xsl:template>

  <xsl:template match="MODULE">
    <fo:block font-size="12pt" font-weight="bold" space-before="10pt" border-bottom="0.5pt solid black">
      <xsl:value-of select="concat('Load module ',@name,': ',@perc,' %')"/>
    </fo:block>
    <fo:block space-after="4pt">
      <xsl:value-of select="concat('User ',@userID,'   Group IDs ',@groupID1,' / ',@groupID2,'   Override ',@debugOverRide,'   Run ',@runDate,' ',@runTime)"/>
    </fo:block>
    <xsl:apply-templates select="CSECT"/>
  </xsl:template>

  <xsl:template match="CSECT">
    <xsl:variable name="exe"><xsl:for-each select="EXE"><xsl:value-of select="concat(' ',.,' ')"/></xsl:for-each></xsl:variable>
    <fo:block font-weight="bold" space-before="6pt">
      <xsl:value-of select="concat('Program ',@name,': ',@perc,' % of ',@lines,' lines (compiled ',@compileDate,' ',@compileTime,')')"/>
    </fo:block>
    <xsl:choose>
      <xsl:when test="SRC">
        <xsl:for-each select="SRC">
          <fo:block font-family="Courier" white-space-treatment="preserve" white-space-collapse="false">
            <xsl:if test="not(contains($exe,concat(' ',@n,' ')))"><xsl:attribute name="background-color">#FFD0D0</xsl:attribute></xsl:if>
            <xsl:value-of select="substring(concat(@n,'      '),1,6)"/>
            <xsl:choose><xsl:when test="contains($exe,concat(' ',@n,' '))">+ </xsl:when><xsl:otherwise>- </xsl:otherwise></xsl:choose>
            <xsl:value-of select="."/>
          </fo:block>
        </xsl:for-each>
      </xsl:when>
      <xsl:otherwise>
        <fo:block>Executed lines: <xsl:value-of select="normalize-space($exe)"/></fo:block>
        <fo:block>Unexecuted lines: <xsl:for-each select="UNEXE"><xsl:value-of select="concat(.,' ')"/></xsl:for-each></fo:block>
      </xsl:otherwise>
    </xsl:choose>
  </xsl:template>
</xsl:stylesheet>
