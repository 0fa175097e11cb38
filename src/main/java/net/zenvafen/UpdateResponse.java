package net.zenvafen;

/**
 * The update server's answer: its status code and the latest version code of the package.
 */
public class UpdateResponse {

    private int code;
    private int versionCode;

    public int getCode() {
        return code;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
