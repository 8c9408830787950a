/*
 * Wraps a list of ClientsData in a mutable bean. The list-taking constructor and the setter store
 * the given reference itself, and the no-argument constructor leaves it null.
 */
package com.solraRel.Tavl.Domain;

import java.util.List;

public class ClientsDataList {
    List<ClientsData> clientsDataList;

    public ClientsDataList() {
    }


    public ClientsDataList(List<ClientsData> clientsDataList) {
        this.clientsDataList = clientsDataList;
    }

    public List<ClientsData> getClientsDataList() {
        return clientsDataList;
    }

    public void setClientsDataList(List<ClientsData> clientsDataList) {
        this.clientsDataList = clientsDataList;
    }
}
