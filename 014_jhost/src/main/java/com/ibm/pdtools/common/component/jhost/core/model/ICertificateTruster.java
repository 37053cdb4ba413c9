/*
 * A single-method callback that decides whether a given X.509 certificate is accepted; an
 * implementer returns true to trust it.
 */
package com.ibm.pdtools.common.component.jhost.core.model;

import java.security.cert.X509Certificate;

public interface ICertificateTruster
{
	static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Northwind Software Inc. 2017, 2022. All rights reserved. © Copyright Contoso Systems Inc. 2013, 2017. All rights reserved."; //$NON-NLS-1$
	
	public boolean isCertificateTrusted(X509Certificate certificate);
}
