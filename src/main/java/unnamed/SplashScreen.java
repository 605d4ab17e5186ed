/*
 * Shows a centred splash image, then calls splashScreenDone on the ScratchPad from a background
 * thread five seconds after construction, unless a notify or interrupt on this canvas ends the
 * wait sooner.
 */
package unnamed;

import it.evdano.ScratchPad;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends Canvas implements Runnable {

	private Image splashImage;
    public ScratchPad scratchPad;
    public SplashScreen(ScratchPad scratchPad){
        this.scratchPad = scratchPad;
        try{
        	splashImage = Image.createImage("/splash.png");
        }catch(IOException ex){
        	ex.printStackTrace();
        }
        new Thread(this).start();
    }

    public final void run(){
        synchronized (this) {
            try { wait(5000); } catch (InterruptedException x) {}
            scratchPad.splashScreenDone();
        }
    }

    public final void paint(Graphics g){
        int w = getWidth();
        int h = getHeight();

        g.setColor(0xFFFFFF);
        g.fillRect(0,0,w,h);
        if (splashImage != null) {
        	g.drawImage(splashImage,w/2,h/2,Graphics.VCENTER | Graphics.HCENTER);
        	// Dropping the reference means only the first paint shows the image; later paints
        	// clear to white, but each one still calls splashScreenPainted.
        	splashImage = null;
        }
        scratchPad.splashScreenPainted();    
    }
}//end
