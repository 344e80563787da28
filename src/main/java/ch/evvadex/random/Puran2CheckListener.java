package ch.evvadex.random;

/**
 * Callback for Puran2Check; it may be called on the checking thread.
 */
public interface Puran2CheckListener {

	public void setErrorstring(String string);
	/**
	 * notify listener that a number off blocks are read.
	 */
	public void blocks_readed(long count);

	/**
	 * notify listener that a check is ready
	 * 
	 * @param stop
	 * @param count
	 */
	public void check_ready(boolean stop, long count);

}
