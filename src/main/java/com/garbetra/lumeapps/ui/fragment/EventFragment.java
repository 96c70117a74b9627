/*
 * Shows one event, passed in with an optional user location through the fragment arguments, as a
 * detail screen with a collapsing toolbar, and lets the user share it as an image or add it to the
 * calendar. newInstance stores both values in the argument bundle, and getShownEvent and
 * getShownLocation read them back on each call, so the bundle is the single source of the event.
 * onCreateView fills every view, hides each one whose data is empty, and keeps the shareable view.
 * shareEvent later draws that view into a bitmap with the calendar and route labels hidden.
 */
package com.garbetra.lumeapps.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbetra.lumeapps.LumeAppsApplication;
import com.garbetra.lumeapps.R;
import com.garbetra.lumeapps.VolleySingleton;
import com.garbetra.lumeapps.api.model.AppColor;
import com.garbetra.lumeapps.api.model.AppConf;
import com.garbetra.lumeapps.api.model.Coordinate;
import com.garbetra.lumeapps.api.model.event.Event;
import com.garbetra.lumeapps.util.IntentUtil;
import com.garbetra.lumeapps.util.Util;

import java.util.ArrayList;
import java.util.List;

public class EventFragment extends Fragment {
    /**
     * Set in onAttach, which the fragment lifecycle runs before onCreateView, so the toolbar scrim
     * color is ready when the view is built.
     */
    private AppColor mAppColor;
    /**
     * Assigned only at the end of onCreateView, so setLabelVisibility and shareEvent need the view
     * to have been created.
     */
    private View mShareableView;
    /**
     * setText and setTint look up views through this root, so they only work after the inflation
     * in onCreateView.
     */
    private View mRootView;

    public EventFragment() {
        // Required empty public constructor
    }

    /**
     * onCreateView reads the event's fields without a null check, so event must not be null.
     * location may be null, and every directions branch then fails, which hides the directions
     * button.
     */
    public static EventFragment newInstance(Event event, Location location) {
        Bundle args = new Bundle();
        args.putParcelable("event", event);
        args.putParcelable("location", location);
        EventFragment f = new EventFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mAppColor = Util.getAppColor(context);
    }

    public Event getShownEvent() {
        return getArguments() != null ? getArguments().getParcelable("event") : null;
    }

