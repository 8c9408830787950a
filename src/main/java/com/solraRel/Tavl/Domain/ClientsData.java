package com.solraRel.Tavl.Domain;

/**
 * The client picked on the admin, power or object-list screen. Both values are text; clientId
 * is read directly and parsed to an int where a service needs it.
 */
public class ClientsData {
    public String clientId;
    public String clientName;

    public ClientsData() {
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }
}
