/*
 * Pairs a command id with its description in a mutable bean. The no-argument constructor leaves
 * commandId at 0 and description null until the setters run.
 */
package com.solraRel.Tavl.Domain;

public class ObjectsCommandData {
    int commandId;
    String description;

    public ObjectsCommandData() {
    }

    public ObjectsCommandData(int commandId, String description) {
        this.commandId = commandId;
        this.description = description;
    }


    public int getCommandId() {
        return commandId;
    }

    public String getDescription() {
        return description;
    }

    public void setCommandId(int commandId) {
        this.commandId = commandId;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
