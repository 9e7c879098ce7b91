package com.pelrilix.mvvidmaster.model;

/**
 * A category name in All_Category's strip.
 */
public class Cat_Model {

    public String cat_name;

    public Cat_Model(String cat_name) {
        this.cat_name = cat_name;
    }
}
