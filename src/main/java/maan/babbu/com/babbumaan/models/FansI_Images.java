/*
 * Plain holder of two public strings, image and id; no logic.
 */
package maan.babbu.com.babbumaan.models;

public class FansI_Images {
    public String image, id;
}
