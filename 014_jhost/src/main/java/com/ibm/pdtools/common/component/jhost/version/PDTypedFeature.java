package com.ibm.pdtools.common.component.jhost.version;

import com.ibm.pdtools.common.component.jhost.comms.HostType;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Superclass of classes that define the set of host types supporting a
 * feature.
 */
public class PDTypedFeature implements PDFeature {
   final public static String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright HCL Technologies Ltd. 2017, 2018. All rights reserved. " //
         + "© Copyright IBM Corp. 2013, 2017. All rights reserved.";

   /** The set of supported types. */
   private final Set<HostType> supportedTypes;

   /**
    * Constructor for top of inheritance hierarchy, with an empty support set.
    */
   public PDTypedFeature() {
      // The root feature supports no host types. Features with support are built from it through
      // allow.
      this.supportedTypes = Collections.emptySet();
   }

   /**
    * Creates new extended support set from an existing one by adding a single type.
    * 
    * @param existingFeature
    *           A previous instance of the class we're extending, must not be
    *           null
    * @param hostType
    *           The host type to allow in the new support set
    */
   protected PDTypedFeature(PDTypedFeature existingFeature, final HostType hostType) {
      if (existingFeature == null) {
         throw new IllegalArgumentException("Please specify a non-null existing feature.");
      }

      // Stop if type is already registered.
      if (existingFeature.supportedTypes.contains(hostType)) {
         // Registering a type twice is an error, and the exception message is just the type's
         // name.
         throw new IllegalArgumentException(hostType.toString());
      }

      // The parent's set is copied, so the parent feature is left unchanged.
      final Set<HostType> supportedTypes  = new HashSet<>(existingFeature.supportedTypes);
      supportedTypes.add(hostType);
      this.supportedTypes  = Collections.unmodifiableSet(supportedTypes);
   }

   /**
    * Create a (type specific) child feature from this feature by adding an explicit entry in the support set for the specified host type
    * 
    * @param hostType Type
    * @return A child feature
    */
   public PDTypedFeature allow(final HostType hostType) {
      // Each call returns a new feature. For example, new PDTypedFeature().allow(A).allow(B)
      // supports {A, B}, and allowing A again throws IllegalArgumentException.
      return new PDTypedFeature(this, hostType);
   }

/**
    * Get types that support this feature.
    * 
    * @return Set of HostType
    */
public Set<HostType> getSupportedTypes() {
   // Callers cannot modify the returned set.
   return supportedTypes;
}

@Override
public String toString() {
   return this.supportedTypes.toString();
}

}
