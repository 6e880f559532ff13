/*
 * Animates a magnifying lens sweeping over a picture. The first update call after host is set
 * builds a pixel back buffer shown through a MemoryImageSource and waits for the picture named by
 * the "image" parameter. It then copies the picture into lensSource and the back buffer, and
 * builds the lens from the lenssizex, lenssizey and depth parameters. Each later update moves the
 * lens along a sine path, restores the background under its previous position, draws it at the new
 * one, repaints and sleeps out the rest of frameDelay.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.DirectColorModel;
import java.awt.image.MemoryImageSource;

public class DuriusLens extends WrApp implements Runnable
{

	Screen32 backBuffer;
	Screen32 lensSource;
	Lens lens;
	int imageWidth;
	int imageHeight;
	/**
	 * Per-frame angle steps in radians: the xadd and yadd parameters divided by 1000, so the
	 * defaults 19 and 29 give 0.019 and 0.029.
	 */
	double xAdd;
	double yAdd;

	public void initState()
	{
		state = 13214;
	}

	public void update(Graphics g)
	{
		if (host == null)
			return;

		if (!initialized)
		{
			backBuffer = new Screen32(this.width, this.height);
			for (int i = 0; i < backBuffer.width * backBuffer.height; i++)
				backBuffer.pixels[i] = fillColor;

			colorModel = new DirectColorModel(32, 0x00ff0000, 0x0000ff00, 0x000000ff);
			// The image is produced from backBuffer's own pixel array, so writes to that array
			// reach the screen once image.flush() makes the image reload from its source.
			imageSource = new MemoryImageSource(backBuffer.getWidth(), backBuffer.getHeight(), colorModel, backBuffer.getPixels(), 0, backBuffer.getWidth());

			showStatus("Applet initializing.");

			image = createImage(imageSource);
			image.flush();
			g.drawImage(image, 0, 0, this);

			paramValue = getParameter("image");
			Image loadedImage = getImage(getDocumentBase(), paramValue);
			MediaTracker mt = new MediaTracker(this);
			mt.addImage(loadedImage, 0);
			try
			{
				mt.waitForAll();
			}
			catch (InterruptedException e)
			{
			}
			if (mt.isErrorAny())
			{
				loadError = true;
				imageName = paramValue;
			}

			imageWidth = loadedImage.getWidth(this);
			imageHeight = loadedImage.getHeight(this);

			int lensSizeX = 100;
			int lensSizeY = 100;
			paramValue = getParameter("lenssizex");
			if (paramValue != null)
				lensSizeX = Integer.parseInt(paramValue);
			paramValue = getParameter("lenssizey");
			if (paramValue != null)
				lensSizeY = Integer.parseInt(paramValue);

			int xadd = 19;
			int yadd = 29;
			paramValue = getParameter("xadd");
			if (paramValue != null)
				xadd = Integer.parseInt(paramValue);
			xAdd = xadd;
			xAdd /= 1000;
			paramValue = getParameter("yadd");
			if (paramValue != null)
				yadd = Integer.parseInt(paramValue);
			yAdd = yadd;
			yAdd /= 1000;

			lensSource = new Screen32(imageWidth, imageHeight);
			lens = new Lens(lensSizeX, lensSizeY);
			paramValue = getParameter("depth");
			if (paramValue != null)
				lens.depth = Integer.parseInt(paramValue);
			lens.buildLens();
			lensSource.loadImage(loadedImage);
			backBuffer.blit(lensSource);

			initialized = true;
			showStatus("");
		}

		frameStart = System.currentTimeMillis();

		if (!ended)
		{
			// Each sine term swings the lens centre up to 70 pixels either side of the buffer
			// centre; the unequal steps for x and y make the path trace a Lissajous figure.
			lens.moveTo((int) (Math.sin(lens.angleX) * 70.0 + (backBuffer.width >> 1)), (int) (Math.sin(lens.angleY) * 70.0) + (backBuffer.height >> 1));
			lens.angleX += xAdd;
			lens.angleY += yAdd;

			// Restoring must come first: it repaints the lens area at the previous position from
			// lensSource, erasing the old lens before the new one is drawn over it.
			lens.copyBackground(lensSource, backBuffer);
			lens.drawLens(backBuffer, lensSource);
		}
		else
		{
			showStatus("http://www.lensdemo.example/");
		}
		image.flush();
		g.drawImage(image, 0, 0, this);

		frameEnd = System.currentTimeMillis();
		// A frame that overran frameDelay still sleeps 1 ms.
		long timeLeft = frameDelay - (frameEnd - frameStart);
		if (timeLeft > 0)
		{
			try
			{
				Thread.sleep(timeLeft);
			}
			catch (Exception e)
			{
				// Nothing
			}
		}
		else
		{
			try
			{
				Thread.sleep(1);
			}
			catch (Exception e)
			{
				// Nothing
			}
		}
	}

}
