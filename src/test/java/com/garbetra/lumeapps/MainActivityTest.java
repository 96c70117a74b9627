/*
 * Robolectric test that MainActivity picks one screen per Intent extra, plus the launch helper the
 * fragment tests reuse. launch builds the activity with setup, so the activity has gone through
 * its whole start-up before the caller inspects it. shown then returns whatever fragment occupies
 * the content view.
 */
package com.garbetra.lumeapps;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.garbetra.lumeapps.api.model.catalog.Product;
import com.garbetra.lumeapps.api.model.event.Event;
import com.garbetra.lumeapps.api.model.menu.MenuItemWebpage;
import com.garbetra.lumeapps.ui.fragment.EventFragment;
import com.garbetra.lumeapps.ui.fragment.ProductFragment;
import com.garbetra.lumeapps.ui.fragment.WebpageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: each screen opens from MainActivity. The other tests launch it the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    public static MainActivity launch(Intent intent) {
        // setClass fills in the component, so callers can pass a bare Intent that carries only
        // extras.
        intent.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static Object shown(Intent intent) {
        return launch(intent).getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void opensEachScreen() {
        // Checks that Robolectric built the Application named in the manifest, which Util and
        // VolleySingleton depend on.
        assertTrue(RuntimeEnvironment.getApplication() instanceof LumeAppsApplication);
        // Only the title is set: the event screen must open even with every date, address, image
        // and coordinate null.
        Event event = new Event("Fair", null, null, null, null, null, null, null, null);
        assertTrue(shown(new Intent().putExtra("event", event)) instanceof EventFragment);
        Product product = new Product("Lamp", "10", null, null, null);
        assertTrue(shown(new Intent().putExtra("product", product)) instanceof ProductFragment);
        MenuItemWebpage page = new MenuItemWebpage("http://localhost/page");
        assertTrue(shown(new Intent().putExtra("webpage", page)) instanceof WebpageFragment);
    }
}
