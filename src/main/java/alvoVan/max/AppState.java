/*
 * A single static int that is shared by the whole process; it starts at 1, and no code here
 * changes it.
 */
package alvoVan.max;

/**
 * The app's run state: 0 once the user has exited the main screen.
 */
public class AppState {

	public static int status = 1;
}
