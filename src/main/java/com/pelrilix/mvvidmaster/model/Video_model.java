package com.pelrilix.mvvidmaster.model;

/**
 * One clip of a category, as mv.json gives it: name (gif_name), url (video_url), gif (thumb_url),
 * mask (maskColor) and image (image_url, the frame shown over the photo). Each category's model
 * extends it.
 */
public class Video_model {

    public String name, url, gif, mask, image;

    public Video_model(String name, String url, String gif, String mask, String image) {
        this.name = name;
        this.url = url;
        this.gif = gif;
        this.mask = mask;
        this.image = image;
    }
}
