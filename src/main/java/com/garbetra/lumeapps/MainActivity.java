package com.garbetra.lumeapps;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.garbetra.lumeapps.api.model.event.Event;
import com.garbetra.lumeapps.ui.fragment.EventFragment;
import com.garbetra.lumeapps.ui.fragment.MenuItemFragment;
import com.garbetra.lumeapps.ui.fragment.ProductFragment;
import com.garbetra.lumeapps.ui.fragment.WebpageFragment;

/**
 * Shows the screen for the item its Intent carries: "event" (and "location"), "webpage", "product".
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Event event = intent.getParcelableExtra("event");
        if (event != null) {
            // EventFragment sets its own Toolbar as the action bar, so the window must add none.
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // After recreation the fragment manager brings the shown screen back itself.
        if (savedInstanceState != null) {
            return;
        }

        Fragment fragment;
        if (event != null) {
            fragment = EventFragment.newInstance(event, intent.getParcelableExtra("location"));
        } else if (intent.hasExtra("webpage")) {
            fragment = WebpageFragment.newInstance(intent.getParcelableExtra("webpage"));
        } else {
            fragment = ProductFragment.newInstance(intent.getParcelableExtra("product"));
        }
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (!(fragment instanceof MenuItemFragment) || !((MenuItemFragment) fragment).onBackPressed()) {
            super.onBackPressed();
        }
    }
}
