package com.ibm.pdtools.common.component.ui.util;

import com.ibm.pdtools.common.component.core.logging.PDLogger;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IParameter;
import org.eclipse.core.commands.NotEnabledException;
import org.eclipse.core.commands.NotHandledException;
import org.eclipse.core.commands.Parameterization;
import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.ui.ISourceProvider;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.menus.AbstractContributionFactory;
import org.eclipse.ui.menus.IMenuService;
import org.eclipse.ui.services.IEvaluationService;
import org.eclipse.ui.services.ISourceProviderService;

/**
 * This is a common set of utility methods for working with Eclipse APIs. 
 *
 */
public abstract class EclipseUtils {
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = 
			  "\u00A9 Copyright Example Software Group 2017, 2021. All rights reserved. " +
			  "\u00A9 Copyright Sample Systems Inc. 2013, 2017. All rights reserved."; 

	/**
	 * Returns null if it is not a valid serviceClass.
	 * @param <E>
	 * @param serviceClass
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static <E> E getService(Class<E> serviceClass) {
		// A failed cast yields null instead of an exception. A service the workbench does not
		// provide also comes back as null.
		try {
			return serviceClass.cast(
						PlatformUI.getWorkbench().getService(serviceClass));
		} catch (ClassCastException e) {
			return null;
		}
	}

	/**
	 * @throws NullPointerException if it is not a valid service Class.
	 * @param <E>
	 * @param serviceClass
	 * @return
	 */
	public static <E> E getServiceChecked(Class<E> serviceClass)
			throws NullPointerException {
		// Turns a missing service into a NullPointerException that names the requested class.
		return Objects.requireNonNull(EclipseUtils.getService(serviceClass), 
				"Couldn't get " + serviceClass.getCanonicalName());
	}

	/**
	 * 
	 * @throws NullPointerException if either argument is null.
	 * @param namespace
	 * @param propertyName
	 */
	public static void retestEclipseProperty(String namespace, String propertyName) 
			throws NullPointerException {
		// Joins the two parts with a dot. For example, "myplugin" and "connected" give
		// "myplugin.connected", the property whose expressions are re-evaluated.
		String property = MessageFormat.format("{0}.{1}",  //$NON-NLS-1$
				Objects.requireNonNull(namespace, "Must provide non-null namespace."), //$NON-NLS-1$
				Objects.requireNonNull(propertyName, "Must provide non-null propertyName.")); //$NON-NLS-1$
		Objects.requireNonNull(property);

		EclipseUtils.getServiceChecked(IEvaluationService.class)
			.requestEvaluation(property);
	}

	/**
	 * 
	 * @throws NullPointerException If variableName is null.
	 * @throws IllegalArgumentException If no refreshable provider exists for variableName.
	 * @param variableName
	 */
	public static void refreshSourceProviderVariable(String variableName) 
			throws NullPointerException {
		Objects.requireNonNull(variableName,
				"Must specify a non-null variableName.");
		ISourceProvider provider = 
				EclipseUtils.getServiceChecked(ISourceProviderService.class)
					.getSourceProvider(variableName);
		// An unknown variable and a provider that cannot be refreshed both raise
		// IllegalArgumentException. The second message includes the provider's toString.
		if (provider == null) {
			throw new IllegalArgumentException(
					variableName + " - [Provider does not exist.]"); //$NON-NLS-1$
		} else if (provider instanceof IRefreshableSourceProvider) { 
			((IRefreshableSourceProvider)provider).refreshAllVariables();
		} else {
			throw new IllegalArgumentException(
					variableName + " - [" + provider + "]"); //$NON-NLS-1$
		}	
	}

	/**
	 * 
	 * @throws NullPointerException If variableName is not a valid variable name
	 * @param variableName
	 */
	public static Object getVariableValue(String variableName) 
			throws NullPointerException {
		Objects.requireNonNull(variableName,
				"Must specify a non-null variableName.");
		// The null check here is the only thing that tells the "no such source" failure apart from
		// an absent value.
		ISourceProvider sourceProvider = 
				EclipseUtils.getServiceChecked(ISourceProviderService.class)
									.getSourceProvider(variableName);
		Objects.requireNonNull(sourceProvider, 
				"Source " + variableName + " doesn't exist."); //$NON-NLS-1$

		// Returns null when the provider exists but its current state has no entry for this key.
		return sourceProvider.getCurrentState().get(variableName); 
	}

	/**
	 *
	 * @param factory the contribution factory to add
	 * @throws NullPointerException if factory is null.
	 */
	public static void addMenuContributionFactory(
			AbstractContributionFactory factory) throws NullPointerException {
		EclipseUtils.getServiceChecked(IMenuService.class).
			addContributionFactory(Objects.requireNonNull(factory, 
					"Must specify a non-null factory.")); //$NON-NLS-1$
	}

