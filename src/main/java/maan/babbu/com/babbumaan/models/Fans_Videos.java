/*
 * Plain holder of two public strings, video and fanThumb; no logic.
 */
package maan.babbu.com.babbumaan.models;

public class Fans_Videos {
    public String video, fanThumb;
}
