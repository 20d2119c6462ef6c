/*
 * Plain holder of seven public string fields; it carries no behaviour.
 */
package maan.babbu.com.babbumaan.models;

public class SliderInfo {
    public String vExc, id, type, name, bannerImg, bannrid, releaseDate;
}
