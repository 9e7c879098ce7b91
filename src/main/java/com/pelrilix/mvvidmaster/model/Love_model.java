/*
 * A love clip: holds Video_model's five strings and adds no fields or behaviour.
 */
package com.pelrilix.mvvidmaster.model;

public class Love_model extends Video_model {

    public Love_model(String name, String url, String gif, String mask, String image) {
        super(name, url, gif, mask, image);
    }
}
