import java.applet.Applet;
import java.awt.Image;
import java.awt.image.ColorModel;
import java.awt.image.MemoryImageSource;

/**
 * Applet base: its host thread asks for a frame every frameDelay ms, and the
 * subclass draws it in update(), on the AWT event thread.
 */
public abstract class WrApp extends Applet implements Runnable
{

	volatile Thread host;
	boolean initialized;
	boolean ended;
	volatile boolean loadError;
	String imageName;
	String paramValue;
	int width;
	int height;
	int fillColor;
	int state;
	long frameStart;
	long frameEnd;
	long frameDelay = 20;
	ColorModel colorModel;
	MemoryImageSource imageSource;
	Image image;

	public abstract void initState();

	public void init()
	{
		width = getSize().width;
		height = getSize().height;
		initState();
	}

	public void start()
	{
		host = new Thread(this);
		host.start();
	}

	public void stop()
	{
		host = null;
	}

	public void run()
	{
		while (host == Thread.currentThread() && !loadError)
		{
			repaint();
			try
			{
				Thread.sleep(frameDelay);
			}
			catch (InterruptedException e)
			{
			}
		}
		if (loadError)
		{
			// No more frames: one still asked for finds no host and draws nothing.
			host = null;
			showStatus("Unable to load image " + imageName);
		}
	}

}
