package ch.evvadex.random;

import java.io.IOException;
import java.io.InputStream;

/**
 *
 * Puran2Read reads blocks with the method readBuffer
 * from a url or a file stream and checks parity.
 */
public class Puran2Read {
    /**
     * Each block on the stream is BUFFLEN data bytes followed by PARSIZE parity bytes, 136 bytes
     * in all.
     */
    public static final int BUFFLEN = 128;
    public static final int PARSIZE = 8;
	//Parity bytes horizontal and vertical
	private byte parity[] = new byte[PARSIZE];

	//parity of the number of 1 bits in a byte
	private static byte parity_bit[] = new byte[256];

    /**
	 * read 128 bytes from stream and compute parity errors.
     *  
	 * @param in stream
     * @throws Puran2Exception
     */
    protected void readBuffer(InputStream in, byte buffer[]) throws Puran2Exception {

        if (in == null) {
            throw new Puran2Exception("input stream not opened", null);
        }
        // Read 128 Bytes plus 4 horizontal and 4 vertical parity bytes
        try {
        	int anz = 0;
        	int index = 0;
        	// read can return fewer bytes than asked for, so it loops until the block is full or
        	// EOF.
        	while ((index != BUFFLEN) && ((anz = in.read(buffer, index, BUFFLEN-index)) >= 0)) {
        		index += anz;
        	}
			// EOF with nothing yet read is a clean end; EOF partway through a block is an error.
			if (index == 0) throw new Puran2EofException("EOF found in input stream");
			if (index != BUFFLEN) throw new Puran2Exception("EOF found in input stream while ready random bits "+
					(BUFFLEN-index)+" bytes expected");
			index = 0;
			while ((index != PARSIZE) && ((anz = in.read(parity, index, PARSIZE-index)) >= 0)) {
				index += anz;
			}
			if (index != PARSIZE) throw new Puran2Exception("EOF found in input stream while ready parity "+
					(PARSIZE-index)+" bytes expected");
        } catch (IOException e) {
            throw new Puran2Exception(e.getMessage(), e);
        }

        // check parity
        int par, d;
        int num = 0;

        // loop over the 4 bytes
        for (int i = 0; i < 4; i++) {
            par = 0;

            // loop over rows
            for (int row = 0; row < 8; row++) {
                d = 0;

                // bytes per row
                for (int k = 0; k < 4; k++) {
                    // the byte as an unsigned value from 0 to 255
                    num = buffer[i*32+row*4+k] & 0xff;
                    d += parity_bit[num];
                }
                // Puts one parity bit per row into par, with row 0 as the highest of the 8 bits.
                par = (par << 1) | (d & 0x1);
            }

            // compare parity
            if ((parity[7-i] & 0xff) != par) {
                throw new Puran2Exception("horizontal parity wrong - index: " + String.valueOf(i), null);
            }

            par = 0;

            // loop over cols
            for (int col = 0; col < 32; col++) {

                // cols 0,4,8,12 ...
                num = buffer[col*4+i] & 0xff;
                par ^= num;
            }

            // compare parity
            if ((parity[i] & 0xff) != par) {
                throw new Puran2Exception("vertical parity wrong - index: " + String.valueOf(i), null);
            }
        }
    }

    /**
     * Constructor - initialize parity-bit table
     */
    public Puran2Read() {
        synchronized(getClass()) {
            // Create table with the parity of the 1 bits in an 8-bit data word
            if (parity_bit[1]==1) return;
            for (int data = 0; data < 256; data++) {
                int par = 0;
                int d = data;
                for (int i = 0; i < 8; i++) {
                    if ((d & 0x80) > 0) par++;
                    d = d << 1;
                }
                parity_bit[data] = (byte) (par & 0x1);
            }
        }
    }
}
