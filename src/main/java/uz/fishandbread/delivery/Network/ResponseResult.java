package uz.fishandbread.delivery.Network;

/**
 * The server's plain answer: code 200 means success, any other code comes with a message that says
 * why.
 */
public class ResponseResult {
    /**
     * The code inside the body, not the HTTP status. It is read only after the HTTP call succeeds.
     */
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
