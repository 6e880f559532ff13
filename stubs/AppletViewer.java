/*
 * Stand-in for a browser's applet host, not part of the applet:
 * java AppletViewer ClassName width=W height=H name=value ...
 * shows the applet at W x H with a status line, hands it the name=value <param>s and the
 * current folder as document base, then calls init() and start().
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Shows the applet in a window and answers its host calls, but does less than a browser's applet
 * context: isActive stays true even after stop(), appletResize ignores the request, getAudioClip
 * gives null, and getApplets and getStreamKeys give null rather than an enumeration or iterator.
 */
public class AppletViewer extends Frame implements AppletStub, AppletContext
{

	Applet applet;
	Hashtable<String, String> params = new Hashtable<String, String>();
	Label status = new Label();
	URL base = new File(System.getProperty("user.dir")).toURI().toURL();

	public AppletViewer(String[] args) throws Exception
	{
		super(args[0]);
		for (int i = 1; i < args.length; i++)
		{
			int eq = args[i].indexOf('=');
			params.put(args[i].substring(0, eq), args[i].substring(eq + 1));
		}
		applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		applet.setStub(this);
		applet.setPreferredSize(new Dimension(Integer.parseInt(params.get("width")), Integer.parseInt(params.get("height"))));
		add(applet, BorderLayout.CENTER);
		add(status, BorderLayout.SOUTH);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				applet.stop();
				applet.destroy();
				dispose();
			}
		});
		pack();
		setVisible(true);
		applet.init();
		applet.start();
	}

	public static void main(String[] args) throws Exception
	{
		new AppletViewer(args);
	}

	public boolean isActive()
	{
		return true;
	}

	public URL getDocumentBase()
	{
		return base;
	}

	public URL getCodeBase()
	{
		return getDocumentBase();
	}

	public String getParameter(String name)
	{
		return params.get(name);
	}

	public AppletContext getAppletContext()
	{
		return this;
	}

	public void appletResize(int width, int height)
	{
	}

	public Image getImage(URL url)
	{
		return Toolkit.getDefaultToolkit().getImage(url);
	}

	public void showStatus(String text)
	{
		status.setText(text);
	}

	public AudioClip getAudioClip(URL url)
	{
		return null;
	}

	public Applet getApplet(String name)
	{
		return null;
	}

	public Enumeration<Applet> getApplets()
	{
		return null;
	}

	public void showDocument(URL url)
	{
	}

	public void showDocument(URL url, String target)
	{
	}

	public void setStream(String key, InputStream stream)
	{
	}

	public InputStream getStream(String key)
	{
		return null;
	}

	public Iterator<String> getStreamKeys()
	{
		return null;
	}

}
