/*
 * Checks that a first run with no store goes from the splash to the licence screen, and that
 * agreeing opens the notes canvas.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartNewStoreTest {

  @Test
  public void splashThenLicenceThenIAgreeOpensTheNotes() throws Exception {
    assertTrue(Phone.start(false) instanceof SplashScreen);
    LicenseScreen licence = (LicenseScreen) Phone.waitFor(LicenseScreen.class);
    licence.commandAction(Phone.command("I Agree"), licence);
    Phone.waitFor(NoteCanvas.class);
  }
}
