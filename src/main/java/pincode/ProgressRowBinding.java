/*
 * Inflates a row layout that holds a label, an icon and a progress bar, and keeps typed references
 * to those views. The static inflate method looks up each child by id in turn and either returns a
 * complete binding or throws, so inflate never returns an instance with a missing view.
 */
package pincode;

import binding.ViewBinding;
import utils.CommonUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.galvilia.galvilia.R;

public final class ProgressRowBinding implements ViewBinding {

    public final TextView label;

    public final ImageView icon;

    public final ProgressBar progressBar;

    public final ConstraintLayout rootView;

    public ProgressRowBinding(ConstraintLayout constraintLayout, TextView textView, ImageView imageView, ProgressBar progressBar) {
        this.rootView = constraintLayout;
        this.label = textView;
        this.icon = imageView;
        this.progressBar = progressBar;
    }

    public static ProgressRowBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // attachToRoot is false, so the row is not added to viewGroup; the parent, if there is
        // one, only supplies layout parameters.
        View root = layoutInflater.inflate(R.layout.item_app, viewGroup, false);
        // missingId always names the view being looked up at that moment; for example, if the
        // label is found but the icon is not, the exception reports app_icon.
        int missingId = R.id.app_label;
        TextView textView = (TextView) CommonUtils.findChildViewById(root, R.id.app_label);
        if (textView != null) {
            missingId = R.id.app_icon;
            ImageView imageView = (ImageView) CommonUtils.findChildViewById(root, R.id.app_icon);
            if (imageView != null) {
                missingId = R.id.progress_bar;
                ProgressBar progressBar = (ProgressBar) CommonUtils.findChildViewById(root, R.id.progress_bar);
                if (progressBar != null) {
                    // The layout's root view must be a ConstraintLayout for this cast to succeed.
                    return new ProgressRowBinding((ConstraintLayout) root, textView, imageView, progressBar);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }
}
