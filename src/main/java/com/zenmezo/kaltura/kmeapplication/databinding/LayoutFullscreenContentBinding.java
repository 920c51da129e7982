/*
 * Gives typed access to the single FrameLayout child of the layout_fullscreen_content resource,
 * whose root is a ConstraintLayout. inflate creates the tree detached, attaches it to the parent
 * only on request, and passes the root to bind. bind finds the frame, throws if it is absent, and
 * otherwise wraps both views in a holder.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmeapplication.R;

public final class LayoutFullscreenContentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout fullscreenContentFrame;

    private LayoutFullscreenContentBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout fullscreenContentFrame) {
        this.rootView = rootView;
        this.fullscreenContentFrame = fullscreenContentFrame;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutFullscreenContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutFullscreenContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached so the returned view is the layout root, not parent.
        View root = inflater.inflate(R.layout.layout_fullscreen_content, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutFullscreenContentBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // The only required child, so any failure names fullscreenContentFrame.
            id = R.id.fullscreenContentFrame;
            FrameLayout fullscreenContentFrame = ViewBindings.findChildViewById(rootView, id);
            if (fullscreenContentFrame == null) {
                break missingId;
            }

            // Throws ClassCastException if the root element is not a ConstraintLayout.
            return new LayoutFullscreenContentBinding((ConstraintLayout) rootView,
                    fullscreenContentFrame);
        }
        // Reached only when fullscreenContentFrame is absent; its resource name is placed in the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
