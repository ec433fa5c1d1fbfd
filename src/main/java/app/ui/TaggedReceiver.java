/*
 * Broadcast receiver whose behavior depends on kind: kind 0 calls a listener, and any other kind
 * treats target as a download view model and handles a completed download. On that path it finds
 * every app container whose download id matches the broadcast and asks DownloadManager for the
 * download's status. It then clears the id, may launch an installer coroutine in the view model's
 * scope, and publishes the container through downloadState.
 */
package app.ui;

import app.catalog.CatalogHelper;
import app.catalog.ResultCode;
import app.catalog.ValueState;
import app.download.ApkInstaller;
import app.download.AppDownloadViewModel;
import events.BroadcastListener;
import app.launcher.item.AppContainer;
import app.launcher.item.AppsGroup;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Reflection;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import androidx.lifecycle.ViewModelKt;

import java.util.List;

public final class TaggedReceiver extends BroadcastReceiver {
	public final int kind;
	public final Object target;
	
	public TaggedReceiver(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}
	
	@Override
	public void onReceive(Context ctxt, Intent intent) {
		// kind 0 forwards the broadcast, any other kind handles a finished download
		switch (kind) {
			case 0:
				((BroadcastListener) target).onBroadcast();
				break;
			default:
				AppDownloadViewModel viewModel = (AppDownloadViewModel) target;
				// -1 is used when the intent carries no download id.
				long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
				List<AppsGroup> groups = (List<AppsGroup>) viewModel.appListState.getValue();
				if (groups != null) {
					for (AppsGroup aGroup: groups) {
						for (AppContainer aContainer: aGroup.apps) {
							if (aContainer.downloadingId == downloadId) {
								Context app = viewModel.application;
								DownloadManager downloadManager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
								ResultCode result;
								// The result is Unknown when there is no DownloadManager, no row
								// for the id, or no status column. Any status other than
								// successful gives Error.
								if (downloadManager != null) {
									Reflection.getOrCreateKotlinClass(CatalogHelper.class).getSimpleName();
									Cursor cursor = downloadManager.query(new DownloadManager.Query()
											.setFilterById(downloadId));
									if (cursor.moveToFirst()) {
										int statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
										if (statusIndex >= 0) {
											if (cursor.getInt(statusIndex) == DownloadManager.STATUS_SUCCESSFUL) {
												cursor.close();
												result = ResultCode.Success;
											} else {
												int reasonIndex = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
												if (reasonIndex > 0) {
													cursor.getInt(reasonIndex);
													Reflection.getOrCreateKotlinClass(CatalogHelper.class).getSimpleName();
												}
												cursor.close();
												result = ResultCode.Error;
											}
										} else {
											cursor.close();
											result = ResultCode.Unknown;
										}
									} else {
										cursor.close();
										result = ResultCode.Unknown;
									}
								} else {
									result = ResultCode.Unknown;
								}
								
								// Switches on declaration position: ordinal 0 clears the id and
								// starts ApkInstaller, ordinals 1 and 2 only clear it, and any
								// other ordinal keeps it. The order of ResultCode therefore
								// decides which result takes which branch.
								switch (result.ordinal()) {
									case 0:
										aContainer.downloadingId = 0L;
										BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE,
												CoroutineStart.DEFAULT, new ApkInstaller(aContainer, viewModel, null));
										break;
									case 1:
										aContainer.downloadingId = 0L;
										break;
									case 2:
										aContainer.downloadingId = 0L;
								}
								
								// Set for each matching container whatever the result, so
								// observers see every finished download, failures included.
								viewModel.downloadState.setValue(new ValueState(aContainer));
							}
						}
					}
				}
		}
	}
}
