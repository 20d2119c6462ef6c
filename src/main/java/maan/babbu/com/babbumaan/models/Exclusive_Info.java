/*
 * Plain holder of six public strings; it carries no behaviour or validation.
 */
package maan.babbu.com.babbumaan.models;

public class Exclusive_Info {
    public String id, name, pageDesc2, releaseDate, videoMP4, videoImg;
}
