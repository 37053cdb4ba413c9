/*
 * Loads the first certificate of the JRE's cacerts store and passes it to
 * PDTCCui.acceptCertificate three times. Before each call, answer queues an asyncExec that finds
 * the open certificate dialog and presses Yes or No. The prompts counter records how many dialogs
 * were answered: one No and then one Yes give two prompts. The third call, with the certificate
 * now stored, must return true and leave the count at 2.
 */
package com.ibm.pdtools.common.component.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.pdtools.common.component.jhost.PDToolsCommonServerClientJhost;
import com.ibm.pdtools.common.component.jhost.prefs.CertificateInformation;
import com.ibm.pdtools.common.component.ui.prefs.CertificateViewerDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.swt.SWT;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/**
 * The certificate hook of the activator: an unknown server certificate is shown for the user to
 * accept, an accepted one is remembered and not asked about again.
 */
public class PDTCCuiCertificateTest {

  /**
   * Shared by all three answers; it only counts when a runnable finds a shell whose data is a
   * CertificateViewerDialog.
   */
  private final AtomicInteger prompts = new AtomicInteger();

  /** Answers the next certificate dialog with its Yes (default) or No button. */
  private void answer(Display display, boolean yes) {
    // The runnable runs only when the display next dispatches events, for example inside the modal
    // loop of the dialog that acceptCertificate opens.
    display.asyncExec(() -> {
      for (Shell shell : display.getShells()) {
        if (shell.getData() instanceof CertificateViewerDialog) {
          prompts.incrementAndGet();
          // The button is found by its JFace label text for "yes" or "no".
          press(shell, JFaceResources.getString(yes ? "yes" : "no"));
        }
      }
    });
  }

  /**
   * Searches the widget tree depth first, sends a Selection event to the first button whose text
   * matches, and stops there.
   */
  private static boolean press(Composite parent, String label) {
    for (Control control : parent.getChildren()) {
      if (control instanceof Button && label.equals(((Button) control).getText())) {
        control.notifyListeners(SWT.Selection, null);
        return true;
      } else if (control instanceof Composite && press((Composite) control, label)) {
        return true;
      }
    }
    return false;
  }

  @Test
  public void unknownCertificateIsPromptedOnceAndRemembered() throws Exception {
    Display display = Display.getDefault();
    KeyStore cacerts = KeyStore.getInstance(KeyStore.getDefaultType());
    try (InputStream in = new FileInputStream(
        new File(System.getProperty("java.home"), "lib/security/cacerts"))) {
      cacerts.load(in, null);
    }
    // Any trusted certificate will do; only the first alias is read, so the keystore must hold at
    // least one entry.
    X509Certificate cert = (X509Certificate) cacerts.getCertificate(cacerts.aliases().nextElement());
    PDTCCui ui = new PDTCCui();

    answer(display, false);
    assertFalse(ui.acceptCertificate(cert));
    // A rejected certificate must not be stored.
    assertFalse(PDToolsCommonServerClientJhost.getDefault()
        .certificateExists(CertificateInformation.getInstance(cert)));

    answer(display, true);
    assertTrue(ui.acceptCertificate(cert));
    assertEquals(2, prompts.get());

    // Known now: accepted without a dialog (a dialog would be answered No).
    answer(display, false);
    assertTrue(ui.acceptCertificate(cert));
    // Drains the event queue so the queued No answer runs now; with no dialog open it finds no
    // shell and the count stays at 2.
    while (display.readAndDispatch()) {
      // runs the unused answer
    }
    assertEquals(2, prompts.get());
  }
}
