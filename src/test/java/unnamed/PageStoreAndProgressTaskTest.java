/*
 * Shares one started MIDlet between two checks. A page updated under a record number that is not
 * in the store is stored under a fresh number, and a ProgressTask whose work throws ends on the
 * tear error alert.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import javax.microedition.lcdui.Alert;

import org.junit.BeforeClass;
import org.junit.Test;

public class PageStoreAndProgressTaskTest {

  private static NoteCanvas canvas;

  @BeforeClass
  public static void start() throws Exception {
    // A store that already exists skips the licence, so the canvas follows the splash directly.
    Phone.start(true);
    canvas = (NoteCanvas) Phone.waitFor(NoteCanvas.class);
  }

  @Test
  public void updateOfAMissingRecordAddsItUnderANewId() throws Exception {
    StrokePage page = new StrokePage();
    page.addStroke(new Stroke(1, 2, 3, 4));
    page.pageNumber = 50;
    // update rewrites pageNumber, and the stroke is read back under the new number.
    PageStore.update(page);
    assertNotEquals(50, page.pageNumber);
    assertEquals(1, Phone.stored(page.pageNumber));
  }

  @Test
  public void failedWorkShowsTheTearError() throws Exception {
    // The anonymous subclass fails in doWork, so loadContent takes the canvas.onError path rather
    // than onFinished.
    new ProgressTask(Phone.midlet.getDisplay(), canvas) {
      public void doWork() throws Exception {
        throw new Exception("no page");
      }
    }.start();
    assertEquals("ERROR tearing page...", ((Alert) Phone.waitFor(Alert.class)).getString());
  }
}
