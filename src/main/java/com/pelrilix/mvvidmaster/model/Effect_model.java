/*
 * An effect clip: holds Video_model's five strings and adds no fields or behaviour.
 */
package com.pelrilix.mvvidmaster.model;

public class Effect_model extends Video_model {

    public Effect_model(String name, String url, String gif, String mask, String image) {
        super(name, url, gif, mask, image);
    }
}
