package ch.evvadex.random;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Reads every block from the stream only to check parity, reporting progress to one shared
 * listener.
 */
public class Puran2Check extends Puran2Read {

	private InputStream in = null;
	private static byte buffer[] = new byte[BUFFLEN];

	// listener for check process
	private static Puran2CheckListener checklistener = null;
	private static volatile boolean stop_check = false;

	/**
	 * Register listener.
	 * 
	 * @param listener
	 */
	public void registerChecklistener(Puran2CheckListener listener) {
		checklistener = listener;
	}

	/**
	 * Remove listener.
	 * 
	 * @param listener
	 */
	public void removeChecklistener(Puran2CheckListener listener) {
		if (checklistener == listener) {
			checklistener = null;
		}
	}

	/**
	 * read from  stream and notify listener.
	 */
	public void check() {
        synchronized (getClass()) {
			int count = 0;
			try {
				// Cleared on each run; StopCheck from another thread ends the loop after the
				// current block.
				stop_check = false;
				while (!stop_check) {
					readBuffer(in, buffer);
					count++;
					if (checklistener!=null) checklistener.blocks_readed(count);
				}

			} catch (Puran2EofException e) {} catch (Exception e) {
				if (checklistener!= null) checklistener.setErrorstring(e.getLocalizedMessage());
				else System.out.println(e.getLocalizedMessage());
				stop_check  = true;
			}
	
			// Nothing to close if no URL has been opened.
			try {   if (in != null) in.close(); }
			catch (IOException e) {};
			
			// stop is true after an error or a stop request, false after a full read to EOF.
			if (checklistener != null) checklistener.check_ready(stop_check, count);
        }
	}

	/**
	 * Method to stop check when the gui model dialog is closed.
	 */
	public void StopCheck() {
		stop_check = true;
	}

	/**
	 * open url.
	 * 
	 * @param url
	 */
	private void openURL(String url) {
		try {
			in = new URL(url).openStream();
	
		} catch (IOException e) {
			in = null;
			throw new Puran2Exception("URL: " + url + " not found", e);
		} catch (SecurityException e) {
			in = null;
			throw new Puran2Exception(
					"security exception: " + e.getMessage(), e);
		}
	}

	/**
	 * open URL.
	 */
	public void setURL(String url) {
        // stop and wait for thread
        StopCheck();
        // Waits for a running check to leave its lock before the stream is replaced.
        synchronized (getClass()) {
            // A stream opened before and not read by check is closed here.
            try {   if (in != null) in.close(); }
            catch (IOException e) {};
            in = null;
            System.gc();
            openURL(url);
        }
	}

	public void finalize() {
		in = null;
		System.gc();
	}
}
