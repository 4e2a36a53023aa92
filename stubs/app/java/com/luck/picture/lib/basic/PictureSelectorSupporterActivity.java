// Stand-in for the album picker's (PictureSelector fork) screen that hosts the album.
package com.luck.picture.lib.basic;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.luck.picture.lib.PictureSelectorFragment;

public class PictureSelectorSupporterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new PictureSelectorFragment(), PictureSelectorFragment.TAG)
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        PictureSelectorFragment fragment = (PictureSelectorFragment)
                getSupportFragmentManager().findFragmentByTag(PictureSelectorFragment.TAG);
        if (fragment != null) {
            fragment.cancel();
        } else {
            super.onBackPressed();
        }
    }
}
