package stubs.server;

import org.json.JSONObject;

/**
 * One API of the stand-in server (see StubServer). Returns the answer's data object (null gives
 * an empty one); throws ApiError for an error answer.
 */
public interface Api {

	JSONObject handle(Call call) throws Exception;
}
