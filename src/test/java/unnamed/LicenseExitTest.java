/*
 * Checks that choosing Exit on the licence screen of a new store ends the MIDlet before
 * commandAction returns, since nothing is awaited.
 */
package unnamed;

import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class LicenseExitTest {

  @Test
  public void exitQuits() throws Exception {
    Phone.start(false);
    LicenseScreen licence = (LicenseScreen) Phone.waitFor(LicenseScreen.class);
    licence.commandAction(Phone.command("Exit"), licence);
    assertNotSame(Phone.midlet, MIDletBridge.getCurrentMIDlet());
  }
}
