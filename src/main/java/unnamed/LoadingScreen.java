/*
 * Abstract full-screen loader whose subclass supplies loadContent. startLoading shows the canvas
 * and starts a 100 ms timer that advances frame and repaints. It then runs loadContent on a new
 * thread. When loading returns, the NotesCanvas listener gets onTearDone; when it throws, the
 * listener gets onTearFailed; after either, the timer is cancelled. frame is written by the timer
 * thread and read by paint.
 */
package unnamed;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class LoadingScreen extends Canvas implements Runnable {

	private NotesCanvas listener;
	private Display display;

	private Image progressBar;

	private int frame;

	private Timer timer;

	public LoadingScreen(Display display,NotesCanvas listener) {
		setFullScreenMode(true);
		this.listener = listener;
		this.display = display;
		try {
			progressBar = Image.createImage("/progressbar.gif");
		} catch (IOException ex) {
		}
	}

	public void paint(Graphics g) {
		int w = getWidth();
		int h = getHeight();
		int barWidth = 82*2;
		int barHeight = 9*2;
		int barX = (w-barWidth)/2;
		int barY = (h-barHeight)/2;

		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, w, h);

		if (progressBar != null) {
			g.drawImage(progressBar, barX, barY, 	Graphics.TOP | Graphics.LEFT);
			// Five blocks fill slots base to base+4 out of 15, shaded light to dark, so the run
			// sweeps along the bar; for example, frame 37 gives base 7 and slots 7 to 11, while
			// base 13 leaves only slots 13 and 14.
			int base = frame % 15;

			// 11 pixels for each one
			for (int i = 0; i < 5; i++) {
				switch (i) {
					case 0:
						g.setColor(211, 221, 237);
						break;
					case 1:
						g.setColor(180, 197, 224);
						break;
					case 2:
						g.setColor(153, 174, 207);
						break;
					case 3:
						g.setColor(109, 138, 178);
						break;
					case 4:
						g.setColor(61, 93, 149);
						break;
				}
				int idx = base+i;
				if (idx >= 15)
					break;
				// Slots sit 11 pixels apart, starting 2 pixels in; slot 7 starts at barX+79.
				int blockX = barX+(idx*11)+2;
				int blockY = barY+3;
				g.fillRect(blockX, blockY, 6, 13);
			}

		}
	}

	public abstract void loadContent() throws Exception;

	public final void startLoading() {
		display.setCurrent(this);

		TimerTask task = new TimerTask() {
			public final void run() {
				frame++;
				repaint();
			}
		};
		
		// The timer is cancelled in run once loading ends.
		timer = new Timer(); 
		timer.schedule(task, 0, 100);

		new Thread(this).start();
	}

	public void run() {
		// An exception thrown by onTearDone itself is also caught here, so onTearFailed then runs
		// too.
		try {
			loadContent();
			if (listener != null) 
				listener.onTearDone();
		}catch (Exception ex) {
			if (listener != null) 
				listener.onTearFailed();
		}
		timer.cancel();
	}
	
}
