package maan.babbu.com.babbumaan.fragments;

import maan.babbu.com.babbumaan.fragments.Tabs.Tab_Fan_Upload;

/**
 * The fan upload form as a screen of its own. It is Tab_Fan_Upload, so the picked media still
 * reaches the form's static views.
 */
public class Frag_FanUpload extends Tab_Fan_Upload {
}
