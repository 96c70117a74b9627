/*
 * Shows one product from the fragment arguments, with its image, title, price, description and a
 * link button, and offers a share action. The share action sends a snapshot of the shareable view
 * together with the product URL. newInstance stores the product under ARG_PRODUCT and
 * getShownProduct reads it back. onCreateView records mShareableView, which the share action
 * draws, so sharing works only once the view exists.
 */
package com.garbetra.lumeapps.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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

import com.garbetra.lumeapps.R;
import com.garbetra.lumeapps.VolleySingleton;
import com.garbetra.lumeapps.api.model.catalog.Product;
import com.garbetra.lumeapps.util.IntentUtil;

public class ProductFragment extends Fragment {

    /**
     * Bundle key written by newInstance and read by getShownProduct.
     */
    public static final String ARG_PRODUCT = "product";
    /**
     * Set in onCreateView and drawn into a bitmap when the share action runs.
     */
    private View mShareableView;

    public ProductFragment() {
    }

    public static ProductFragment newInstance(Product product) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_PRODUCT, product);
        ProductFragment f = new ProductFragment();
        f.setArguments(args);
        return f;
    }

    public Product getShownProduct() {
        return getArguments() != null ? getArguments().getParcelable(ARG_PRODUCT) : null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this flag the product_detail menu and its share action are never created.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.product_detail, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // After handling share, control still reaches the superclass call, so every item, share
        // included, returns the superclass result.
        switch (item.getItemId()) {
            case R.id.action_share:
                {
                    // requestLayout only schedules a layout pass, so the bitmap below is sized
                    // from the last completed layout.
                    mShareableView.requestLayout();

                    Bitmap bitmap = Bitmap.createBitmap(mShareableView.getWidth(),
                            mShareableView.getHeight(), Bitmap.Config.ARGB_8888);

                    Canvas c = new Canvas(bitmap);
                    // Lays the view out again at its current bounds just before drawing, so the
                    // canvas receives an up-to-date layout.
                    mShareableView.layout(mShareableView.getLeft(), mShareableView.getTop(),
                            mShareableView.getRight(), mShareableView.getBottom());
                    mShareableView.draw(c);

                    Context context = getActivity();
                    // Stores the snapshot in the media store. A null return, meaning the insert
                    // failed, leads to a null stream URI.
                    String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "title", null);
                    Uri uri = url == null ? null : Uri.parse(url);


                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // Starts the share target as a new task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    Product product = getShownProduct();
                    // The product URL is added as text whenever it is non-empty, without the URL
                    // check used for the button.
                    if (!TextUtils.isEmpty(product.getUrl())) {
                        intent.putExtra(Intent.EXTRA_TEXT, product.getUrl());
                    }
                    intent.setType("image/png");
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_product, container, false);
        mShareableView = rootView.findViewById(R.id.shareable);

        Product product = getShownProduct();

        // Without a product the inflated layout is returned unchanged, and no views are filled or
        // hidden.
        if (product != null) {
            ImageView imageView = rootView.findViewById(R.id.image);
            // Only a valid image URL is loaded; otherwise the image view is removed. The
            // placeholder covers both loading and load failure.
            if (URLUtil.isValidUrl(product.getImageUrl())) {
                VolleySingleton.getPicassoInstance().load(product.getImageUrl())
                    .placeholder(R.drawable.placeholder_land)
                    .error(R.drawable.placeholder_land)
                    .into(imageView);
            } else {
                imageView.setVisibility(View.GONE);
            }

            // The title, price and description views are each hidden when their value is null or
            // empty.
            TextView titleView = rootView.findViewById(R.id.title);
            if (!TextUtils.isEmpty(product.getTitle())) {
                titleView.setText(product.getTitle());
            } else {
                titleView.setVisibility(View.GONE);
            }

            TextView priceView = rootView.findViewById(R.id.price);
            if (!TextUtils.isEmpty(product.getPrice())) {
                priceView.setText(product.getPrice());
            } else {
                priceView.setVisibility(View.GONE);
            }

            TextView descriptionView = rootView.findViewById(R.id.description);
            if (!TextUtils.isEmpty(product.getDescription())) {
                descriptionView.setText(product.getDescription());
            } else {
                descriptionView.setVisibility(View.GONE);
            }

            Button openUrlView = rootView.findViewById(R.id.openUrl);
            // The link button is bound only for a syntactically valid URL; otherwise it is
            // removed.
            if (URLUtil.isValidUrl(product.getUrl())) {
                IntentUtil.bindLaunchUrlOnClick(getActivity(),openUrlView,product.getUrl());
            } else {
                openUrlView.setVisibility(View.GONE);
            }
        }

        return rootView;
    }
}
