<?xml version="1.0" encoding="UTF-8"?>
<!-- Stage 3: keeps the load module entries, and within them the programs, that meet every criterion
     the user set. Each criterion is an operator (the names in Criteria; empty = not set) and a value.
     Dates (yyyy-MM-dd) compare in time order; other values compare as text. An entry is dropped when
     none of its programs is left. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" indent="yes"/>
  <xsl:param name="runDateC"/>      <xsl:param name="runDate"/>
  <xsl:param name="groupID1C"/>     <xsl:param name="groupID1"/>
  <xsl:param name="groupID2C"/>     <xsl:param name="groupID2"/>
  <xsl:param name="userIDC"/>       <xsl:param name="userID"/>
  <xsl:param name="loadModNameC"/>  <xsl:param name="loadModName"/>
  <xsl:param name="programNameC"/>  <xsl:param name="programName"/>
  <xsl:param name="compileDateC"/>  <xsl:param name="compileDate"/>
  <xsl:param name="debugOverRideC"/><xsl:param name="debugOverRide"/>

  <xsl:template match="/">
    <LMS>
      <xsl:for-each select="LMS/LM">
        <xsl:variable name="lmOk">
          <xsl:call-template name="meets"><xsl:with-param name="op" select="$runDateC"/><xsl:with-param name="a" select="translate(@runDate,'-','')"/><xsl:with-param name="b" select="translate($runDate,'-','')"/></xsl:call-template>
          <xsl:call-template name="meets"><xsl:with-param name="op" select="$groupID1C"/><xsl:with-param name="a" select="@groupID1"/><xsl:with-param name="b" select="$groupID1"/></xsl:call-template>
          <xsl:call-template name="meets"><xsl:with-param name="op" select="$groupID2C"/><xsl:with-param name="a" select="@groupID2"/><xsl:with-param name="b" select="$groupID2"/></xsl:call-template>
          <xsl:call-template name="meets"><xsl:with-param name="op" select="$userIDC"/><xsl:with-param name="a" select="@userID"/><xsl:with-param name="b" select="$userID"/></xsl:call-template>
          <xsl:call-template name="meets"><xsl:with-param name="op" select="$loadModNameC"/><xsl:with-param name="a" select="@name"/><xsl:with-param name="b" select="$loadModName"/></xsl:call-template>
          <xsl:call-template name="meets"><xsl:with-param name="op" select="$debugOverRideC"/><xsl:with-param name="a" select="@debugOverRide"/><xsl:with-param name="b" select="$debugOverRide"/></xsl:call-template>
        </xsl:variable>
        <xsl:variable name="keep">
          <xsl:for-each select="PGM">
            <xsl:variable name="pgmOk">
              <xsl:call-template name="meets"><xsl:with-param name="op" select="$programNameC"/><xsl:with-param name="a" select="@name"/><xsl:with-param name="b" select="$programName"/></xsl:call-template>
              <xsl:call-template name="meets"><xsl:with-param name="op" select="$compileDateC"/><xsl:with-param name="a" select="translate(@compileDate,'-','')"/><xsl:with-param name="b" select="translate($compileDate,'-','')"/></xsl:call-template>
            </xsl:variable>
            <xsl:if test="not(contains($pgmOk,'0'))"><xsl:value-of select="concat('|',@name,'|')"/></xsl:if>
          </xsl:for-each>
        </xsl:variable>
        <xsl:if test="not(contains($lmOk,'0')) and string($keep)!=''">
          <xsl:copy><xsl:copy-of select="@*"/><xsl:copy-of select="PGM[contains($keep,concat('|',@name,'|'))]"/></xsl:copy>
        </xsl:if>
      </xsl:for-each>
    </LMS>
  </xsl:template>

  <!-- Writes 1 when value a stands in relation op to b, else 0; an unset operator always gives 1. -->
  <xsl:template name="meets">
    <xsl:param name="op"/><xsl:param name="a"/><xsl:param name="b"/>
    <xsl:choose>
      <xsl:when test="$op='Equal'"><xsl:value-of select="number($a=$b)"/></xsl:when>
      <xsl:when test="$op='Not equal'"><xsl:value-of select="number($a!=$b)"/></xsl:when>
      <xsl:when test="$op='Greater'"><xsl:value-of select="number(number($a)&gt;number($b))"/></xsl:when>
      <xsl:when test="$op='Less'"><xsl:value-of select="number(number($a)&lt;number($b))"/></xsl:when>
      <xsl:when test="$op='Greater than or equal'"><xsl:value-of select="number(number($a)&gt;=number($b))"/></xsl:when>
      <xsl:when test="$op='Less than or equal'"><xsl:value-of select="number(number($a)&lt;=number($b))"/></xsl:when>
      <xsl:otherwise>1</xsl:otherwise>
    </xsl:choose>
  </xsl:template>
</xsl:stylesheet>
