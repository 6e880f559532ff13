import java.awt.Image;
import java.awt.image.PixelGrabber;

/**
 * A 32-bit pixel buffer, 0xRRGGBB, row by row.
 */
public class Screen32
{

	public int width;
	public int height;
	public int centerX;
	public int centerY;
	public int[] pixels;
	public int[] rowOffsets;

	public Screen32(int w, int h)
	{
		width = w;
		height = h;
		centerX = w >> 1;
		centerY = h >> 1;
		rowOffsets = new int[h];
		pixels = new int[w * h];
		for (int y = 0; y < h; y++)
			rowOffsets[y] = y * w;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}

	public int[] getPixels()
	{
		return pixels;
	}

	public void loadImage(Image img)
	{
		PixelGrabber grabber = new PixelGrabber(img, 0, 0, width, height, pixels, 0, width);
		try
		{
			grabber.grabPixels();
		}
		catch (InterruptedException e)
		{
		}
	}

	/**
	 * Copies src onto this buffer at its top left, clipped to both sizes.
	 */
	public void blit(Screen32 src)
	{
		int w = Math.min(width, src.width);
		int h = Math.min(height, src.height);
		for (int y = 0; y < h; y++)
			System.arraycopy(src.pixels, src.rowOffsets[y], pixels, rowOffsets[y], w);
	}

}
