package com.garbetra.lumeapps.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.garbetra.lumeapps.R;

/**
 * Base of the menu screens. The shown item lives in the arguments, so it comes back when the
 * fragment is recreated. The layout holds the error view: error, with errorMessage and retry.
 */
public abstract class MenuItemFragment<T extends Parcelable> extends Fragment {
    private static final String ARG_MENU_ITEM = "menuItem";

    public void setShownMenuItem(T menuItem) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_MENU_ITEM, menuItem);
        setArguments(args);
    }

    public T getShownMenuItem() {
        return getArguments() != null ? getArguments().getParcelable(ARG_MENU_ITEM) : null;
    }

    /**
     * Returns true when the screen used the back press; MainActivity handles it otherwise.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Called by the error view's retry button.
     */
    public void onRetryClicked() {
    }

    public void showError(String message, boolean showRetry) {
        View errorView = getView().findViewById(R.id.error);
        ((TextView) errorView.findViewById(R.id.errorMessage)).setText(message);
        View retryView = errorView.findViewById(R.id.retry);
        retryView.setVisibility(showRetry ? View.VISIBLE : View.GONE);
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetryClicked();
            }
        });
        errorView.setVisibility(View.VISIBLE);
    }

    public void hideError() {
        getView().findViewById(R.id.error).setVisibility(View.GONE);
    }
}
