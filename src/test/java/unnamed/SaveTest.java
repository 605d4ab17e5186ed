/*
 * Checks that the save slot stores the current page as record one and confirms with a "Saved..."
 * alert.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

public class SaveTest {

  @Test
  public void saveSlotStoresThePageAndSaysSaved() throws Exception {
    NoteCanvas canvas = Phone.canvas();
    // Four points give three strokes, the count read back from record one.
    Phone.drag(canvas, 100, 100, 120, 110, 140, 130, 160, 150);
    Phone.tap(canvas, 72, 24);
    assertEquals("Saved...", ((Alert) Phone.waitFor(Alert.class)).getString());
    assertEquals(3, Phone.stored(1));
  }
}
