/*
 * Holds one line segment's end points in pixel coordinates and reads or writes them as four ints:
 * startX, startY, endX, endY.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A class used to represent a stroke/line in pixel coordinates on the canvas.
 * 
 */
public final class Stroke {
    public int startX, endX;
    public int startY, endY;

    /**
     * Arguments come as start point then end point, not in the order the fields are declared.
     */
    public Stroke(int startX, int startY, int endX, int endY) {
    	this.startX = startX;
    	this.endX = endX;
    	this.startY = startY;
    	this.endY = endY;
    }

    /**
     * Reads the ints in the same order write emits them; any mismatch would misplace stored
     * strokes.
     */
    public static Stroke read(DataInputStream is) throws IOException {
        int startX = is.readInt();
        int startY = is.readInt();
        int endX = is.readInt();
        int endY = is.readInt();
        return new Stroke(startX, startY, endX, endY);
    }

    public static void write(DataOutputStream os, Stroke stroke) throws IOException {
        os.writeInt(stroke.startX);
        os.writeInt(stroke.startY);
        os.writeInt(stroke.endX);
        os.writeInt(stroke.endY);
    }
}
