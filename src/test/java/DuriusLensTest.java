/*
 * Runs DuriusLens in the AppletViewer window over a generated picture whose pixels each encode
 * their own coordinates, so any pixel read from the back buffer names the picture pixel it came
 * from. open starts the applet and waits for it to load, and pause halts the frames and drains the
 * event queue so the buffer holds still while the tests read it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Test;

public class DuriusLensTest
{

	static final int W = 240;
	static final int H = 200;
	AppletViewer viewer;
	DuriusLens applet;

	// Every picture pixel has its own colour, x | y << 8.
	void open(String params) throws Exception
	{
		BufferedImage picture = new BufferedImage(W, H, BufferedImage.TYPE_INT_RGB);
		// Packing x in the low byte and y above it can be read back unambiguously only because W
		// and H are both under 256.
		for (int i = 0; i < W * H; i++)
			picture.setRGB(i % W, i / W, i % W | i / W << 8);
		ImageIO.write(picture, "png", new File("target/lens-test.png"));
		viewer = new AppletViewer(("DuriusLens width=" + W + " height=" + H + " image=target/lens-test.png " + params).split(" "));
		applet = (DuriusLens) viewer.applet;
		// Waits at most 500 × 10 ms for init to finish or the load to fail, then 300 ms more so
		// frames get drawn.
		for (int i = 0; i < 500 && !applet.initialized && !applet.loadError; i++)
			Thread.sleep(10);
		Thread.sleep(300);
	}

	// Stops the frames and lets the event thread finish the one it is drawing.
	void pause() throws Exception
	{
		applet.stop();
		// Returns once the events queued ahead of it, such as a pending repaint, have run.
		EventQueue.invokeAndWait(() -> {});
	}

	int shown(int x, int y)
	{
		return applet.backBuffer.pixels[x + y * W] & 0xffffff;
	}

	// The picture pixel that lens map value m pulls toward the centre to (x, y).
	static int pulled(int x, int y, int m)
	{
		// Scales the offset from the picture centre by (65536 - m) / 65536: with m = 2048 << 3 =
		// 16384 and x = 130, (10 × 49152) >> 16 = 7, giving x = 127.
		return (((x - W / 2) * (65536 - m) >> 16) + W / 2) | (((y - H / 2) * (65536 - m) >> 16) + H / 2) << 8;
	}

	void assertPictureOutsideLens()
	{
		Lens lens = applet.lens;
		for (int y = 0; y < H; y++)
			for (int x = 0; x < W; x++)
				if (Math.abs(x - lens.targetX) > lens.width / 2 || Math.abs(y - lens.targetY) > lens.height / 2)
					assertEquals(x | y << 8, shown(x, y));
	}

	@After
	public void close()
	{
		applet.stop();
		viewer.dispose();
	}

	@Test
	public void lensSwingsOverThePictureAndPausesOnStop() throws Exception
	{
		open("");
		Lens lens = applet.lens;
		int x = lens.targetX;
		Thread.sleep(300);
		pause();
		assertTrue(lens.targetX != x && Math.abs(lens.targetX - W / 2) <= 70 && Math.abs(lens.targetY - H / 2) <= 70);
		assertPictureOutsideLens();
		assertEquals(pulled(lens.targetX, lens.targetY, 1024 << 4), shown(lens.targetX, lens.targetY));

		double angle = lens.angleX;
		Thread.sleep(200);
		// While stopped, the lens angle must not change at all.
		assertEquals(angle, lens.angleX, 0.0);
		applet.start();
		Thread.sleep(200);
		assertTrue(lens.angleX > angle);
	}

	@Test
	public void parametersSetLensSizeStrengthAndPath() throws Exception
	{
		open("lenssizex=40 lenssizey=30 depth=2048 xadd=0 yadd=0");
		pause();
		assertEquals(40, applet.lens.width);
		assertEquals(30, applet.lens.height);
		assertEquals(W / 2, applet.lens.targetX);
		assertEquals(H / 2, applet.lens.targetY);
		assertPictureOutsideLens();
		// Half way to the rim the map holds half of depth << 4.
		assertEquals(pulled(W / 2 + 10, H / 2, 2048 << 3), shown(W / 2 + 10, H / 2));
	}

	@Test
	public void missingPictureIsNamedOnTheStatusLine() throws Exception
	{
		open("image=nosuch.png");
		assertEquals("Unable to load image nosuch.png", viewer.status.getText());
	}

}
