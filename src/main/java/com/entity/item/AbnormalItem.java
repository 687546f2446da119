package com.entity.item;

/**
 * A check-list row whose flag its callers read and write as {@code complete}.
 */
public class AbnormalItem extends com.data.model.AbnormalItem {
    public AbnormalItem(String name, boolean complete) {
        super(name, complete);
    }

    public boolean getComplete() {
        return isComplete();
    }
}
