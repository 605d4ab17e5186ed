/*
 * Shows the license text on a canvas that scrolls by touch and offers two commands: I Agree calls
 * showMainScreen on the ScratchPad, and any other command calls quit. On its first portrait paint,
 * paint wraps the text into the lines vector and reuses it afterwards. Each paint also records
 * contentHeight, which scrollBy uses to clamp scrollOffset. Pointer presses and drags update
 * lastPointerY and scrollOffset, and each change triggers a repaint that draws the visible slice.
 */
package unnamed;

import it.evdano.ScratchPad;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LicenseScreen extends Canvas implements CommandListener {
    private Command cmdAgree;
    private Command cmdExit;
    private ScratchPad scratchPad;

    private Vector lines;

    private int scrollOffset;
    private int contentHeight;

    private Image upArrow;
    private Image downArrow;

    public LicenseScreen(ScratchPad scratchPad){
        // If an arrow image fails to load, its field stays null; the exception is swallowed so the
        // screen still opens.
        try{
        	upArrow = Image.createImage("/up.png");
        	downArrow = Image.createImage("/down.png");
        }catch(Exception ex){
        }

        this.scratchPad = scratchPad;

        cmdAgree = new Command("I Agree", Command.OK, 1);
        cmdExit = new Command("Exit", Command.EXIT, 2);
        addCommand(cmdAgree);
        addCommand(cmdExit);
        setCommandListener(this);
    }



    public final void commandAction(Command cmd, Displayable displayable){
        if (cmd == cmdAgree) {
            scratchPad.showMainScreen();
        }else {
            // Every command except I Agree, Exit included, ends up here.
            scratchPad.quit();
        }
    }

    /**
     * Y of the last press or drag event, so each drag is measured from the previous event rather
     * than from the first press.
     */
    public int lastPointerY;
    public final void pointerPressed(int x, int y) {
    	lastPointerY = y;
        repaint();
    }

    public final void pointerReleased(int x, int y) {
    }

    public final void pointerDragged(int x, int y) {
        int delta = y - lastPointerY;
        lastPointerY = y;
        // Negated so the content follows the finger: dragging down 10 pixels lowers scrollOffset
        // by 10 and brings earlier text into view.
        scrollBy(-delta);
        repaint();
    }

    private void scrollBy(int delta){
        scrollOffset += delta;
        // Clamps at 0 below; the upper bound uses the contentHeight recorded by the latest paint.
        if (scrollOffset < 0) {
            scrollOffset = 0;
        }else if (scrollOffset > contentHeight - getHeight()) {
            scrollOffset = contentHeight - getHeight();
        }

        this.repaint();
    }
    
    public final void paint(Graphics g){
        int w = getWidth();
        int h = getHeight();
        
        // In landscape only a notice on a blue background is drawn and nothing is wrapped, so
        // wrapping always happens at a portrait width.
        if (w > h) {
            g.setColor(0xFF);
            g.fillRect(0,0,w,h);
            g.setColor(0xFFffFF);
            Font plainSmall = Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL);
            g.setFont(plainSmall);
            g.drawString("Landscape mode not supported.",w/2,h/2,Graphics.HCENTER | Graphics.BASELINE);
            g.drawString("Please turn the phone.",w/2,h/2+plainSmall.getHeight()+6,Graphics.HCENTER | Graphics.BASELINE);
            return;
        }

        g.setColor(0xFFffFF);
        g.fillRect(0,0,w,h);
        g.setColor(0x000000);
        Font font = Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL);
        g.setFont(font);

        // Wrapping is computed once and cached; later paints reuse these lines even if the width
        // has changed.
        if (lines == null) {
	        lines = new Vector();
	        
	        // wrap the text at the last space before the line gets too wide
	        int lastSpace = 0;
	        StringBuffer line = new StringBuffer();
	        int startLine = 0;
	        for (int i = 0; i < LICENSE_TEXT.length(); i++) {
	        	char ch = LICENSE_TEXT.charAt(i);
	        	if (ch == ' ') {
		        	lastSpace = i;
	        	}
                if (ch == '\n') {
                    lines.addElement(line.toString());
                    startLine = i + 1;
                    line = new StringBuffer();
                }else {
                	line.append(ch);
		            int lineWidth = g.getFont().stringWidth(line.toString());
		            // Text may use the width minus 20 pixels; for example, on a 240-pixel screen a
		            // line breaks once it passes 220 pixels, cutting back to the last space seen.
		            if (lineWidth > w-20) {
		                String str = LICENSE_TEXT.substring(startLine,lastSpace);
		                lines.addElement(str);
		                // Setting i to lastSpace rewinds the scan, so the characters after the
		                // break are measured again for the new line; the loop's increment resumes
		                // at lastSpace+1.
		                startLine = i = lastSpace;
		                line = new StringBuffer();
		            }
                }
	        }
	        
            lines.addElement(LICENSE_TEXT.substring(startLine));
        }

        int fontHeight = font.getHeight()+3;
        // Text starts below a 20-pixel top margin and moves up as scrollOffset grows; each row is
        // advanced before it is drawn, so the first row sits one row below startY.
        int startY = 20-scrollOffset;
        int pixelY = startY;
        if (scrollOffset > 0) {
            g.drawImage(upArrow,w/2,0,Graphics.TOP | Graphics.HCENTER);
        }

        // Adds four extra rows of room at the end; for example, 50 lines at 15 pixels per row give
        // 54 * 15 = 810.
        contentHeight = (lines.size()+4) * fontHeight;

        // Limits text to the band between the 20-pixel margins at top and bottom, leaving room for
        // the arrows outside it.
        g.setClip(0,20,w,h-40);

        for (int i = 0; i < lines.size(); i++) {
            pixelY += fontHeight;
            // Rows scrolled above the top are skipped, and the loop stops at the first row past
            // the bottom margin.
            if (pixelY <= 0) continue;
            if (pixelY > h-20) break;
            g.drawString((String)lines.elementAt(i),w/2,pixelY,Graphics.HCENTER | Graphics.TOP);
        }

        // If pixelY ends more than one row above the bottom margin, the last line is on screen, so
        // no down arrow is drawn.
        if (pixelY < h-20-fontHeight) return;
        // The clip is widened down to the bottom edge so the arrow anchored at h can show.
        g.setClip(0,20,w,h);
        g.drawImage(downArrow,w/2,h,Graphics.BOTTOM | Graphics.HCENTER);
    }

 	private static final String LICENSE_TEXT = 
		"This software is FREE\n" +
		"For more FREE applications\n visit\n" +
		"www.appcorner.example\n"+
		"\n" +
		"LICENSE AGREEMENT\n" +
		"\n" +
		"IMPORTANT - READ BEFORE COPYING, INSTALLING OR USING\n" +
		"\n" +
		"Do not use or load this software and any associated materials until you have carefully read the following terms and conditions. By installing or using this software you agree to the terms and conditions of the following Free License Agreement and Limited Warranty.\n" +
		"\n" +
		"TERMS AND CONDITIONS\n" +
		"\n" +
		"1. You are granted a non-exclusive license to use this Software subject to your compliance with all of the terms and conditions of this Freeware License.\n" +
		"\n" +
		"2. You are granted to reproduce, display, distribute, share and transmit this Software provided that you keep this copyright notice and disclaimer of warranty intact. You must not charge money or fees for this Software product to anyone except to cover distribution costs. \n" +
		"\n" +
		"3. You are only granted a license for the machine-readable object code portion of this Software. You may not modify, enhance, reverse engineer or otherwise alter the Software from its current state.\n" +
		"\n" +
		"4. You will not have any proprietary rights in and to the Software. You acknowledge and agree that the Licensor retains all copyrights and other proprietary rights in and to the Software.\n" +
		"\n" +
		"5. Use within the scope of this license is free of charge and no royalty or licensing fees shall be payable by you. Use beyond the scope of this license shall constitute copyright infringement.\n" +
		"\n" +
		"DISCLAIMER OF WARRANTY\n" +
		"\n" +
		"6. This Software is provided free of charge.  To the extent permitted by applicable law, this Software is provided to you \"AS IS\" without warranty of any kind, either express or implied, including, without limitation, the implied warranties of merchantability, fitness for a particular purpose, or noninfringement. The copyright holders makes no warranty that all errors have been or can be eliminated from this Software. This Software is provided with all faults and the entire risk is with you.\n" +
		"\n" +
		"LIMITATION OF LIABILITY\n" +
		"\n" +
		"IN NO EVENT SHALL THE COPYRIGHT HOLDERS OR ANYONE DISTRIBUTING THIS SOFTWARE BE LIABLE OR RESPONSIBLE FOR ANY DAMAGES OR OTHER LIABILITY, WHETHER IN CONTRACT, TORT OR OTHERWISE, ARISING FROM, OUT OF OR IN CONNECTION WITH THE SOFTWARE OR THE USE OR OTHER DEALINGS IN THE SOFTWARE.\n" +
		"\n" +
		"If you do not agree with this License Agreement you must not use this Software. This License Agreement is subject to change without notice.";
}//end
