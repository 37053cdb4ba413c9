/*
 * Copies the issuer name, the two validity dates and the full text of an X509 certificate into
 * strings. The dates are formatted once, at capture, using the default locale and time zone. Two
 * instances are equal when their full certificate texts match.
 */
package com.ibm.pdtools.internal.ui.prefs;

import java.io.Serializable;
import java.security.cert.X509Certificate;
import java.text.DateFormat;

/**
 * The parts of a server certificate that are shown to the user and remembered
 * once the user has accepted it. Instances are persisted with Java
 * serialisation, so only strings are held.
 */
public class CertificateInformation implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String issuerDetails;
	private final String validFromDate;
	private final String validToDate;
	private final String certificateDetails;

	private CertificateInformation(String issuerDetails, String validFromDate, String validToDate, String certificateDetails) {
		this.issuerDetails = issuerDetails;
		this.validFromDate = validFromDate;
		this.validToDate = validToDate;
		this.certificateDetails = certificateDetails;
	}

	public static CertificateInformation getInstance(X509Certificate aCertificate) {
		DateFormat format = DateFormat.getDateTimeInstance();
		return new CertificateInformation(aCertificate.getIssuerX500Principal().getName(),
				format.format(aCertificate.getNotBefore()), format.format(aCertificate.getNotAfter()),
				aCertificate.toString());
	}

	public String getIssuerDetails() {
		return issuerDetails;
	}

	public String getValidFromDate() {
		return validFromDate;
	}

	public String getValidToDate() {
		return validToDate;
	}

	public String getCertificateDetails() {
		return certificateDetails;
	}

	@Override
	public boolean equals(Object obj) {
		// Issuer and dates are not compared; they are derived from the same certificate whose text
		// is compared here.
		return obj instanceof CertificateInformation
				&& certificateDetails.equals(((CertificateInformation) obj).certificateDetails);
	}

	@Override
	public int hashCode() {
		// This hashes the same field that equals compares, so equal instances get equal hash
		// codes.
		return certificateDetails.hashCode();
	}
}
