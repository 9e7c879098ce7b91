/*
 * A clip of the others category: holds Video_model's five strings and nothing more.
 */
package com.pelrilix.mvvidmaster.model;

public class Others_model extends Video_model {

    public Others_model(String name, String url, String gif, String mask, String image) {
        super(name, url, gif, mask, image);
    }
}
