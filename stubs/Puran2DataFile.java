/*
 * Stand-in for the random number generator device and its data server, which can't be had here.
 * Writes a data file in their format: blocks of 128 random bytes (SecureRandom), each followed by
 * the 8 parity bytes that ch.evvadex.random.Puran2Read checks.
 *
 *     java stubs/Puran2DataFile.java FILE BLOCKS
 */
package stubs;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.SecureRandom;

public class Puran2DataFile {

	public static void main(String[] args) throws IOException {
		SecureRandom random = new SecureRandom();
		byte block[] = new byte[128 + 8];
		try (OutputStream out = new FileOutputStream(args[0])) {
			for (long n = Long.parseLong(args[1]); n > 0; n--) {
				random.nextBytes(block);
				for (int i = 0; i < 4; i++) {
					// parity[i]: XOR of data bytes i, i+4, i+8, ...
					int col = 0;
					for (int k = i; k < 128; k += 4) {
						col ^= block[k] & 0xff;
					}
					block[128 + i] = (byte) col;
					// parity[7-i]: one bit per 4-byte row of the i-th quarter, row 0 the highest
					int rows = 0;
					for (int row = 0; row < 8; row++) {
						int ones = 0;
						for (int k = 0; k < 4; k++) {
							ones += Integer.bitCount(block[i * 32 + row * 4 + k] & 0xff);
						}
						rows = (rows << 1) | (ones & 1);
					}
					block[128 + 7 - i] = (byte) rows;
				}
				out.write(block);
			}
		}
	}
}
