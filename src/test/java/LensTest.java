import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LensTest
{

	static Screen32 numbered(int w, int h)
	{
		Screen32 s = new Screen32(w, h);
		for (int i = 0; i < w * h; i++)
			s.pixels[i] = i + 1;
		return s;
	}

	@Test
	public void lensClipsAtTheEdgesAndRestoresWhatItLeft()
	{
		Screen32 picture = numbered(40, 40);
		Screen32 screen = new Screen32(40, 40);
		screen.blit(picture);
		Lens lens = new Lens(20, 20);
		lens.buildLens();

		// Off the top left: (0,0) shows the picture pulled a quarter toward its centre (20,20).
		lens.moveTo(0, 0);
		lens.drawLens(screen, picture);
		assertEquals(picture.pixels[5 + 5 * 40], screen.pixels[0]);

		// Off the bottom right; the area left at the top left is restored.
		lens.moveTo(39, 39);
		lens.copyBackground(picture, screen);
		lens.drawLens(screen, picture);
		for (int i = 0; i < 40 * 11; i++)
			if (i % 40 < 11)
				assertEquals(picture.pixels[i], screen.pixels[i]);
		assertEquals(picture.pixels[34 + 34 * 40], screen.pixels[39 + 39 * 40]);

		// Samples that fall off a smaller picture take its pixel (0,0).
		Screen32 small = numbered(10, 10);
		lens.drawLens(screen, small);
		assertEquals(small.pixels[0], screen.pixels[39 + 39 * 40]);

		// On a screen wider than the picture the lens area is restored in place.
		Screen32 wide = new Screen32(60, 40);
		wide.blit(picture);
		lens.moveTo(20, 20);
		lens.drawLens(wide, picture);
		lens.moveTo(20, 20);
		lens.copyBackground(picture, wide);
		for (int i = 0; i < 40 * 40; i++)
			assertEquals(picture.pixels[i], wide.pixels[i % 40 + i / 40 * 60]);
	}

}
