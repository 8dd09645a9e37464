/*
 * Renders as the single line LOGOUT, which ImLoginManager.send writes to the socket.
 */
package alvoVan.max.im.packet;

/**
 * Tells the IM server that this client leaves; the server closes the connection.
 */
public class LogoutPacket {

	@Override
	public String toString() {
		return "LOGOUT";
	}
}
