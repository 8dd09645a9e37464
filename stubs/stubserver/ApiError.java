// Stand-in for the app's server, which can't be had: an error the stand-in server answers as
// <response error="code" description="..."/>.
package stubserver;

public class ApiError extends Exception {
	public final int code;

	public ApiError(int code, String description) {
		super(description);
		this.code = code;
	}
}
