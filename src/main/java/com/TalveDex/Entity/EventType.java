/*
 * Plain holder pairing an event identifier string with an integer amount; nothing checks either
 * value, and the no-argument constructor leaves the ID null and the amount zero.
 */
package com.TalveDex.Entity;

public class EventType {
    private String eventID;
    private int eventAmount;

    public EventType() {
    }
    public EventType(String eventID, int amount) {
        this.eventID=eventID;
        this.eventAmount=amount;
    }
    public String getEventID() {
        return eventID;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    public int getEventAmount() { return eventAmount; }

    public void setEventAmount(int amount) {
        this.eventAmount = amount;
    }

}
