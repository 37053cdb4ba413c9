/*
 * Holds an unchangeable set of host types that a feature may run on; allow returns a new feature
 * with one more type and leaves this one as it was.
 */
package com.ibm.pdtools.common.client.core.version;

import com.ibm.pdtools.comms.HostType;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Represents a feature supported only by particular host types.
 */
public class PDTypedFeature implements PDFeature {
	
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved.";
	
	private final Set<HostType> supportedTypes;

	public PDTypedFeature() {
		// A new feature starts with an empty set, so it supports no host type until allow is
		// called.
		supportedTypes = Collections.emptySet();
	}

	/**
	 * Copies the existing set and adds one type; a type already present throws
	 * IllegalArgumentException rather than being ignored.
	 */
	protected PDTypedFeature(PDTypedFeature existingFeature, HostType hostType) {
		if (existingFeature.supportedTypes.contains(hostType)) {
			throw new IllegalArgumentException(hostType.toString());
		}

		Set<HostType> supportedTypes = new HashSet<HostType>(existingFeature.supportedTypes);
		supportedTypes.add(hostType);

		this.supportedTypes = Collections.unmodifiableSet(supportedTypes);
	}

	public PDTypedFeature allow(HostType hostType) {
		return new PDTypedFeature(this, hostType);
	}

	public Set<HostType> getSupportedTypes() {
		return supportedTypes;
	}

	@Override
	public String toString() {
		return supportedTypes.toString();
	}

}