    public Location getShownLocation() {
        return getArguments() != null ? getArguments().getParcelable("location") : null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this flag onCreateOptionsMenu is not called and the share action never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.share, menu);
    }

    /**
     * Hides or restores the calendar and route labels inside the shareable view, so shareEvent can
     * keep them out of the snapshot it takes.
     */
    private void setLabelVisibility(boolean visible) {
        mShareableView.findViewById(R.id.addToCalendar).setVisibility(visible ? View.VISIBLE : View.GONE);
        mShareableView.findViewById(R.id.traceRoute).setVisibility(visible ? View.VISIBLE : View.GONE);
        mShareableView.requestLayout();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        // Only the share action is handled here. Any other item, such as home-as-up, goes to the
        // superclass and its result is returned.
        switch (item.getItemId()) {
            case R.id.action_share:
                shareEvent();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_event, container, false);
        Toolbar toolbar = mRootView.findViewById(R.id.toolbar);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // getActivity is null when the fragment is detached. The toolbar is then not installed as
        // the action bar.
        if (activity != null) {
            activity.setSupportActionBar(toolbar);
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // toolbar color
        CollapsingToolbarLayout collapsingToolbar = mRootView.findViewById(R.id.collapsing_toolbar);
        // The layout may not contain a collapsing toolbar. In that case no scrim color is set.
        if (collapsingToolbar != null) {
            collapsingToolbar.setContentScrimColor(mAppColor.getColor1());
        }

        Event event = getShownEvent();

        ImageView imageView = mRootView.findViewById(R.id.image);
        // A missing or invalid image URL removes the image view entirely. The placeholder is shown
        // only while a valid URL loads or after it fails.
        if (URLUtil.isValidUrl(event.getImageURL())) {
            VolleySingleton.getPicassoInstance().load(event.getImageURL())
                .placeholder(R.drawable.placeholder_land)
                .error(R.drawable.placeholder_land)
                .into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }

        // Shows the date and year only, and no time. Without a start date the string is empty, and
        // setText then hides the view.
        String date = event.getStartDate() != null
                ? DateUtils.formatDateTime(getActivity(),
                        event.getStartDate().getTimeInMillis(),
                        DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR)
                : "";
        String hours = "";

        // Both dates give the from_to text, start only gives from, and end only gives to. The
        // start shows only its time, while the end is formatted with date and time. Neither date
        // leaves hours empty, and the row is hidden.
        if (event.getStartDate() != null && event.getEndDate() != null) {
            hours = getString(R.string.from_to,
                    event.getStartTimeFormatted(getActivity()),
                    event.getEndDateTimeFormatted(getActivity()));
        } else if (event.getStartDate() != null) {
            hours = getString(R.string.from, event.getStartTimeFormatted(getActivity()));
        } else if (event.getEndDate() != null) {
            hours = getString(R.string.to, event.getEndDateTimeFormatted(getActivity()));
        }

        // setText hides each of these views when its value is null or empty, so missing fields
        // leave no blank rows.
        setText(R.id.title, event.getTitle());
        setText(R.id.date, date);
        setText(R.id.hours, hours);
        setText(R.id.local, event.getLocation());
        setText(R.id.address, event.getAddress());
        setText(R.id.description, event.getDescription());

        mRootView.findViewById(R.id.addCalendar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddToCalendar();
            }
        });

        Button openUrlView = mRootView.findViewById(R.id.openUrl);
        // The website button is bound only for a syntactically valid URL; otherwise it is removed.
        if (URLUtil.isValidUrl(event.getWebsite())) {
            IntentUtil.bindLaunchUrlOnClick(getActivity(),openUrlView,event.getWebsite());
        } else {
            openUrlView.setVisibility(View.GONE);
        }

        // directions
        Location location = getShownLocation();
        Coordinate coordinate = event.getCoordinate();
        View getDirectionsView = mRootView.findViewById(R.id.getDirections);
        // True when the event has a non-empty location name or a non-empty address.
        boolean hasLocation = !TextUtils.isEmpty(event.getLocation()) || !TextUtils.isEmpty(event.getAddress());

        // Coordinates are used first, but only with the user's location and some location text.
        // Otherwise the address string is used, then the location name. For example, with no
        // coordinate, address "Main St 1" and a known user location, the second branch routes to
        // "Main St 1". Without a user location the button is always hidden.
        if (coordinate != null && location != null && hasLocation) {
            IntentUtil.openGetDirections(getDirectionsView,
                    location.getLatitude(), location.getLongitude(),
                    coordinate.getLatitude(), coordinate.getLongitude());
        } else if (!TextUtils.isEmpty(event.getAddress()) && location != null) {
            IntentUtil.openGetDirections(getDirectionsView,
                    location.getLatitude(), location.getLongitude(),
                    event.getAddress());
        } else if (!TextUtils.isEmpty(event.getLocation()) && location != null) {
            IntentUtil.openGetDirections(getDirectionsView,
                    location.getLatitude(), location.getLongitude(),
                    event.getLocation());
        } else {
            getDirectionsView.setVisibility(View.GONE);
        }

        setTint(R.id.ic_calendar);
        setTint(R.id.ic_map);

        // shareEvent draws this view, so it must be laid out on screen before sharing.
        mShareableView = mRootView.findViewById(R.id.shareable);
        return mRootView;
    }

    /**
     * Colors an icon with color2 from the application's configuration, not with mAppColor. An icon
     * missing from the layout is skipped.
     */
    private void setTint(int imageViewId) {
        ImageView imageView = mRootView.findViewById(imageViewId);
        if (imageView != null) {
            LumeAppsApplication app = (LumeAppsApplication) getActivity().getApplication();
            AppConf cnf = app.getAppConf();
            AppColor colors = cnf.getColors();
            imageView.setColorFilter(colors.getColor2());
        }
    }

    /**
     * Fills the text view, or hides it when the value is null or empty.
     */
    private View setText(int id, String val) {
        TextView textView = mRootView.findViewById(id);
        if (!TextUtils.isEmpty(val)) {
            textView.setText(val);
        } else {
            textView.setVisibility(View.GONE);
        }
        return textView;
    }

    /**
     * Labels are hidden before drawing and shown again afterwards. The bitmap uses the view's
     * current size, and Bitmap.createBitmap throws if that width or height is zero.
     */
    private void shareEvent() {
        setLabelVisibility(false);

        Bitmap bitmap = Bitmap.createBitmap(mShareableView.getWidth(),
                mShareableView.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        mShareableView.draw(canvas);

        // Inserts the snapshot into the device's media store. The call returns a content URI
        // string, or null if the insert fails, and a null URI is then put as the stream extra.
        String url = MediaStore.Images.Media.insertImage(getContext().getContentResolver(), bitmap, "title", null);
        Uri uri = url == null ? null : Uri.parse(url);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        String webSite = getShownEvent().getWebsite();

        // The website is added as share text whenever it is non-empty, without the URL check used
        // for the button.
        if (!TextUtils.isEmpty(webSite)) {
            intent.putExtra(Intent.EXTRA_TEXT, webSite);
        }

        startActivity(intent);

        // startActivity returns before the receiving app runs, so the labels come back right after
        // the snapshot was drawn.
        setLabelVisibility(true);
    }

    /**
     * Builds an edit intent for a calendar event, with the calendar event MIME type, and adds each
     * extra only when its value is present.
     */
    private void onAddToCalendar() {
        Event event = getShownEvent();
        final List<String> addr = new ArrayList<>();

        // list addresses
        if (!TextUtils.isEmpty(event.getLocation())) {
            addr.add(event.getLocation());
        }
        if (!TextUtils.isEmpty(event.getAddress())) {
            addr.add(event.getAddress());
        }

        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setType("vnd.android.cursor.item/event");

        if (!TextUtils.isEmpty(event.getTitle())) {
            intent.putExtra("title", event.getTitle());
        }

        // set description
        if (!TextUtils.isEmpty(event.getDescription())) {
            intent.putExtra("description", event.getDescription());
        }

        // set location
        if (!addr.isEmpty()) {
            intent.putExtra("eventLocation", TextUtils.join("\n", addr));
        }

        // set start time
        if (event.getStartDate() != null) {
            // beginTime and endTime are passed as epoch milliseconds.
            intent.putExtra("beginTime", event.getStartDate().getTimeInMillis());
        }
        // set end time
        if (event.getEndDate() != null) {
            intent.putExtra("endTime", event.getEndDate().getTimeInMillis());
        }

        startActivity(intent);
    }

}
