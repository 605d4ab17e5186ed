/*
 * Shows a splash screen of centred text and, on a background thread started by the constructor,
 * waits up to five seconds and then calls quit on the parent MIDlet. paint stacks the text as a
 * vertically centred block. Each line is drawn twice, first in light grey one pixel right and down
 * and then in black, which gives a drop shadow.
 */
package unnamed;

import it.evdano.ScratchPad;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class SplashCanvas extends Canvas implements Runnable {
    
    public ScratchPad pad;
    
    
    public SplashCanvas(ScratchPad pad) {
        this.pad = pad;
        // The thread starts in the constructor, so the five-second timer runs from construction,
        // not from when the canvas is first shown.
        new Thread(this).start();
    }
    
    public final void run() {
        synchronized(this) {
            try {
                // wait must hold this object's monitor, hence the synchronized block. It returns
                // after 5000 ms or earlier on notify, and an interrupt also falls through to quit.
                wait(5000);
            } catch (InterruptedException ie) {}
            pad.quit();
        }
    }
    
    public final void paint(Graphics g) {
        int width = getWidth();
        int height = getHeight();
        
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, width, height);
        
        Font f = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(f);
        g.setColor(0x000000);
        
        // calculates the position of the lines
        final int LINES = 7;
        final int LINE_SEPARATION = 6;
        int fontHeight = f.getHeight() + LINE_SEPARATION;
        // Each row is the font height plus 6 pixels. For example, a 14-pixel font gives 20-pixel
        // rows and a 140-pixel block, so on a 320-pixel-high screen firstLine is 90. Text uses
        // BASELINE anchoring, so the first row's glyphs sit above firstLine.
        int firstLine = (height - fontHeight * LINES) / 2;
        int line = firstLine;
        
        // prints the 'ScratchPad'
        g.setColor(0xDDDDDD);
        g.drawString("ScratchPad", width / 2 + 1, line + 1, Graphics.HCENTER | Graphics.BASELINE);
        g.setColor(0x000000);
        g.drawString("ScratchPad", width / 2, line, Graphics.HCENTER | Graphics.BASELINE);
        line += fontHeight;
        
        // prints the version number
        g.setColor(0xDDDDDD);
        g.drawString("Ver. 5.01", width / 2 + 1, line + 1, Graphics.HCENTER | Graphics.BASELINE);
        g.setColor(0x000000);
        g.drawString("Ver. 5.01", width / 2, line, Graphics.HCENTER | Graphics.BASELINE);
        line += fontHeight;
        
        // prints the 'by'
        g.setColor(0xDDDDDD);
        g.drawString("by", width / 2 + 1, line + 1, Graphics.HCENTER | Graphics.BASELINE);
        g.setColor(0x000000);
        g.drawString("by", width / 2, line, Graphics.HCENTER | Graphics.BASELINE);
        line += fontHeight;
        
        // prints the company name
        g.setColor(0xDDDDDD);
        g.drawString("Sample Labs", width / 2 + 1, line + 1, Graphics.HCENTER | Graphics.BASELINE);
        g.setColor(0x000000);
        g.drawString("Sample Labs", width / 2, line, Graphics.HCENTER | Graphics.BASELINE);
        // The double step leaves one blank row, and the seven rows counted in LINES include it.
        line += (fontHeight * 2);
        
        // prints the link
        g.setColor(0xDDDDDD);
        g.drawString("For more FREE applications", width / 2 + 1, line + 1, Graphics.HCENTER | Graphics.BASELINE);
        g.setColor(0x000000);
        g.drawString("For more FREE applications", width / 2, line, Graphics.HCENTER | Graphics.BASELINE);
        line += fontHeight;
        g.setColor(0xDDDDDD);
        g.drawString("visit", width / 2 + 1, line + 1, Graphics.HCENTER | Graphics.BASELINE);
        g.setColor(0x000000);
        g.drawString("visit", width / 2, line, Graphics.HCENTER | Graphics.BASELINE);
        line += fontHeight;
        
        // The last line is switched to bold and, unlike the others, is drawn without a shadow.
        f = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
        g.setFont(f);
        g.drawString("www.sample-labs.example", width / 2, line, Graphics.HCENTER | Graphics.BASELINE);
    }
    
}
