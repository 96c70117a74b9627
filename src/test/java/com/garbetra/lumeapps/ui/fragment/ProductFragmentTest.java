/*
 * Robolectric tests of the product screen opened through MainActivity: bound text and visibility,
 * the open-url button and the picture share. open builds a Product with a fixed title Lamp, price
 * $10 and empty description, varying only the url and the image url, which are the inputs the
 * screen branches on.
 */
package com.garbetra.lumeapps.ui.fragment;

import static com.garbetra.lumeapps.MainActivityTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.garbetra.lumeapps.MainActivity;
import com.garbetra.lumeapps.R;
import com.garbetra.lumeapps.api.model.catalog.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductFragmentTest {
    private static final String URL = "http://localhost/lamp";

    private static MainActivity open(String url, String imageUrl) {
        return launch(new Intent().putExtra("product", new Product("Lamp", "$10", "", url, imageUrl)));
    }

    @Test
    public void showsTheProduct() {
        MainActivity activity = open(URL, "http://localhost/lamp.png");
        assertEquals("Lamp", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // The price is shown exactly as the text given, currency sign included.
        assertEquals("$10", ((TextView) activity.findViewById(R.id.price)).getText().toString());
        // An empty description is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.description).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image).getVisibility());
        // An image address without a scheme hides the image.
        assertEquals(View.GONE, open(URL, "lamp.png").findViewById(R.id.image).getVisibility());
        // With no product the layout stays as inflated, with no bindings.
        activity = launch(new Intent());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image).getVisibility());
        // No click listener is bound to the open button when there is no product.
        assertFalse(activity.findViewById(R.id.openUrl).hasOnClickListeners());
    }

    @Test
    public void opensTheProductUrl() {
        MainActivity activity = open(URL, "");
        activity.findViewById(R.id.openUrl).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(URL, intent.getDataString());
        // A url without a scheme hides the open button.
        assertEquals(View.GONE, open("lamp", "").findViewById(R.id.openUrl).getVisibility());
    }

    /**
     * Opens a product with the given url, shares it from the menu and checks what every share must
     * have: ACTION_SEND, an image stream and FLAG_ACTIVITY_NEW_TASK. The flag is tested by masking
     * out that one bit.
     */
    private static Intent share(String url) {
        MainActivity activity = open(url, "");
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertNotNull(intent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Test
    public void sharesAPictureWithTheUrl() {
        assertEquals(URL, share(URL).getStringExtra(Intent.EXTRA_TEXT));
        // An empty url leaves EXTRA_TEXT out entirely rather than sending an empty string.
        assertFalse(share("").hasExtra(Intent.EXTRA_TEXT));
        MainActivity activity = open(URL, "");
        // Failing the output stream for this media address makes the image write throw. The share
        // must still go out with the url text.
        shadowOf(activity.getContentResolver()).registerOutputStreamSupplier(
                Uri.parse("content://media/external/images/media/3"), () -> { throw new RuntimeException(); });
        shadowOf(activity).clickMenuItem(R.id.action_share);
        assertEquals(URL, shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }
}
