/*
 * Plain holder of five public strings, set directly; it carries no behaviour.
 */
package maan.babbu.com.babbumaan.models;

public class NewReleasesInfo {
    public String id, name, prodImg, releaseDate, lebel;
}
