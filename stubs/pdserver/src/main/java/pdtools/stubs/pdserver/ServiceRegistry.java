package pdtools.stubs.pdserver;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Stand-in for the extension table of the PD common server on z/OS: the services (configurations)
 * a client can name with config=NAME, listed by the VRFY check.
 */
public class ServiceRegistry {

	private final Map<String, Service> services = new ConcurrentSkipListMap<String, Service>(
			String.CASE_INSENSITIVE_ORDER);

	/**
	 * The services the stand-in offers when started from the command line. A new service is
	 * registered here.
	 */
	public static ServiceRegistry standard() {
		return new ServiceRegistry().register("DT", new DTService());
	}

	public ServiceRegistry register(String config, Service service) {
		services.put(config, service);
		return this;
	}

	public Service get(String config) {
		return services.get(config);
	}

	public Set<String> names() {
		return services.keySet();
	}
}
