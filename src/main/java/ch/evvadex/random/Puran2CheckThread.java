package ch.evvadex.random;

/**
 * Thread for Evvadex check.
 *
 */
public class Puran2CheckThread extends Thread {

	/** The ch.evvadex.random.Puran2Check object */
	public Puran2Check evvadex = new Puran2Check();

	/* (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	public void run() {
		// Runs the whole check on this thread; stop it with evvadex.StopCheck().
		evvadex.check();
	}

}
