/*
 * Shows a fixed credits screen and then closes the application by itself. The constructor starts a
 * thread that waits on the canvas's own monitor for up to five seconds and then calls quit on the
 * ScratchPad passed in. Meanwhile the platform calls paint to draw centred text rows with a drop
 * shadow. The two sides share only the ScratchPad reference.
 */
package unnamed;

import it.evdano.ScratchPad;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class AboutScreen extends Canvas implements Runnable {
    public ScratchPad scratchPad;
    public AboutScreen(ScratchPad scratchPad){
        this.scratchPad = scratchPad;
        // The thread starts here, so the five-second countdown begins at construction rather than
        // when the screen is shown.
        new Thread(this).start();
    }

    public final void run(){
        synchronized (this) {
            // The wait ends early only if something calls notify on this canvas or interrupts the
            // thread; quit follows in either case.
            try { wait(5000); } catch (InterruptedException x) {}
            scratchPad.quit();
        }
    }

    public final void paint(Graphics g){
        int w = getWidth();
        int h = getHeight();
        g.setColor(0xFFFFFF);
        g.fillRect(0,0,w,h);

        Font font = Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL);
        g.setFont(font);
        g.setColor(0x000000);
        
        int fontHeight = font.getHeight();
        int lineHeight = fontHeight+6;
        // Places the first baseline so that seven rows are centred; for example, h=320 and a
        // 14-pixel font give lineHeight 20 and pixelY (320-140)/2 = 90.
        int pixelY = (h - 7*lineHeight) / 2;

        String str1 = "ScratchPad";
        // Each row is drawn first in light grey one pixel right and down, then in black at its
        // true position, so the grey shows as a shadow.
        g.setColor(0xdddddd);
        g.drawString(str1,1+w/2,pixelY+1,Graphics.HCENTER | Graphics.BASELINE);
        g.setColor(0x000000);
        g.drawString(str1,w/2,pixelY,Graphics.HCENTER | Graphics.BASELINE);

        pixelY += lineHeight;

        String str2 = "Ver. 5.0";
        g.setColor(0xdddddd);
        g.drawString(str2,1+w/2,pixelY+1,Graphics.HCENTER | Graphics.BASELINE);
        g.setColor(0x000000);
        g.drawString(str2,w/2,pixelY,Graphics.HCENTER | Graphics.BASELINE);

        pixelY += lineHeight;

        String str3 = "by";
        g.setColor(0xdddddd);
        g.drawString(str3,1+w/2,pixelY+1,Graphics.HCENTER | Graphics.BASELINE);
        g.setColor(0x000000);
        g.drawString(str3,w/2,pixelY,Graphics.HCENTER | Graphics.BASELINE);

        pixelY += lineHeight;

        String str4 = "Sample Studio";
        g.setColor(0xdddddd);
        g.drawString(str4,1+w/2,pixelY+1,Graphics.HCENTER | Graphics.BASELINE);
        g.setColor(0x000000);
        g.drawString(str4,w/2,pixelY,Graphics.HCENTER | Graphics.BASELINE);

        // leave one empty line
        pixelY += lineHeight + lineHeight;

        String str5 = "For more FREE applications";
        g.setColor(0xdddddd);
        g.drawString(str5,1+w/2,pixelY+1,Graphics.HCENTER | Graphics.BASELINE);
        g.setColor(0x000000);
        g.drawString(str5,w/2,pixelY,Graphics.HCENTER | Graphics.BASELINE);

        pixelY += lineHeight;

        String str6 = "visit";
        g.setColor(0xdddddd);
        g.drawString(str6,1+w/2,pixelY+1,Graphics.HCENTER | Graphics.BASELINE);
        g.setColor(0x000000);
        g.drawString(str6,w/2,pixelY,Graphics.HCENTER | Graphics.BASELINE);

        pixelY += lineHeight;

        // The last row switches to bold and gets no shadow; it is drawn in the black left set by
        // the previous row.
        Font boldSmall = Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_SMALL);
        g.setFont(boldSmall);
        String str7 = "www.appcorner.example";
        g.drawString(str7,w/2,pixelY,Graphics.HCENTER | Graphics.BASELINE);
    }
}//end
