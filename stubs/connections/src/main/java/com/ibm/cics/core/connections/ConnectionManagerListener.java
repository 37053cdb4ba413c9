/*
 * Stand-in for the host connections framework (com.ibm.cics.core.connections): only
 * the members the PD Tools plug-ins call, backed by the profile store of this bundle.
 */
package com.ibm.cics.core.connections;

/** Told when a profile is added, removed or changed. */
public interface ConnectionManagerListener {

	void event(ConnectionManagerEvent event);

	abstract class ConnectionManagerEvent {
		private final ConnectionProfile profile;

		protected ConnectionManagerEvent(ConnectionProfile profile) {
			this.profile = profile;
		}

		public ConnectionProfile getConnectionProfile() {
			return profile;
		}
	}

	class ConnectionProfileAddedEvent extends ConnectionManagerEvent {
		public ConnectionProfileAddedEvent(ConnectionProfile profile) {
			super(profile);
		}
	}

	class ConnectionProfileRemovedEvent extends ConnectionManagerEvent {
		public ConnectionProfileRemovedEvent(ConnectionProfile profile) {
			super(profile);
		}
	}

	class ConnectionProfileUpdatedEvent extends ConnectionManagerEvent {
		private final ConnectionProfile oldProfile;

		public ConnectionProfileUpdatedEvent(ConnectionProfile oldProfile, ConnectionProfile profile) {
			super(profile);
			this.oldProfile = oldProfile;
		}

		public ConnectionProfile getOldConnectionProfile() {
			return oldProfile;
		}
	}
}
