/**
 * Holds a precomputed lens height map and draws a magnified circle of a source picture into a
 * destination buffer. buildLens must run after the constructor, and again after any change to
 * depth, to fill lensMap. moveTo shifts the target and keeps the previous position. copyBackground
 * uses that previous position to repaint the old area from the source before drawLens maps each
 * lens pixel to a source pixel scaled towards the source centre. Both drawing methods clip against
 * the destination and index rows through Screen32.rowOffsets.
 */
public final class Lens
{
	
	public int width;
	public int height;
	public double angleX;
	public double angleY;
	public int depth;

	/**
	 * Row-major, width*height entries, ranging from 0 at and beyond the rim up to depth*16 at the
	 * centre; rowStart[y] is y*width.
	 */
	int[] lensMap;
	int[] rowStart;
	int targetX, targetY;
	int lastX, lastY;
	int halfWidth, halfHeight;

	public void drawLens(Screen32 destBuffer, Screen32 sourceBuffer)
	{

		int srcX, srcY;
		int firstRow = 0;
		int firstColumn = 0;

		int lensWidth = width;
		int lensHeight = height;

		int destY = targetY - halfHeight;
		int destLeft = targetX - halfWidth;

		// Clip to the destination; firstRow and firstColumn skip lens rows and columns above or left of it.
		if (destY + height >= destBuffer.height)
			lensHeight = destBuffer.height - destY;

		if (destY < 0)
		{
			firstRow = -destY;
			destY = 0;
		}

		if (destLeft + width >= destBuffer.width)
			lensWidth = destBuffer.width - destLeft;

		if (destLeft < 0)
		{
			firstColumn = -destLeft;
			destLeft = 0;
		}

		for (int i = firstRow; i < lensHeight; i++)
		{
			int destX = destLeft;
			for (int j = firstColumn; j < lensWidth; j++)
			{

				// 16.16 fixed-point scale towards the source centre
				int r = 65536 - lensMap[j + rowStart[i]];
				// Example: with depth 1024, r at the lens centre is 65536-16384=49152, so a pixel
				// 40 right of the source centre samples 30 right (40*49152>>16 = 30).
				srcX = (((destX - sourceBuffer.centerX) * r) >> 16) + sourceBuffer.centerX;
				srcY = (((destY - sourceBuffer.centerY) * r) >> 16) + sourceBuffer.centerY;

				// Any out-of-range sample falls back to the source pixel at (0,0).
				if (srcX >= sourceBuffer.width || srcX < 0)
				{
					srcX = 0;
					srcY = 0;
				}

				if (srcY >= sourceBuffer.height || srcY < 0)
				{
					srcY = 0;
					srcX = 0;
				}

				destBuffer.pixels[destX + destBuffer.rowOffsets[destY]] = sourceBuffer.pixels[srcX + sourceBuffer.rowOffsets[srcY]];

				destX++;
			}
			destY++;
		}
	}

	public Lens(int w, int h)
	{
		width = w;
		height = h;

		halfWidth = width >> 1;
		halfHeight = height >> 1;

		targetX = 100;
		targetY = 100;
		lastX = 100;
		lastY = 100;

		depth = 1024;

		lensMap = new int[width * height];
		rowStart = new int[height];

		int offset = 0;

		for (int y = 0; y < height; y++)
		{
			rowStart[y] = offset;
			offset += width;
		}
	}

	public void buildLens()
	{
		for (int y = 0; y < height; y++)
		{
			for (int x = 0; x < width; x++)
			{
				// Uses integer halves, so for width 100 dx runs from -1 at x=0 to 0.98 at x=99.
				double dx = (double) (x - (width / 2)) / (width / 2);
				double dy = (double) (y - (height / 2)) / (height / 2);
				double distance = 1.0D - Math.sqrt(dx * dx + dy * dy);
				if (distance < 0.0D)
					distance = 0.0D;

				lensMap[x + rowStart[y]] = (int) (distance * (depth << 4));
			}
		}
	}

	public void moveTo(int x, int y)
	{
		lastX = targetX;
		lastY = targetY;
		targetX = x;
		targetY = y;
	}

	public void copyBackground(Screen32 sourceBuffer, Screen32 destBuffer)
	{

		int totalPixels = sourceBuffer.getWidth() * sourceBuffer.getHeight();
		int base = (lastX - halfWidth) + (lastY - halfHeight) * sourceBuffer.width;
		for (int y = 0; y < height; y++)
		{
			int row = lastY - halfHeight + y;
			for (int x = 0; x < width; x++)
			{
				int column = lastX - halfWidth + x;
				// Only where the pixel lies in both buffers; each has its own row stride.
				if (base >= 0 && base < totalPixels && column >= 0 && column < sourceBuffer.width && column < destBuffer.width && row < destBuffer.height)
					destBuffer.pixels[column + destBuffer.rowOffsets[row]] = sourceBuffer.pixels[base];
				base++;
			}
			// Moves base to the start of the next lens row in the source, whose stride is
			// sourceBuffer.width.
			base += sourceBuffer.width - width;
		}
	}
	
}
