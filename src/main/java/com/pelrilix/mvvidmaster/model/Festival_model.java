/*
 * A festival clip: holds Video_model's five strings and adds nothing of its own.
 */
package com.pelrilix.mvvidmaster.model;

public class Festival_model extends Video_model {

    public Festival_model(String name, String url, String gif, String mask, String image) {
        super(name, url, gif, mask, image);
    }
}
