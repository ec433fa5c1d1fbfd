/*
 * Builds a fixed catalog of launcher entries once, when the class is first loaded: seven POS apps
 * gathered into the apps list, six settings shortcuts and a Verify entry. Everything is created in
 * the static block and exposed through final static fields, so callers only read it and never
 * construct the class, which is abstract.
 */
package app.catalog;

import app.launcher.item.DownloadableAppInfo;
import app.launcher.item.PlainAppInfo;

import java.util.Arrays;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import com.galvilia.galvilia.R;

public abstract class AppCatalog {
    public static final DownloadableAppInfo Settings;
    public static final DownloadableAppInfo Cellular;
    public static final DownloadableAppInfo NFC;
    public static final DownloadableAppInfo Language;
    public static final DownloadableAppInfo Time;
    public static final DownloadableAppInfo Sim;
    public static final PlainAppInfo Verify;
    public static final List apps;

    static {
        // These seven entries have no fields of their own and are reachable only through apps.
        DownloadableAppInfo POSbistro = new DownloadableAppInfo("POSbistro", "org.railwaymen.posbistro", R.drawable.ic_posbistro, 8);
        DownloadableAppInfo POScaller = new DownloadableAppInfo("POScaller", "com.poscaller.poscaller", R.drawable.ic_poscaller, 24);
        DownloadableAppInfo POSdriver = new DownloadableAppInfo("POSdriver", "com.posdriver.posdriver", R.drawable.ic_posdriver, 24);
        DownloadableAppInfo POSfiscal = new DownloadableAppInfo("POSfiscal", "com.posbistro.posfiscal", R.drawable.ic_posfiscal, 8);
        DownloadableAppInfo POSkiosk = new DownloadableAppInfo("POSkiosk", "com.posbistro.poskiosk", R.drawable.ic_poskiosk, 24);
        DownloadableAppInfo POSowner = new DownloadableAppInfo("POSowner", "com.posowner.posowner", R.drawable.ic_posowner, 24);
        DownloadableAppInfo POStable = new DownloadableAppInfo("POStable", "com.posbistro.emenu", R.drawable.ic_postable, 24);
        // All six settings entries share the package com.android.settings, so any lookup by
        // package name returns whichever of them it meets first and cannot tell them apart.
        Settings = new DownloadableAppInfo("Settings", "com.android.settings", R.drawable.ic_settings, 24);
        Cellular = new DownloadableAppInfo("Cellular", "com.android.settings", R.drawable.ic_cellular, 24);
        NFC = new DownloadableAppInfo("NFC", "com.android.settings", R.drawable.ic_nfc, 24);
        Language = new DownloadableAppInfo("Language", "com.android.settings", R.drawable.ic_language, 24);
        Time = new DownloadableAppInfo("Time", "com.android.settings", R.drawable.ic_time, 24);
        Sim = new DownloadableAppInfo("Sim", "com.android.settings", R.drawable.ic_sim, 24);
        // Verify points at the same package as POSfiscal but is a PlainAppInfo, not a downloadable
        // entry.
        Verify = new PlainAppInfo("Weryfikuj", "com.posbistro.posfiscal", false);
        // The order of this call, not the declaration order above, sets the order of apps;
        // Arrays.asList gives a fixed-size list, so add or remove on apps throws
        // UnsupportedOperationException.
        List list = Arrays.asList(POSbistro, POSfiscal, POScaller, POSkiosk, POStable, POSdriver, POSowner);
        Intrinsics.checkNotNullExpressionValue(list, "asList(...)");
        apps = list;
    }
}
