// Stand-in API server: a refused call; its message becomes the reply's statusMsg (status "0"), its data the returnData.
package apiserver;

public class ApiException extends Exception {
	/** The reply's returnData where the app reads one with the refusal; null sends "". */
	final Object data;

	public ApiException(String message) {
		this(message, null);
	}

	public ApiException(String message, Object data) {
		super(message);
		this.data = data;
	}
}
