package com.data.model;

/**
 * One row of a check list: its name and whether its check is done. Java, so that callers can
 * both assign {@code isComplete} and call {@code setComplete()}.
 */
public class AbnormalItem {
    private final String name;
    private boolean complete;

    public AbnormalItem(String name, boolean complete) {
        this.name = name;
        this.complete = complete;
    }

    public String getName() {
        return name;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }
}
