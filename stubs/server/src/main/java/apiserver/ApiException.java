// Stand-in API server: a refused call; its message becomes the reply's statusMsg (status "0").
package apiserver;

public class ApiException extends Exception {
	public ApiException(String message) {
		super(message);
	}
}
