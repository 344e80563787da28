package ch.evvadex.random;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 *
 * Evvadex ist eine Klasse um Zufallszahlen aus einer Datei oder von einer URL zu lesen.
 * Die Datei muss unmittelbar davor mit setURL oder setFilename
 * mit der URL oder dem Dateinamen gespeichert werden.
 * Die Klasse evvadex verwendet nur Methoden der Klasse Puran2Read und hat
 * somit nur Methoden um Zufallszahlen zu lesen.
 *
 * Beispiel für ein Einlesen von der im Internet gespeicherten Zufallsdaten mit Kontrollen: <br>
 * <p>
 * Evvadex p = new Evvadex();
 * <p>
 * int rand; <br>
 * int numrand = 0; <br>
 * p.setURL(url); <br>
 * while (true) { <br>
 * rand = p.getInt(); // eine Zufallszahl lesen <br>
 * numrand++; <br>
 * System.out.println(new StringBuilder("random: ").append(numrand).append(" = ").append(rand)); <br>
 * } <p>
 */

public class Evvadex extends Puran2Read {
	// number of instances
	private static int anzahl_evvadex = 0;

	/**
	 * All state is static, so every instance shares one stream and one read position.
	 */
	private static String source = null;

	//input stream
	private static InputStream in = null;
	private static byte buffer[] = new byte[BUFFLEN];
	/**
	 * BUFFLEN: the buffer is used up, so getInt before a source is opened reports that none is
	 * open; opening a source sets index to BUFFLEN again.
	 */
	private static int index = BUFFLEN;

	/**
	 * read 128 byte from stream and compute errors
	 * @throws Puran2Exception
	 */
	private void readBuffer() throws Puran2Exception {
		// Reads only when the buffer is used up.
		if (index != BUFFLEN) return;
		if (in == null) {
			throw new Puran2Exception("input stream not opened", null);
		}
		readBuffer(in, buffer);
		index = 0;
	}

	/**
	 * seek random numbers in stream in.
	 * @param max - number random numbers to skip
	 * @throws Puran2Exception
	 */
	public void seek(long max) throws Puran2Exception {
		// Each random number takes 4 bytes; the bytes left in the buffer are used first. Right
		// after opening none are left, so max 100 gives 400 bytes: 3 blocks (3*136 stream bytes)
		// plus a rest of 16.
		max = max * 4;
		long skip = Math.max(0, max - (BUFFLEN - index)) / BUFFLEN;
		short rest = (short) (max - skip * BUFFLEN);
		// skip the corresponding blocks of 128 byte plus parity bytes

        synchronized (getClass()) {
    		try {
    			if (in != null) {
    				long s = 1;
    				// skip may return fewer bytes than asked for, so it loops until all whole
    				// blocks with parity are skipped, or until it skips nothing at the end of the
    				// stream; reading the next block then reports the end.
    				for (long i = 0; i < (skip * (BUFFLEN+PARSIZE)) && s > 0; i += s) {
    					s = in.skip(skip * (BUFFLEN+PARSIZE)- i);
    				}
    			}
    		} catch (Exception e) {
    			throw new Puran2Exception("can't seek " + (max/4)
    					+ "random numbers");
    		}

    		// compute the rest of the skipping
    		if ((BUFFLEN - index) > rest) {
    			index += rest;
    		} else {
    			rest -= (BUFFLEN - index);
    			index = BUFFLEN;
    			readBuffer(in, buffer);
    			index = rest;
    		}
        }
	}

	/**
	 * returns 4 4 byte unsigned integer.
	 * @return int returns a 4 byte signed integer.
	 * @throws Puran2Exception
	 */
	public int getInt() throws Puran2Exception {
        synchronized(getClass()) {
    		// Refills the buffer before taking 4 bytes; BUFFLEN is a multiple of 4, so a group
    		// never crosses blocks.
    		if (index == BUFFLEN) {
    			readBuffer();
    		}
    
    		// Rechnen mit 32 Bit
    		return (buffer[index++] & 0xff) + (buffer[index++] & 0xff) * 0x100
    				+ (buffer[index++] & 0xff) * 0x10000 + (buffer[index++] & 0x7f) * 0x1000000;
        }
	}

	/**
	 * returns a double value with 9 digits.
	 * @return double returns a double value.
	 * @throws Puran2Exception
	 */
	public double getDouble() throws Puran2Exception {
		// Divides by Integer.MAX_VALUE, so the result is never negative.
		return (double) getInt() / Integer.MAX_VALUE;
	}

	/**
	 * close file or stream.
	 */
	public void closeFile() {
        synchronized(getClass()) {
    		if (in != null) {
    			try {
    				in.close();
    			} catch (Exception e) {
    			}
    			in = null;
    			source = null;
    		}
        }
	}

	/**
	 * open URL as input stream.
	 * @param url
	 * @throws Puran2Exception
	 */
	public void setURL(String url) throws Puran2Exception {
        synchronized (getClass()) {
    		// stream allready open
    		if (in != null) {
    			// Reopening the same source is a no-op; a different source needs closeFile first.
    			if (url.compareTo(source) == 0) {
    				return;
    			}
    			throw new Puran2Exception(url + " not equal to " + Evvadex.source
    					+ " and file is opened", null);
    		}
    
    		Evvadex.source = url;
    
    		try {
                in = new URL(url).openStream();
    			// Forces the first getInt to read a fresh block.
    			index = BUFFLEN;
    		} catch (IOException e) {
    			in = null;
    			throw new Puran2Exception("URL:  can't open stream for " + url, e);
    		} catch (SecurityException e) {
    			in = null;
    			throw new Puran2Exception("Security: " + e.getMessage(), e);
    		}
        }
	}

	/**
	 * open filename as input stream.
	 * @param filename
	 * @throws Puran2Exception
	 */
	public void setFilename(String filename) throws Puran2Exception {
        synchronized (getClass()) {
    		// stream allready open
    		if (in != null) {
                if (filename.compareTo(source) == 0) {
    				return;
                }
    			throw new Puran2Exception(filename + " not equal to " + Evvadex.source
    					+ " and file is opened", null);
    		}
    		Evvadex.source = filename;
    		try {
    			in = new FileInputStream(filename);
    			index = BUFFLEN;
    		} catch (IOException e) {
    			in = null;
    			throw new Puran2Exception("File: " + e.getMessage() + "for "
    					+ filename, e);
    		} catch (SecurityException e) {
    			in = null;
    			throw new Puran2Exception("Security: " + e.getMessage(), e);
    		}
        }
	}
	

	public Evvadex() {
        init();
	}
	
	/**
	 * create evvadex and open Stream 
	 * if filename is not null.
	 * @param filename optional
	 */
	public Evvadex(String filename) {
        init();
        
    	if (filename != null) {
		    setFilename(filename);
    	}
		
	}

	private void init() {
        synchronized(getClass()) {
    		anzahl_evvadex++;
        }
	}
	
	/**
	 * cleanup if last object is deleted.
	 */
	public void finalize() {
        synchronized (getClass()) {
            // The last instance to be finalized closes the shared stream.
            anzahl_evvadex--;
        
            if (anzahl_evvadex == 0) {
                closeFile();
            }
        }
	}
	
	/**
	 * if a file or stream  open the method
	 * returns true otherwise false.
	 * @return boolean
	 */
	public boolean is_open() {
		if (in != null) {
			return true;
		}
		return false;
	}
}
