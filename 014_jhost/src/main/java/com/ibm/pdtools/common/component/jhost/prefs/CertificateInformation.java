/*
 * Captures a server certificate as four strings: the issuer name, the two validity dates and the
 * certificate's full text. This lets it be serialized into the list of known certificates and
 * compared with a later capture. Instances come only from getInstance, and equals and hashCode use
 * all four strings.
 */
package com.ibm.pdtools.common.component.jhost.prefs;

import java.io.Serializable;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.util.Objects;

/**
 * The details of a server certificate the user has seen, kept (serialized) in the list of known
 * certificates. Two instances are equal when all their details are equal.
 */
public class CertificateInformation implements Serializable {

	/**
	 * Changing this value stops stored known-certificate lists from being read back.
	 */
	private static final long serialVersionUID = 1L;

	private final String issuerDetails;
	private final String validFromDate;
	private final String validToDate;
	private final String certificateDetails;

	private CertificateInformation(String issuerDetails, String validFromDate, String validToDate,
			String certificateDetails) {
		this.issuerDetails = issuerDetails;
		this.validFromDate = validFromDate;
		this.validToDate = validToDate;
		this.certificateDetails = certificateDetails;
	}

	public static CertificateInformation getInstance(X509Certificate certificate) {
		// Dates follow the default locale and time zone, so the same certificate captured under
		// other settings gives different strings and compares unequal.
		final DateFormat format = DateFormat.getDateTimeInstance();
		return new CertificateInformation(certificate.getIssuerX500Principal().getName(),
				format.format(certificate.getNotBefore()), format.format(certificate.getNotAfter()),
				certificate.toString());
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
		if (!(obj instanceof CertificateInformation)) {
			return false;
		}
		final CertificateInformation other = (CertificateInformation) obj;
		// Objects.equals lets any field be null on either side.
		return Objects.equals(issuerDetails, other.issuerDetails) && Objects.equals(validFromDate, other.validFromDate)
				&& Objects.equals(validToDate, other.validToDate)
				&& Objects.equals(certificateDetails, other.certificateDetails);
	}

	@Override
	public int hashCode() {
		return Objects.hash(issuerDetails, validFromDate, validToDate, certificateDetails);
	}
}
