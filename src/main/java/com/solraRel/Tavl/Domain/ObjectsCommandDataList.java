/*
 * Carries a list of ObjectsCommandData and stores the caller's list reference as given, so later
 * changes to that list show through the getter. The list stays null after the no-argument
 * constructor.
 */
package com.solraRel.Tavl.Domain;

import java.util.List;

public class ObjectsCommandDataList {
    List<ObjectsCommandData> objectCommandDataList;

    public ObjectsCommandDataList() {
    }

    public ObjectsCommandDataList(List<ObjectsCommandData> objectCommandDataList) {

        this.objectCommandDataList = objectCommandDataList;
    }

    public List<ObjectsCommandData> getObjectCommandDataList() {
        return objectCommandDataList;
    }

    public void setObjectCommandDataList(List<ObjectsCommandData> objectCommandDataList) {
        this.objectCommandDataList = objectCommandDataList;
    }
}
