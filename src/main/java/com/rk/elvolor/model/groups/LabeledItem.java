/*
 * Group list model entry that carries a single text label.
 */
package com.rk.elvolor.model.groups;

public class LabeledItem extends ModelBase {

    public String label;

    public LabeledItem(String label) {
        this.label = label;
    }
}
