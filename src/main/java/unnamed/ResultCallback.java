package unnamed;

public interface ResultCallback {

    /**
     * On the failure path only a numeric code and the endpoint arrive, with no response data.
     */
    void onErrorCode(RequestType requestType, int errorCode, String endPoint);

    void onDataReceived(RequestType requestType, String key, String jsonData);
}
