package com.solraRel.Tavl.Domain;

/**
 * Status codes run from -1 to 2 and differ from ordinals: Administrator is ordinal 0 but code -1.
 * Keep in step with AppEnum.E_ACCOUNT_TYPE.
 */
public enum UserType {

    Administrator(-1),
    PowerUser(0),
    User(1),
    Disabled(2);

    // Data field
    private int statusCode;

    // Constructor
    UserType(int code) {
        statusCode = code;
    }

    // Accessor to return the code
    public int getStatusCode() {
        return statusCode;
    }
}
