/*
 * Shows the launcher's app groups in a RecyclerView and handles taps on their rows. setGroups
 * replaces the whole list and redraws it. Each bind rebuilds a group's rows from scratch, so no
 * row view outlives its bind. A tap on a row goes to open, which chooses a Settings screen, the
 * app's launch intent or a PIN dialog. The groups' expanded flags are the state that the title
 * taps change between binds.
 */
package adapters;

import android.content.Intent;
import android.graphics.Typeface;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.catalog.AppCatalog;
import app.launcher.item.AppContainer;
import app.launcher.item.AppsGroup;
import app.launcher.item.LauncherItem;
import app.launcher.lock.PinFragment;

import com.galvilia.galvilia.MainActivity;

import java.util.ArrayList;
import java.util.List;

import pincode.ProgressRowBinding;

/**
 * One item per group: its title, then one row per app. An expandable group lists its apps only
 * while expanded, and a tap on its title toggles that.
 */
public final class AppGroupAdapter extends RecyclerView.Adapter<AppGroupAdapter.GroupHolder> {
    public final MainActivity activity;
    public final LayoutInflater inflater;
    /**
     * setGroups stores the caller's list itself, so later changes to that list show only after a
     * notify.
     */
    public List<AppsGroup> groups = new ArrayList<>();

    public AppGroupAdapter(MainActivity activity, LayoutInflater inflater) {
        this.activity = activity;
        this.inflater = inflater;
    }

    public static final class GroupHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final LinearLayout apps;

        public GroupHolder(LinearLayout root, TextView title, LinearLayout apps) {
            super(root);
            this.title = title;
            this.apps = apps;
        }
    }

    public void setGroups(List<AppsGroup> groups) {
        this.groups = groups;
        // Redraws every group because the caller doesn't say which ones changed; the rows are
        // rebuilt on each bind either way.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final TextView title = new TextView(activity);
        // Converts 12dp to pixels. At a density of 2.0 this is 24 px, and the bottom padding below
        // is 12 px.
        final int padding = Math.round(12 * activity.getResources().getDisplayMetrics().density);
        title.setPadding(padding, padding, padding, padding / 2);
        title.setTextSize(18);
        title.setTextColor(0xFF37474F);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        final LinearLayout apps = new LinearLayout(activity);
        apps.setOrientation(LinearLayout.VERTICAL);
        root.addView(title);
        root.addView(apps);
        return new GroupHolder(root, title, apps);
    }

    @Override
    public void onBindViewHolder(GroupHolder holder, int position) {
        final AppsGroup group = groups.get(position);
        holder.title.setText(group.title);
        // A group that can't expand gets a null listener, so a recycled holder drops a toggle set
        // by an earlier group.
        holder.title.setOnClickListener(group.expandable ? view -> {
            group.expanded = !group.expanded;
            // Reads the holder's position at click time, because the position it was bound at may
            // have changed since.
            notifyItemChanged(holder.getBindingAdapterPosition());
        } : null);
        // Removes the rows from the holder's previous bind, both when the group is collapsed and
        // before new rows are added.
        holder.apps.removeAllViews();
        if (group.expandable && !group.expanded) {
            return;
        }
        for (AppContainer container : group.apps) {
            final ProgressRowBinding row = ProgressRowBinding.inflate(inflater, holder.apps);
            row.label.setText(container.appInfo.getLabel(activity, container.versionName));
            container.appInfo.loadIcon(row.icon, activity);
            // A nonzero downloadingId marks a download in progress, and 0L means none. The same
            // test makes open ignore the tap.
            row.progressBar.setVisibility(container.downloadingId != 0L ? View.VISIBLE : View.GONE);
            row.rootView.setOnClickListener(view -> open(container));
            holder.apps.addView(row.getRoot());
        }
    }

    /**
     * Nothing while the app downloads; a settings entry opens its Settings screen, an installed app
     * that can be started starts, and any other asks for the PIN that starts its download.
     */
    public void open(AppContainer container) {
        // Ignoring taps during a download keeps a second PIN dialog from opening for the same app.
        if (container.downloadingId != 0L) {
            return;
        }
        final String settingsAction = settingsAction(container.appInfo);
        // Only installed apps are looked up. getLaunchIntentForPackage returns null when the
        // package has no launch entry, and such an app falls through to the PIN dialog.
        final Intent launch = container.installed
                ? activity.getPackageManager().getLaunchIntentForPackage(container.appInfo.packageName) : null;
        // The settings check runs first, so a settings entry opens its screen even when it is
        // marked installed.
        if (settingsAction != null) {
            activity.startActivity(new Intent(settingsAction));
        } else if (launch != null) {
            activity.startActivity(launch);
        } else {
            final PinFragment pinFragment = new PinFragment();
            pinFragment.appContainer = container;
            pinFragment.show(activity.getSupportFragmentManager(), "pin");
        }
    }

    /**
     * Compares by identity against the AppCatalog entries. Any other item, null included, gives
     * null; for example, Cellular gives the data roaming settings action.
     */
    public static String settingsAction(LauncherItem item) {
        if (item == AppCatalog.Settings) {
            return Settings.ACTION_SETTINGS;
        } else if (item == AppCatalog.Cellular) {
            return Settings.ACTION_DATA_ROAMING_SETTINGS;
        } else if (item == AppCatalog.NFC) {
            return Settings.ACTION_NFC_SETTINGS;
        } else if (item == AppCatalog.Language) {
            return Settings.ACTION_LOCALE_SETTINGS;
        } else if (item == AppCatalog.Time) {
            return Settings.ACTION_DATE_SETTINGS;
        } else if (item == AppCatalog.Sim) {
            return Settings.ACTION_WIRELESS_SETTINGS;
        }
        return null;
    }
}
