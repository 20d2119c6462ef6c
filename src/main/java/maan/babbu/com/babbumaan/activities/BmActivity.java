/*
 * A base activity that sets up the shared ImageLoader singleton when it is created and gives
 * subclasses helpers to show or hide two loader views. Each helper looks its view up by id in
 * whatever layout the subclass has set. Showing one loader hides the other first. Any helper does
 * nothing on a screen whose layout lacks that view.
 */
package maan.babbu.com.babbumaan.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import maan.babbu.com.babbumaan.R;

public class BmActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This builds the default loader configuration from this activity's context. It runs on
        // every onCreate, before a subclass calls setContentView.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(BmActivity.this).build();
        ImageLoader.getInstance().init(config);
    }

    public void hideAllLoader(){
        primaryloader_Hide();
        secondary_loader_Hide();
    }

    public void primaryloader_Hide(){
        // findViewById returns null when the current layout has no view with this id, so the
        // visibility change is skipped on such screens.
        if (findViewById(R.id.primaryloader)!=null){
            findViewById(R.id.primaryloader).setVisibility(View.GONE);
        }
    }
    public void primaryloader_Show(){
        if (findViewById(R.id.primaryloader)!=null){
            // The secondary loader is hidden first, so these helpers never leave both loaders
            // visible together.
            secondary_loader_Hide();
            findViewById(R.id.primaryloader).setVisibility(View.VISIBLE);
        }
    }
    public void secondary_loader_Hide(){
        if (findViewById(R.id.secondaryloader)!=null){
            findViewById(R.id.secondaryloader).setVisibility(View.GONE);
        }
    }
    public void secondary_loader_Show(){
        if (findViewById(R.id.secondaryloader)!=null){
            primaryloader_Hide();
            findViewById(R.id.secondaryloader).setVisibility(View.VISIBLE);
        }
    }
}
