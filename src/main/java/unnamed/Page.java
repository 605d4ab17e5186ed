package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The Page class is a class used to represent a page data structure. It is
 * composed by a vector in which ever element represents a line.
 * 
 */
public final class Page {

    public int recordId;
    private Vector strokes = new Vector();

    public Page() {
        super();
        // -1 marks a page that has never been stored; NotesCanvas checks for this to choose insert
        // over update.
        recordId = -1;
    }

    /**
     * Adds a stroke to this page.
     */
    public final void addStroke(Stroke line) {
        strokes.addElement(line);
    }

    /**
     * Gets the quantity of strokes in this page.
     */
    public final int strokeCount() {
        return strokes.size();
    }

    /**
     * Gets the stroke at the specified index.
     */
    public final Stroke strokeAt(int index) {
        return (Stroke) strokes.elementAt(index);
    }

    /**
     * Removes the last stroke from this page.
     */
    public final Stroke popStroke() {
        Stroke stroke = null;

        // On an empty page this returns null instead of throwing, which undoStroke relies on.
        if (strokes.size() > 0) {
            stroke = (Stroke) strokes.elementAt(strokes.size() - 1);
            strokes.removeElementAt(strokes.size() - 1);
        }

        return stroke;
    }

    public final void clear() {
        strokes.removeAllElements();
    }

    public static Page read(DataInputStream is) throws IOException {
        Page page = new Page();
        // A count read as zero or negative yields an empty page, because the loop never runs.
        int size = is.readInt();
        for (int i = 0; i < size; i++) {
            page.addStroke(Stroke.read(is));
        }
        return page;
    }

    public static void write(DataOutputStream os, Page page)
            throws IOException {
        // Layout is a stroke count followed by that many 16-byte strokes, for example 3 strokes
        // give 4 + 48 = 52 bytes.
        os.writeInt(page.strokeCount());
        for (int i = 0; i < page.strokeCount(); i++) {
            Stroke.write(os, page.strokeAt(i));
        }
    }
}