	/**
	 * 
	 * @throws NullPointerException If commandId is invalid.
	 * @param commandId
	 * @return
	 */
	public static boolean isCommandEnabled(String commandId) 
			throws NullPointerException {
		// A null commandId fails with a message before the command service is queried.
		return EclipseUtils.getServiceChecked(ICommandService.class)
				.getCommand(Objects.requireNonNull(commandId,
						"Must specify a non-null commandId.")).isEnabled(); //$NON-NLS-1$
	}

	/**
	 * Executes a command with a set of parameters.
	 * @param commandID The command to execute.
	 * @param parameters A map of parameters to be used in executing the command.
	 *  If this is null a null pointer exception is thrown. Even if there
	 *   are no parameters you are meant to specify an empty map.
	 *    
	 * @return returns the object that executing the command returns.
	 * 
	 * @throws ExecutionException
	 * @throws NotDefinedException
	 * @throws NotEnabledException
	 * @throws NotHandledException
	 */
	public static Object executeParameterizedCommand(
			String commandID, Map<String, String> parameters) 
					throws ExecutionException, NotDefinedException, 
					NotEnabledException, NotHandledException, 
						   NullPointerException{
		Objects.requireNonNull(commandID, "Must provide a non-null commandID.");
		Objects.requireNonNull(parameters, "Must provide a non-null parameters "
				+ "map ( it can be empty if needed).");

		Command c = getServiceChecked(ICommandService.class)
				.getCommand(commandID);
		// getParameters throws NotDefinedException when the command is not defined, so this is
		// where an unknown commandID fails.
		List<IParameter> possibleParameters = Arrays.asList(c.getParameters());
		Collection<Parameterization> parametersList = new ArrayList<>();

		// Entries with a null key are skipped without logging. Unknown keys are logged as errors
		// and dropped, so they never reach the command.
		for (Map.Entry<String, String> e : parameters.entrySet()) {

			if (e.getKey() != null) {
				boolean validParameter = false;
				for (IParameter p : possibleParameters) {
					// Parameters are matched by id. Each matching declared parameter adds one
					// Parameterization, which may carry a null value.
					if (p.getId().equals(e.getKey())) {
						parametersList.add(new Parameterization(
								c.getParameter(e.getKey()), 
								e.getValue()));
						validParameter = true;
					}
				}
				if (!validParameter) {
					PDLogger.get(EclipseUtils.class).error(
							MessageFormat.format("Command: {0}" //$NON-NLS-1$
									+ " has parameters: {1}. The supplied"
											+ " parameter: {2} with value {3} doesn''"
													+ "t exist.", commandID, //$NON-NLS-1$
													possibleParameters, 
													e.getKey() == null ? "null" : e.getKey(), //$NON-NLS-1$
													e.getValue() == null ? "null" : e.getValue())); //$NON-NLS-1$
				}
			}
		}

		// This pass only reports. A required parameter that is missing gives a warning, and one
		// with a null value gives a trace. The command still runs either way.
		for (IParameter p : possibleParameters) {
			if (p != null && !p.isOptional()) {
				boolean specified = false;
				for (Parameterization param : parametersList) {
					if (p.equals(param.getParameter())) {
						specified = true;
						if (param != null && param.getValue() == null) {
							PDLogger.get(EclipseUtils.class).trace(
									MessageFormat.format("For command: {0}" //$NON-NLS-1$
											+ "Required parameter: "
											+ "''{1}'' was null. "
											+ "parameters were: {2}",
											commandID, p.getId(), parameters)); //$NON-NLS-1$
						}
					}
				}
				if (!specified) {
					PDLogger.get(EclipseUtils.class).warn(
							MessageFormat.format("For command: {0}" //$NON-NLS-1$
									+ "Required parameter: "
									+ "''{1}'' was not specifed. "
									+ "parameters were: {2}",
									commandID, p.getId(), parameters)); //$NON-NLS-1$
				}
			}
		}

		// Runs with no trigger event. Handler failures and a disabled or unhandled command
		// propagate as the declared exceptions.
		return EclipseUtils.getServiceChecked(IHandlerService.class)
				.executeCommand(
						new ParameterizedCommand(c, parametersList.toArray(new Parameterization[] {})), 
						null); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * Unlike the other helpers, this checks nothing. A null commandId or null service fails inside
	 * the platform call.
	 */
	public static Command getCommand(String commandId) {
		ICommandService commandService =
				PlatformUI.getWorkbench().getService(ICommandService.class);
		return commandService.getCommand(commandId);
	}

	/**
	 * A Source Provider that allows variables to be refreshed on command.
	 *
	 */
	public static interface IRefreshableSourceProvider extends ISourceProvider {
		String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = 
				  "\u00A9 Copyright Example Software Group 2017, 2021. All rights reserved. " +
				  "\u00A9 Copyright Sample Systems Inc. 2013, 2017. All rights reserved."; 

		/**
		 * Called by refreshSourceProviderVariable for any variable this provider supplies.
		 */
		public void refreshAllVariables();
	}
}
