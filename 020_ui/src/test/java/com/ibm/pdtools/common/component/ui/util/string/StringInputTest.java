/*
 * Round-trips a StringInput through its persistable element, an XML memento saved as text and read
 * back, and the element factory. Also checks how long text is cut, how text with no name is named
 * from its start, and that an empty memento gives null.
 */
package com.ibm.pdtools.common.component.ui.util.string;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.XMLMemento;
import org.junit.Test;

/**
 * Text shown in an editor from a dialog is saved with the workbench and comes back after a restart
 * through the element factory.
 */
public class StringInputTest {

  private static String read(StringInput input) throws Exception {
    // The content is decoded as UTF-8 and the stream is closed by try-with-resources.
    try (InputStream in = input.getStorage().getContents()) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  @Test
  public void editorInputComesBackAfterRestart() throws Exception {
    StringInput input = StringInput.create("RC=0\nSERVERVERSION=1.3", "Check connection");
    IPersistableElement persistable = input.getPersistable();
    XMLMemento memento = XMLMemento.createWriteRoot("editor");
    persistable.saveState(memento);
    StringWriter saved = new StringWriter();
    // The memento is written to text and parsed again, so only what saveState puts in the XML
    // carries over to the restored input.
    memento.save(saved);

    XMLMemento restoredMemento = XMLMemento.createReadRoot(new StringReader(saved.toString()));
    StringInput restored = (StringInput) new StringInputElementFactory().createElement(restoredMemento);

    assertEquals(StringInputElementFactory.class.getName(), persistable.getFactoryId());
    assertEquals("Check connection", restored.getName());
    assertEquals("RC=0\nSERVERVERSION=1.3", read(restored));
  }

  @Test
  public void longTextIsCutAndUnnamedTextNamedFromItsStart() throws Exception {
    StringBuilder text = new StringBuilder();
    for (int i = 0; i < StringStorage.MAX_ALLOWED_STRING_LENGTH + 10; i++) {
      text.append('x');
    }
    StringInput input = StringInput.create(text.toString(), null);
    // For an input of MAX_ALLOWED_STRING_LENGTH + 10 characters, the stored text is exactly three
    // characters longer than the limit.
    assertEquals(StringStorage.MAX_ALLOWED_STRING_LENGTH + 3, read(input).length());
    // With a null name, the name is the first five characters of the text followed by "...".
    assertEquals("xxxxx...", input.getName());
    // A memento with no saved state gives null instead of an input.
    assertEquals(null, new StringInputElementFactory().createElement(XMLMemento.createWriteRoot("editor")));
  }
}
