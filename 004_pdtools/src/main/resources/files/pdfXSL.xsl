<?xml version="1.0" encoding="UTF-8"?>
<!-- Summary report: turns the code coverage report XML (CCREPORT: MODULE entries holding CSECTs) into
     XSL-FO, one table row per load module and one per program with its coverage percentage. -->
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
          <fo:block font-size="16pt" font-weight="bold" space-after="8pt">Code Coverage Summary</fo:block>
          <xsl:call-template name="criteria"/>
          <fo:table table-layout="fixed" width="100%" border="0.5pt solid black">
            <fo:table-column column-width="20%"/><fo:table-column column-width="14%"/><fo:table-column column-width="14%"/>
            <fo:table-column column-width="14%"/><fo:table-column column-width="12%"/><fo:table-column column-width="14%"/>
            <fo:table-column column-width="12%"/>
            <fo:table-header font-weight="bold" background-color="#DDDDDD">
              <fo:table-row>
                <xsl:call-template name="cell"><xsl:with-param name="text">Load module / Program</xsl:with-param></xsl:call-template>
                <xsl:call-template name="cell"><xsl:with-param name="text">User ID</xsl:with-param></xsl:call-template>
                <xsl:call-template name="cell"><xsl:with-param name="text">Group ID 1</xsl:with-param></xsl:call-template>
                <xsl:call-template name="cell"><xsl:with-param name="text">Group ID 2</xsl:with-param></xsl:call-template>
                <xsl:call-template name="cell"><xsl:with-param name="text">Override</xsl:with-param></xsl:call-template>
                <xsl:call-template name="cell"><xsl:with-param name="text">Run / compile date</xsl:with-param></xsl:call-template>
                <xsl:call-template name="cell"><xsl:with-param name="text">Coverage %</xsl:with-param></xsl:call-template>
              </fo:table-row>
            </fo:table-header>
            <fo:table-body>
              <xsl:if test="not(//MODULE)">
                <fo:table-row><fo:table-cell number-columns-spanned="7" padding="2pt"><fo:block>No entries</fo:block></fo:table-cell></fo:table-row>
              </xsl:if>
              <xsl:for-each select="//MODULE">
                <fo:table-row font-weight="bold">
                  <xsl:call-template name="cell"><xsl:with-param name="text" select="@name"/></xsl:call-template>
                  <xsl:call-template name="cell"><xsl:with-param name="text" select="@userID"/></xsl:call-template>
                  <xsl:call-template name="cell"><xsl:with-param name="text" select="@groupID1"/></xsl:call-template>
                  <xsl:call-template name="cell"><xsl:with-param name="text" select="@groupID2"/></xsl:call-template>
                  <xsl:call-template name="cell"><xsl:with-param name="text" select="@debugOverRide"/></xsl:call-template>
                  <xsl:call-template name="cell"><xsl:with-param name="text" select="concat(@runDate,' ',@runTime)"/></xsl:call-template>
                  <xsl:call-template name="cell"><xsl:with-param name="text" select="@perc"/></xsl:call-template>
                </fo:table-row>
                <xsl:for-each select="CSECT">
                  <fo:table-row>
                    <xsl:call-template name="cell"><xsl:with-param name="text" select="@name"/></xsl:call-template>
                    <fo:table-cell number-columns-spanned="4"><fo:block/></fo:table-cell>
                    <xsl:call-template name="cell"><xsl:with-param name="text" select="concat(@compileDate,' ',@compileTime)"/></xsl:call-template>
                    <xsl:call-template name="cell"><xsl:with-param name="text" select="@perc"/></xsl:call-template>
                  </fo:table-row>
                </xsl:for-each>
              </xsl:for-each>
            </fo:table-body>
          </fo:table>
        </fo:flow>
      </fo:page-sequence>
    </fo:root>
  </xsl:template>

  <xsl:template name="criteria">
    <xsl:for-each select="//CRITERIA/*">
      <fo:block>Selected: <xsl:value-of select="concat(name(),' ',@op,' ',@value)"/></fo:block>
    </xsl:for-each>
    <fo:block space-after="6pt"/>
  </xsl:template>

  <xsl:template name="cell">
    <xsl:param name="text"/>
    <fo:table-cell border="0.5pt solid black" padding="2pt">
      <fo:block><xsl:value-of select="$text"/></fo:block>
    </fo:table-cell>
  </xsl:template>
</xsl:stylesheet>
