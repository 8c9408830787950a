/*
 * Holds one login result as an immutable value. The class is final, every field is final and set
 * once by the constructor, and each getter only returns its field, so the public fields and the
 * getters give the same data.
 */
package com.solraRel.Tavl.Domain;

public final class LoginData {
    public final long id;
    public final String clientId;
    public final String username;
    public final String password;
    public final long roleId;
    public final int masterGroupId;
    /**
     * The server date-time and time zone are kept as the raw strings passed in. Nothing here
     * parses or validates them, so callers must interpret the format themselves.
     */
    public final String serverDateTime;
    public final String serverTimeZone;


    public LoginData(final long id,
                     final String clientId,
                     final String username,
                     final String password,
                     final long roleId,
                     final int masterGroupId,
                     final String serverDateTime,
                     final String serverTimeZone) {

        this.id = id;
        this.clientId = clientId;
        this.username = username;
        this.password = password;
        this.roleId = roleId;
        this.masterGroupId = masterGroupId;
        this.serverDateTime = serverDateTime;
        this.serverTimeZone = serverTimeZone;
    }

    public long getId() {
        return id;
    }

    public String getClientId() {
        return clientId;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public long getRoleId() {
        return roleId;
    }

    public int getMasterGroupId() {
        return masterGroupId;
    }

    public String getServerDateTime() {
        return serverDateTime;
    }

    public String getServerTimeZone() {
        return serverTimeZone;
    }
}
