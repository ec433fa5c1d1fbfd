/*
 * Shows the launcher's app groups in a swipe-to-refresh list and keeps that list in step with a
 * lazily created AppDownloadViewModel. onCreate inflates activity_main and checks that its
 * recycler and swipe-refresh views exist. It then wires the adapter and refresh listener and
 * observes the view model's app-list, install and download LiveData before asking it to load the
 * apps. onResume reloads once when needsRefresh is set. removeAppInfo redraws every group whose
 * list holds a given package, and it relies on onCreate having set the adapter first.
 */
package com.galvilia.galvilia;

import listeners.RefreshListener;

import imageloader.SharedHolder;

import utils.CommonUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.download.AppDownloadViewModel;
import app.launcher.item.AppContainer;
import app.launcher.item.AppsGroup;
import app.launcher.item.LauncherItem;
import compat.ActivityCallback;
import compat.SavedStateProvider;

import util.Checks;

import main.ListObserver;
import main.StateAction;
import main.ViewModelInitializer;

import observers.StateObserver;

import adapters.AppGroupAdapter;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class MainActivity extends FragmentActivity {

    public AppGroupAdapter adapter;
    public boolean needsRefresh;
    /**
     * Holds the root, recycler and swipe-refresh views; content is read as the RecyclerView and
     * extra as the SwipeRefreshLayout.
     */
    public SharedHolder binding;
    /**
     * Defers creating the view model until getViewModel is first called, and returns that same
     * value on every later call.
     */
    public final Lazy viewModelProvider;

    public MainActivity() {
        super();
        // Registered in the constructor so the saved-state entry exists before any state is
        // restored; saved state is matched by this key, so the key must stay fixed.
        getSavedStateRegistry().registerSavedStateProvider("androidx:appcompat", new SavedStateProvider(this));
        addOnContextAvailableListener(new ActivityCallback(this));
        
        final ViewModelInitializer viewModelInitializer = new ViewModelInitializer(this,1);
        viewModelProvider = LazyKt.lazy(viewModelInitializer);
    }

    public static final int DEFAULT_STATE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        final LayoutInflater inflater = LayoutInflater.from(this);
        Checks.requireExpressionValue(inflater, "from(...)");

        final AppGroupAdapter appGroupAdapter = new AppGroupAdapter(this, inflater);
        adapter = appGroupAdapter;

        // Inflated without a parent, so the root gets no layout params from a container until
        // setContentView attaches it.
        final View root = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        // missingId always names the view currently being looked up, so the exception at the end
        // reports the first required view that was absent.
        int missingId = R.id.recycler_view;
        final RecyclerView recyclerView = (RecyclerView) CommonUtils.findChildViewById(root, R.id.recycler_view);
        if (recyclerView != null) {
            missingId = R.id.swipe_refresh;
            final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) CommonUtils.findChildViewById(root, R.id.swipe_refresh);
            if (swipeRefreshLayout != null) {
                // The layout's root must be a ConstraintLayout, or this cast fails.
                final ConstraintLayout constraintLayout = (ConstraintLayout) root;
                final SharedHolder activityMainBinding = new SharedHolder(constraintLayout, recyclerView, swipeRefreshLayout);

                binding = activityMainBinding;

                Checks.requireExpressionValue(constraintLayout, "getRoot(...)");

                setContentView(constraintLayout);

                // Swipe-to-refresh goes through a RefreshListener built with this activity.
                final RefreshListener refreshListener = new RefreshListener(this);
                ((SwipeRefreshLayout) activityMainBinding.extra).setOnRefreshListener(refreshListener);

                ((RecyclerView) activityMainBinding.content).setHasFixedSize(true);
                // Fixed size is set before the layout manager and adapter are attached. The
                // adapter was built earlier in this method, so it is non-null here.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                ((RecyclerView) activityMainBinding.content).setLayoutManager(linearLayoutManager);

                ((RecyclerView) activityMainBinding.content).setAdapter(adapter);

                // Each LiveData is observed with this activity as lifecycle owner, so updates
                // arrive only while the activity is started and stop once it is destroyed. Each
                // observer gets its own StateAction, built with 0, 1 or 2.
                final LiveData appListState = getViewModel().appListState;
                StateAction listAction = new StateAction(this, 0);
                appListState.observe(this, new ListObserver(listAction));

                final LiveData installState = getViewModel().installState;
                StateAction installAction = new StateAction(this, 1);
                installState.observe(this, new StateObserver(installAction));

                final LiveData downloadState = getViewModel().downloadState;
                StateAction downloadAction = new StateAction(this, 2);
                downloadState.observe(this, new StateObserver(downloadAction));
        
                // Loads the apps once at startup. The observers above are already attached, so
                // they receive its first result.
                getViewModel().refreshApps();
                return;
            }
        }
        // Reached when either lookup returned null; getResourceName turns the id into its resource
        // name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    // Lifecycle

    @Override
    public final void onResume() {
        super.onResume();
        // Clearing the flag after the reload stops later resumes from reloading again until the
        // flag is set once more.
        if (needsRefresh) {
            getViewModel().refreshApps();
            needsRefresh = false;
        }
    }

    // Internal functions

    public final AppDownloadViewModel getViewModel() {
        return ((AppDownloadViewModel) viewModelProvider.getValue());
    }

    // Notifies the adapter about every group that contains the given app
    public final void removeAppInfo(final LauncherItem appInfo) {
        // Fails at once on a null appInfo, before the view model is touched.
        Checks.requireParameter(appInfo, "appInfo");

        AppDownloadViewModel viewModel = getViewModel();

        // A LinkedHashSet keeps each group index once, in list order, even when a group lists the
        // same package more than once. For example, groups [A with x, B with y and x] and appInfo
        // x give {0, 1}, so groups 0 and 1 are each notified once.
        final Set<Integer> groupIds = new LinkedHashSet<>();
        final List<AppsGroup> list = (List<AppsGroup>) viewModel.appListState.getValue();

        // A null list leaves the set empty, and nothing is notified.
        if (list != null) {
            int groupIndex = 0;
            for (Object appGroupObj: list) {
                int nextGroupIndex = groupIndex + 1;
                // groupIndex goes negative only if the int counter wraps past Integer.MAX_VALUE,
                // and this check turns that case into an ArithmeticException.
                if (groupIndex < 0) {
                    throw new ArithmeticException("Index overflow has happened.");
                }

                final AppsGroup appGroup = (AppsGroup) appGroupObj;
                for (Object appContainerObj: appGroup.apps) {
                    final AppContainer appContainer = (AppContainer) appContainerObj;
                    // Groups are matched by package name only, not by object identity.
                    if (appContainer.appInfo.packageName.equals(appInfo.packageName)) {
                        groupIds.add(groupIndex);
                    }
                }

                groupIndex = nextGroupIndex;
            }
        }
        
        Iterator<Integer> idsIterator = groupIds.iterator();
        while (idsIterator.hasNext()) {
            final int groupIndex = ((Number) idsIterator.next()).intValue();

            // adapter is set in onCreate. If it is still null, Checks.failMissing is called, and
            // the throw null after it raises a NullPointerException.
            final RecyclerView.Adapter adapter2 = adapter;
            if (adapter2 == null) {
                Checks.failMissing("adapter");
                throw null;
            }
            // Each matching group is redrawn by its index in the view model's list; the list
            // itself is not changed here.
            adapter2.notifyItemChanged(groupIndex);
        }
    }
}
