package unnamed;

public interface ResultCallback {

    /**
     * On the failure path only a numeric code and a message fit to show arrive, with no response
     * data.
     */
    void onErrorCode(RequestType requestType, int errorCode, String message);

    void onDataReceived(RequestType requestType, String body, String tag);
}
