package pdtools.stubs.pdserver;

import java.io.IOException;

/**
 * Stand-in for one service of the PD common server on z/OS: the server hands an authenticated
 * session to the service its client named with config=NAME. The service runs the conversation of
 * Message frames and returns when it is done; the server then closes the connection.
 */
@FunctionalInterface
public interface Service {

	void serve(Session session) throws IOException;
}
