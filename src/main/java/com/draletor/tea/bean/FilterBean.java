package com.draletor.tea.bean;

import java.io.Serializable;

/**
 * A brand, origin or price range of the goods filter.
 */
public class FilterBean implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
