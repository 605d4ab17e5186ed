/*
 * Checks that with a store already present, the splash leads straight to the notes and skips the
 * licence.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartExistingStoreTest {

  @Test
  public void splashThenNotesWithoutLicence() throws Exception {
    assertTrue(Phone.start(true) instanceof SplashScreen);
    Phone.waitFor(NoteCanvas.class);
  }
}
