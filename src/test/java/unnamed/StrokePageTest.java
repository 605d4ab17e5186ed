/*
 * Tests StrokePage on its own. eraseNear removes every stroke with an end near the point and
 * reports whether any went. A record is a count followed by four ints per stroke, and readPage
 * turns it back into the same stroke.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

public class StrokePageTest {

  @Test
  public void eraseNearTakesBothEndsAndNeighboursButNotTwentyPixelsAway() throws Exception {
    StrokePage page = new StrokePage();
    // Stroke one ends 10 px right of 200,200 and stroke two starts 10 px left of it; stroke three
    // starts 20 px away and must survive.
    page.addStroke(new Stroke(0, 0, 210, 200));
    page.addStroke(new Stroke(190, 200, 0, 0));
    page.addStroke(new Stroke(220, 200, 300, 300));
    page.addStroke(new Stroke(0, 0, 10, 10));
    assertTrue(page.eraseNear(200, 200));
    assertEquals(2, Phone.strokes(page));
    // popStroke yields the last added stroke first, so the survivors come back as stroke four,
    // then stroke three.
    assertEquals(0, page.popStroke().startX);
    assertEquals(220, page.popStroke().startX);
    // Nothing is near the point any more, so the second call returns false.
    assertFalse(page.eraseNear(200, 200));
  }

  @Test
  public void recordIsACountThenStartXStartYEndXEndY() throws Exception {
    StrokePage page = new StrokePage();
    page.addStroke(new Stroke(1, 2, 3, 4));
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    StrokePage.writePage(new DataOutputStream(bytes), page);
    byte[] record = bytes.toByteArray();
    // DataOutputStream writes each int as four big-endian bytes: the count 1, then 1, 2, 3 and 4.
    assertArrayEquals(new byte[] {0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 2, 0, 0, 0, 3, 0, 0, 0, 4},
        record);
    Stroke read = StrokePage.readPage(new DataInputStream(new ByteArrayInputStream(record)))
        .popStroke();
    assertEquals(1, read.startX);
    assertEquals(2, read.startY);
    assertEquals(3, read.endX);
    assertEquals(4, read.endY);
  }
}
