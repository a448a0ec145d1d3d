package stubs.server;

/**
 * An error answer of the stand-in server: {"code": code, "msg": message}.
 */
public class ApiError extends RuntimeException {

	public final int code;

	public ApiError(int code, String msg) {
		super(msg);
		this.code = code;
	}
}
