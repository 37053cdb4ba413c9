/*
 * Looks up a term on a configured web site from a background job so the UI thread never waits on
 * the network. The job checks the remote-search preference, strips regex quoting from the term,
 * URL-encodes it and appends it to the configured search URL. It then probes the URL with a short
 * HEAD request. If the probe succeeds, the page loads in the browser while a progress indicator
 * shows. Otherwise the browser gets an HTML message holding a clickable link, or a notice that
 * remote search is disabled.
 */
package com.ibm.pdtools.common.component.lookup.view;

import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.lookup.Messages;
import com.ibm.pdtools.common.component.ui.util.ControlHelpers;
import com.ibm.pdtools.common.component.ui.util.PDSafeUIRunner;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.Objects;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.ProgressIndicator;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.ProgressAdapter;
import org.eclipse.swt.browser.ProgressEvent;

/**
 * LookupViewRemoteSearchSupport
 *
 * <p>
 * This class contains the functionality to support accessing a web site to search online.
 *
 * @see PDSafeUIRunner
 *
 */
public class LookupViewRemoteSearchSupport {

	private static final PDLogger logger = PDLogger.get(LookupViewRemoteSearchSupport.class);

	/**
	 * Reports reachability only for status codes 200 through 399, so a redirect such as 301 counts
	 * as reachable but 404 or 500 does not. Any IOException, including a timeout, yields false.
	 */
	private static boolean ping(String url, int timeout) {
		// The reachability check is always done over plain http
		url = url.replaceFirst("^https", "http");

		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setRequestMethod("HEAD");
			int responseCode = connection.getResponseCode();
			return (200 <= responseCode && responseCode <= 399);
		} catch (IOException exception) {
			logger.trace(exception.getMessage(), exception.getCause());
		}
		return false;
	}

	/**
	 * Searches in browser for term
	 *
	 * @param browser
	 * @param indicator
	 * @param term
	 */
	public static void searchFromStringInBrowser(final Browser browser, final ProgressIndicator indicator, final String term) {
		// The job belongs to the family of exactly this browser instance, compared by identity, so
		// the job manager can act on all searches running for one browser.
		Job job = new Job(Messages.LookupViewRemoteSearchSupport_0) {
			@Override
			public boolean belongsTo(Object family) {
				if (browser == family) {
					return true;
				}
				return false;
			}

			@Override
			public IStatus run(IProgressMonitor monitor) {
				if (LookupPreferencePage.isRemoteSearchEnabled()) {
					String searchTerm = removePatternQuoting(term);
					searchTerm = urlEncode(searchTerm);
					final String searchUrl = LookupPreferencePage.getRemoteSearchURL() + searchTerm;
					if (searchTerm != null) {
						// The one-second ping runs before the disposal and cancel checks. Any one
						// of the four conditions sends the user to the fallback link instead of
						// loading the page.
						if (!ping(searchUrl, 1000) || browser.isDisposed() || indicator.isDisposed() || monitor.isCanceled()) {
							// connection failed or was cancelled,
							// show link for user to explore
							// manually
							ControlHelpers.setTextAsync(browser, Messages.LookupViewRemoteSearchSupport_1
									+ MessageFormat.format("<p><a href=\"{0}\">{1}</a>", searchUrl, searchUrl)); //$NON-NLS-1$

						} else {
							loadUrlWithProgress(browser, indicator, searchUrl);
						}
					} else {
						// could not encode search
						// term, show link for
						// user to explore manually
						ControlHelpers.setTextAsync(browser, Messages.LookupViewRemoteSearchSupport_1
								+ MessageFormat.format("<p><a href=\"{0}\">{1}</a>", searchUrl, searchUrl)); //$NON-NLS-1$
					}
				} else {
					// remote search disabled
					ControlHelpers.setTextAsync(browser, Messages.LookupViewRemoteSearchSupport_3);
				}
				// Every branch reports OK, so a failed ping surfaces only as browser text, never
				// as a job error.
				return Status.OK_STATUS;
			}
		};
		job.schedule();
	}

	/**
	 * Shows the indicator and then attaches a one-shot listener before setting the URL, so the
	 * load's completion is seen. The listener removes itself on completion, so repeated searches
	 * do not pile up listeners on the browser.
	 */
	private static void loadUrlWithProgress(final Browser browser, final ProgressIndicator indicator, final String searchUrl) {
		Objects.requireNonNull(browser, "Please provide a non-null browser."); //$NON-NLS-1$
		Objects.requireNonNull(indicator, "Please provide a non-null indicator."); //$NON-NLS-1$
		Objects.requireNonNull(searchUrl, "Please provide a non-null searchUrl."); //$NON-NLS-1$

		PDSafeUIRunner.asyncExec(new Runnable() {
			@Override
			public void run() {
				ControlHelpers.setVisibleAsync(indicator, true);

				browser.addProgressListener(new ProgressAdapter() {
					@Override
					public void completed(ProgressEvent event) {
						ControlHelpers.setVisibleAsync(indicator, false);
						browser.removeProgressListener(this);
					}
				});
				ControlHelpers.setUrlAsync(browser, searchUrl);
			}
		});
	}

	/**
	 * Removes the regex literal quoting only when both markers are present. For example "\QABC\E"
	 * becomes "ABC", while "\QABC" is returned unchanged.
	 */
	private static String removePatternQuoting(String searchTerm) {
		Objects.requireNonNull(searchTerm, "Please provide a non-null search term."); //$NON-NLS-1$
		if (searchTerm.startsWith("\\Q") && searchTerm.endsWith("\\E")) { //$NON-NLS-1$ //$NON-NLS-2$
			searchTerm = searchTerm.substring(2, searchTerm.length() - 2);
		}
		return searchTerm;
	}

	/**
	 * Encodes form-style, so "A B&C" becomes "A+B%26C". Returns null only when UTF-8 is reported
	 * unsupported.
	 */
	private static String urlEncode(String term) {
		Objects.requireNonNull(term, "Please provide a non-null term to encode."); //$NON-NLS-1$
		String searchTerm = null;
		try {
			searchTerm = URLEncoder.encode(term, "UTF-8"); //$NON-NLS-1$
		} catch (UnsupportedEncodingException e) {
			logger.info("The URL could not be encoded using UTF-8? " + e); //$NON-NLS-1$
		}
		return searchTerm;
	}
}
