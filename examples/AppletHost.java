/*
 * Does an applet host's part for ch.evvadex.randomgui.Applet, as a browser plug-in or an applet
 * viewer would; no served host runs applets on this Java. A window, an AppletStub whose
 * getParameter answers from name=value arguments, then the applet's init() and start().
 *
 *     java -cp target/classes examples/AppletHost.java bg=c0e0c0 datafile=file:///tmp/random.dat
 */
package examples;

import ch.evvadex.randomgui.Applet;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

/**
 * java.applet is deprecated for removal; this keeps the compiler from warning about it.
 */
@SuppressWarnings("removal")
public class AppletHost
{
    public static void main(String[] args)
    {
        final Map<String, String> parameters = new HashMap<String, String>();
        for (String arg : args)
        {
            // Splits at the first '=', so a value may hold more '='. An argument without '='
            // throws, and a repeated name keeps its last value.
            parameters.put(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
        }
        Applet applet = new Applet();
        applet.setStub(new AppletStub()
        {
            public boolean isActive()
            {
                return true;
            }

            // The document base, the code base and the context are all null here, so any applet
            // call to them gets null.
            public URL getDocumentBase()
            {
                return null;
            }

            public URL getCodeBase()
            {
                return null;
            }

            public String getParameter(String name)
            {
                return parameters.get(name);
            }

            public AppletContext getAppletContext()
            {
                return null;
            }

            public void appletResize(int width, int height)
            {
            }
        });
        JFrame window = new JFrame("AppletHost");
        window.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        window.add(applet);
        // init() comes before start(), the order an applet host keeps.
        applet.init();
        applet.start();
        window.setSize(400, 300);
        window.setVisible(true);
    }
}
