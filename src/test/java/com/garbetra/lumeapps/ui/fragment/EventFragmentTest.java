/*
 * Robolectric tests of the event screen as MainActivity shows it, driven only through views,
 * clicks, the menu and the Intents it starts. Each test builds an Event with the helpers below and
 * opens it with or without a user Location. It then reads back text, visibility and the next
 * started Intent. Started Intents queue in the shadow activity, so click returns the one its own
 * click produced.
 */
package com.garbetra.lumeapps.ui.fragment;

import static com.garbetra.lumeapps.MainActivityTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbetra.lumeapps.MainActivity;
import com.garbetra.lumeapps.R;
import com.garbetra.lumeapps.api.model.Coordinate;
import com.garbetra.lumeapps.api.model.event.Event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class EventFragmentTest {
    private static final String SITE = "http://localhost/fair";
    private MainActivity mActivity;

    /**
     * Builds a local time at the given hour and half past, on a fixed day. The expectations format
     * it through the same Event methods, so the exact day never matters.
     */
    private static Calendar at(int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2026, Calendar.MAY, 4, hour, 30);
        return calendar;
    }

    /**
     * Title Fair, empty description and place Park stay fixed. Only the address, dates and
     * coordinate vary, which are the fields the screen branches on.
     */
    private static Event event(String address, Calendar start, Calendar end, Coordinate coordinate) {
        return new Event("Fair", "", "Park", address, SITE, "http://localhost/fair.png", start, end, coordinate);
    }

    private void open(Event event, boolean withLocation) {
        Location location = new Location("test");
        location.setLatitude(1);
        location.setLongitude(2);
        // With withLocation false the extra is null, which the screen treats as no known position
        // (see the directions test).
        mActivity = launch(new Intent().putExtra("event", event).putExtra("location", withLocation ? location : null));
    }

    private int visibility(int id) {
        return mActivity.findViewById(id).getVisibility();
    }

    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when the click started nothing.
     */
    private Intent click(int id) {
        mActivity.findViewById(id).performClick();
        return shadowOf(mActivity).getNextStartedActivity();
    }

    @Test
    public void showsTheEvent() {
        Event event = event("1 Main St", at(10), at(12), null);
        open(event, true);
        assertEquals("Fair", text(R.id.title));
        // An empty description is hidden rather than shown blank.
        assertEquals(View.GONE, visibility(R.id.description));
        assertEquals(View.VISIBLE, visibility(R.id.image));
        // With both dates present the screen uses the from_to template, filled with the start time
        // and the end date and time.
        assertEquals(mActivity.getString(R.string.from_to, event.getStartTimeFormatted(mActivity),
                event.getEndDateTimeFormatted(mActivity)), text(R.id.hours));
        // The scrim stays see-through while the bar is expanded: compare the colour without alpha.
        CollapsingToolbarLayout bar = mActivity.findViewById(R.id.collapsing_toolbar);
        // Worked example of the mask: 0x80FF0000 & 0xFFFFFF gives 0xFF0000, so a half-transparent
        // scrim still matches an opaque colour1.
        assertEquals(mActivity.getResources().getColor(R.color.color1) & 0xFFFFFF,
                ((ColorDrawable) bar.getContentScrim()).getColor() & 0xFFFFFF);
        // Expects the map icon tinted with colour2 in SRC_ATOP mode.
        assertEquals(new PorterDuffColorFilter(mActivity.getResources().getColor(R.color.color2),
                PorterDuff.Mode.SRC_ATOP), ((ImageView) mActivity.findViewById(R.id.ic_map)).getColorFilter());
        // Masks the display options so that only the up-arrow bit is compared.
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP,
                mActivity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }

    @Test
    public void picksTheHoursTemplateAndHidesWhatIsNotValid() {
        // A start date alone selects the from template, holding the start time only.
        Event event = event("", at(10), null, null);
        open(event, true);
        assertEquals(mActivity.getString(R.string.from, event.getStartTimeFormatted(mActivity)), text(R.id.hours));
        // The address is empty here, but the website button still shows, and its click opens SITE.
        assertEquals(SITE, click(R.id.openUrl).getDataString());
        // An end date alone selects the to template, holding the end date and time.
        event = event("", null, at(12), null);
        open(event, true);
        assertEquals(mActivity.getString(R.string.to, event.getEndDateTimeFormatted(mActivity)), text(R.id.hours));
        // No dates, a website without a scheme and an image address that is not a url: hours,
        // date, image and website button must all be hidden.
        open(new Event("Fair", "", "", "", "fair", "not a url", null, null, null), true);
        assertEquals(View.GONE, visibility(R.id.hours));
        assertEquals(View.GONE, visibility(R.id.date));
        assertEquals(View.GONE, visibility(R.id.image));
        assertEquals(View.GONE, visibility(R.id.openUrl));
    }

    @Test
    public void addsToCalendarWithTheFieldsGiven() {
        Calendar start = at(10);
        open(event("1 Main St", start, null, null), true);
        // Add to calendar starts an ACTION_EDIT Intent whose extras use the calendar provider's
        // key names.
        Intent intent = click(R.id.addCalendar);
        assertEquals(Intent.ACTION_EDIT, intent.getAction());
        assertEquals("Fair", intent.getStringExtra("title"));
        // The location is the place name and the address, joined by a newline.
        assertEquals("Park\n1 Main St", intent.getStringExtra("eventLocation"));
        assertEquals(start.getTimeInMillis(), intent.getLongExtra("beginTime", 0));
        // The empty description and the missing end date are left out rather than sent as empty
        // values.
        assertFalse(intent.hasExtra("description"));
        assertFalse(intent.hasExtra("endTime"));
    }

    /**
     * Opens with the user at 1,2 and returns the destination query parameter of the directions
     * Intent. The origin is the two doubles in string form, 1.0,2.0.
     */
    private String destination(Event event) {
        open(event, true);
        Intent intent = click(R.id.getDirections);
        assertEquals("1.0,2.0", intent.getData().getQueryParameter("origin"));
        return intent.getData().getQueryParameter("destination");
    }

    @Test
    public void directionsGoToCoordinatesThenAddressThenPlace() {
        // Destination preference: the coordinates when given, else the address, else the place
        // name once the address is empty.
        assertEquals("3.0,4.0", destination(event("1 Main St", null, null, new Coordinate(3, 4))));
        assertEquals("1 Main St", destination(event("1 Main St", null, null, null)));
        assertEquals("Park", destination(event("", null, null, null)));
        // Without a user location, the directions button is hidden.
        open(event("1 Main St", null, null, null), false);
        assertEquals(View.GONE, visibility(R.id.getDirections));
    }

    @Test
    public void sharesAPictureOfTheCard() {
        open(event("1 Main St", at(10), null, null), true);
        // Sharing goes through the options menu and sends a picture of the card as EXTRA_STREAM,
        // with the website as text.
        shadowOf(mActivity).clickMenuItem(R.id.action_share);
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertNotNull(intent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(SITE, intent.getStringExtra(Intent.EXTRA_TEXT));
        // Checks that the add-to-calendar and route rows are visible again after the share.
        assertEquals(View.VISIBLE, visibility(R.id.addToCalendar));
        assertEquals(View.VISIBLE, visibility(R.id.traceRoute));
        // Makes the output stream for this media address throw, so the next share's image write
        // fails. The share is still expected to go out with the website text.
        shadowOf(mActivity.getContentResolver()).registerOutputStreamSupplier(
                Uri.parse("content://media/external/images/media/2"), () -> { throw new RuntimeException(); });
        shadowOf(mActivity).clickMenuItem(R.id.action_share);
        assertEquals(SITE, shadowOf(mActivity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }
}
