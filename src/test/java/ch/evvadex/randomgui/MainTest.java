/*
 * Runs the Evvadex window as Main builds it and drives it from the test thread. Most clicks and
 * all typed keys go to the event thread through invokeAndWait, and private fields such as
 * value_output and the check labels are read by reflection. Data comes from Puran2DataFile files
 * in a temporary folder or from a local HttpServer, and number decodes the expected values from
 * the file bytes. start finds the frame and its CheckListener before each test, and close shuts
 * the source and disposes the window after it.
 */
package ch.evvadex.randomgui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ch.evvadex.random.Evvadex;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.Puran2DataFile;

/**
 * The window as Main starts it, on data written by the stand-in for the random data source.
 */
public class MainTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * main is the last visible frame titled Evvadex that start finds, and check is the last
     * CheckListener in its content pane.
     */
    private JFrame main = null;

    private CheckListener check = null;

    @Before
    public void start() throws Exception
    {
        // Main shows its window on construction; the test then finds it among all frames by title.
        new Main();
        for (java.awt.Frame frame : java.awt.Frame.getFrames())
        {
            if (frame.isVisible() && "Evvadex".equals(frame.getTitle()))
            {
                main = (JFrame) frame;
            }
        }
        assertNotNull(main);
        for (Component component : main.getContentPane().getComponents())
        {
            if (component instanceof CheckListener)
            {
                check = (CheckListener) component;
            }
        }
    }

    @After
    public void close() throws Exception
    {
        // all Evvadex objects share one source
        ((Evvadex) field(main, "evvadex")).closeFile();
        main.dispose();
    }

    @Test
    public void startShowsTheMenusFromTheBundles()
    {
        assertEquals("File", main.getJMenuBar().getMenu(0).getText());
        assertEquals("Quit", main.getJMenuBar().getMenu(0).getItem(0).getText());
        assertEquals("Check", main.getJMenuBar().getMenu(1).getText());
        assertEquals("Start", main.getJMenuBar().getMenu(1).getItem(0).getText());
        assertFalse(main.getIconImages().isEmpty());
        // The check panel stays hidden until a check is started.
        assertFalse(check.isVisible());
    }

    @Test
    public void enterInTheUrlFieldOpensTheSource() throws Exception
    {
        JTextField url = ((Frame) main).getUrl_input();
        // Any typed key turns the field green as edited; Enter opens the source, shows ok and
        // takes the green away.
        type(url, 'x');
        assertEquals(Color.green, url.getBackground());
        url.setText(data(2).toURI().toString());
        type(url, '\n');
        assertEquals("ok", value());
        assertFalse(Color.green.equals(url.getBackground()));

        url.setText("file:///no/such/random.dat");
        type(url, '\n');
        // A file that can't be opened is reported in value_output.
        assertTrue(value(), value().startsWith("Evvadex: URL:  can't open stream"));
    }

    @Test
    public void openFileOpensTheChosenFile() throws Exception
    {
        File data = data(1);
        choose(data);
        assertEquals("file:///" + data, ((Frame) main).getUrl_input().getText());
        assertTrue(((Evvadex) field(main, "evvadex")).is_open());
        assertEquals("", value());

        choose(new File(folder.getRoot(), "missing.dat"));
        assertTrue(value(), value().startsWith("Evvadex: URL:  can't open stream"));
    }

    @Test
    public void nextShowsTheNumbersUpToTheEndOfTheData() throws Exception
    {
        // Only the text is set, without Enter; the first next click reads from the source named
        // there.
        File data = data(1);
        ((Frame) main).getUrl_input().setText(data.toURI().toString());
        byte[] bytes = Files.readAllBytes(data.toPath());
        // One block gives 32 numbers; the 33rd click finds no more data and shows the EOF message.
        for (int n = 0; n < 32; n++)
        {
            next();
            assertEquals(Integer.toString(number(bytes, n)), value());
        }
        next();
        assertEquals("Evvadex: EOF found in input stream", value());
    }

    @Test
    public void seekSkipsNumbersFromWhereTheReadingStands() throws Exception
    {
        File data = data(4);
        byte[] bytes = Files.readAllBytes(data.toPath());
        ((Frame) main).getUrl_input().setText(data.toURI().toString());
        JTextField seek = (JTextField) field(main, "seek_input");
        // The letter is dropped and the digits kept, and the field turns green while edited.
        type(seek, 'a');
        type(seek, '4');
        type(seek, '0');
        assertEquals("40", seek.getText());
        assertEquals(Color.green, seek.getBackground());
        type(seek, '\n');
        assertEquals("ok", value());
        next();
        // After seeking 40, the next number is number 40 counted from 0, so 40 numbers were
        // skipped.
        assertEquals(Integer.toString(number(bytes, 40)), value());
        // 41 read, 40 more skipped: the buffer's rest and a whole block on the stream
        type(seek, '\n');
        next();
        assertEquals(Integer.toString(number(bytes, 81)), value());
    }

    @Test
    public void checkCountsGoodDataAndStopsAtErrors() throws Exception
    {
        // Set if any check label's text changes off the event thread; the end of the test demands
        // that this never happened.
        final java.util.concurrent.atomic.AtomicBoolean offTheEventThread = new java.util.concurrent.atomic.AtomicBoolean();
        for (Component label : check.getComponents())
        {
            label.addPropertyChangeListener("text", e -> {
                if (!SwingUtilities.isEventDispatchThread())
                {
                    offTheEventThread.set(true);
                }
            });
        }
        File data = data(20);
        byte[] bytes = Files.readAllBytes(data.toPath());
        assertEquals("ready", check(data));
        assertEquals("20", label("block_output"));
        // 20 blocks of 128 random bytes; the 8 parity bytes of each block are not counted.
        assertEquals("2560", label("byte_output"));
        assertEquals("", label("error_output"));

        // This is byte 5 of the fourth block's data, since 136 * 3 = 408 is that block's start.
        // One flipped bit breaks its parity, so three good blocks are counted before the stop.
        bytes[136 * 3 + 5] ^= 0x10;
        Files.write(data.toPath(), bytes);
        assertEquals("stopped", check(data));
        assertEquals("3", label("block_output"));
        assertTrue(label("error_output"), label("error_output").contains("parity wrong"));

        bytes[136 * 3 + 5] ^= 0x10;
        // The bit is restored and 50 bytes cut: 2720 - 50 = 2670 = 19 * 136 + 86. So 19 whole
        // blocks remain, and the last has 86 of its 128 random bytes, 42 short.
        Files.write(data.toPath(), java.util.Arrays.copyOf(bytes, bytes.length - 50));
        assertEquals("stopped", check(data));
        assertEquals("19", label("block_output"));
        assertEquals("Evvadex: EOF found in input stream while ready random bits 42 bytes expected",
                label("error_output"));

        ((Frame) main).getUrl_input().setText("file:///no/such/random.dat");
        menu(1, 0);
        // Opening errors go to error_output with an error: prefix.
        assertTrue(label("error_output"), label("error_output").startsWith("error:Evvadex: URL: "));

        menu(1, 2);
        // Item 2 of the Check menu hides the panel.
        assertFalse(check.isVisible());
        assertFalse(offTheEventThread.get());
    }

    @Test
    public void stopEndsARunningCheck() throws Exception
    {
        // a source without end: the same good block again and again
        final byte[] block = Files.readAllBytes(data(1).toPath());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/random.dat", exchange -> {
            // Length 0 asks HttpServer for a chunked response of open length, and the handler
            // writes the block forever.
            exchange.sendResponseHeaders(200, 0);
            while (true)
            {
                exchange.getResponseBody().write(block);
            }
        });
        server.start();
        try
        {
            ((Frame) main).getUrl_input().setText("http://127.0.0.1:" + server.getAddress().getPort() + "/random.dat");
            menu(1, 0);
            // Waits until blocks have been counted, so stop reaches a check that is running.
            while ("000000".equals(label("block_output")))
            {
                Thread.sleep(10);
            }
            menu(1, 1);
            assertEquals("stopped", result());
        }
        finally
        {
            server.stop(0);
        }
    }

    private File data(int blocks) throws Exception
    {
        File file = new File(folder.getRoot(), "random.dat");
        Puran2DataFile.main(new String[] { file.getPath(), Integer.toString(blocks) });
        return file;
    }

    /** the n-th random number of the data, counted from 0: 4 bytes, low byte first, 31 bits */
    private static int number(byte[] bytes, int n)
    {
        // For n = 40: block 40 / 32 = 1 starts at 136, and number 40 % 32 = 8 sits 32 bytes in, so
        // at = 168. The top byte is masked with 0x7f, leaving 31 bits.
        int at = n / 32 * 136 + n % 32 * 4;
        return (bytes[at] & 0xff) | (bytes[at + 1] & 0xff) << 8 | (bytes[at + 2] & 0xff) << 16
                | (bytes[at + 3] & 0x7f) << 24;
    }

    /**
     * Opens the data by URL text, starts a check from item 0 of the Check menu and waits for its
     * result.
     */
    private String check(File data) throws Exception
    {
        ((Frame) main).getUrl_input().setText(data.toURI().toString());
        menu(1, 0);
        assertTrue(check.isVisible());
        return result();
    }

    /** waits for the end of the check */
    private String result() throws Exception
    {
        // Polls stop_output for up to a minute until it is no longer blank, then joins the check
        // thread so the labels are final. It then sets stop_output back to a blank on the event
        // thread, so the next check waits for its own result.
        long end = System.currentTimeMillis() + 60000;
        while (label("stop_output").trim().isEmpty() && System.currentTimeMillis() < end)
        {
            Thread.sleep(10);
        }
        String result = label("stop_output");
        ((Thread) field(check, "check")).join();
        final JLabel stop_output = (JLabel) field(check, "stop_output");
        SwingUtilities.invokeAndWait(() -> stop_output.setText(" "));
        return result;
    }

    private void choose(File file) throws Exception
    {
        // The click is queued with invokeLater, so the test thread is free to look for the
        // chooser; it polls every 10 ms for a showing window other than main that holds a
        // JFileChooser.
        SwingUtilities.invokeLater(() -> main.getJMenuBar().getMenu(0).getItem(1).doClick());
        JFileChooser chooser = null;
        while (chooser == null)
        {
            Thread.sleep(10);
            for (Window window : Window.getWindows())
            {
                if (window.isShowing() && window != main)
                {
                    chooser = find((Container) window);
                }
            }
        }
        final JFileChooser approve = chooser;
        SwingUtilities.invokeAndWait(() -> {
            approve.setSelectedFile(file);
            approve.approveSelection();
        });
        // An empty task returns only after the event thread has run everything queued before it.
        SwingUtilities.invokeAndWait(() -> {});
    }

    /**
     * Depth-first search for the first JFileChooser; null when there is none.
     */
    private static JFileChooser find(Container container)
    {
        for (Component component : container.getComponents())
        {
            if (component instanceof JFileChooser)
            {
                return (JFileChooser) component;
            }
            JFileChooser found = component instanceof Container ? find((Container) component) : null;
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    private void menu(int menu, int item) throws Exception
    {
        SwingUtilities.invokeAndWait(() -> main.getJMenuBar().getMenu(menu).getItem(item).doClick());
    }

    private void next() throws Exception
    {
        // Reflection's checked exceptions can't leave the lambda, so they are wrapped in a
        // RuntimeException.
        SwingUtilities.invokeAndWait(() -> {
            try
            {
                ((JButton) field(main, "value_button")).doClick();
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }
        });
    }

    private static void type(JTextField field, char key) throws Exception
    {
        // A KEY_TYPED event with VK_UNDEFINED and the character, as a typed key reaches a text
        // field; it is dispatched on the event thread so the field's listeners run there.
        SwingUtilities.invokeAndWait(() -> field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED,
                System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, key)));
    }

    private String value() throws Exception
    {
        return ((JLabel) field(main, "value_output")).getText();
    }

    private String label(String name) throws Exception
    {
        return ((JLabel) field(check, name)).getText();
    }

    private static Object field(Object object, String name) throws Exception
    {
        // getDeclaredField looks only at the object's own runtime class, so the field must be
        // declared there, not in a superclass.
        java.lang.reflect.Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }
}
