/*
 * Declares an empty public type with no fields, methods or behaviour.
 */
package maan.babbu.com.babbumaan.auto_play_video;

public class MyModel {
}
