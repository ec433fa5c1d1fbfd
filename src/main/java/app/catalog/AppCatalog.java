package app.catalog;

import app.launcher.item.DownloadableAppInfo;
import app.launcher.item.PlainAppInfo;

import java.util.Arrays;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Static catalog of the downloadable apps plus settings shortcuts, which are not in apps.
 */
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
        DownloadableAppInfo POSbistro = new DownloadableAppInfo("POSbistro", "org.railwaymen.posbistro", 2131165426, 8);
        DownloadableAppInfo POScaller = new DownloadableAppInfo("POScaller", "com.poscaller.poscaller", 2131165427, 24);
        DownloadableAppInfo POSdriver = new DownloadableAppInfo("POSdriver", "com.posdriver.posdriver", 2131165428, 24);
        DownloadableAppInfo POSfiscal = new DownloadableAppInfo("POSfiscal", "com.posbistro.posfiscal", 2131165429, 8);
        DownloadableAppInfo POSkiosk = new DownloadableAppInfo("POSkiosk", "com.posbistro.poskiosk", 2131165430, 24);
        DownloadableAppInfo POSowner = new DownloadableAppInfo("POSowner", "com.posowner.posowner", 2131165431, 24);
        DownloadableAppInfo POStable = new DownloadableAppInfo("POStable", "com.posbistro.emenu", 2131165432, 24);
        // All six settings entries share the package com.android.settings, so a lookup by package
        // name alone cannot tell them apart.
        Settings = new DownloadableAppInfo("Settings", "com.android.settings", 2131165438, 24);
        Cellular = new DownloadableAppInfo("Cellular", "com.android.settings", 2131165316, 24);
        NFC = new DownloadableAppInfo("NFC", "com.android.settings", 2131165434, 24);
        Language = new DownloadableAppInfo("Language", "com.android.settings", 2131165332, 24);
        Time = new DownloadableAppInfo("Time", "com.android.settings", 2131165344, 24);
        Sim = new DownloadableAppInfo("Sim", "com.android.settings", 2131165343, 24);
        // Uses the same package name as POSfiscal.
        Verify = new PlainAppInfo("Weryfikuj", "com.posbistro.posfiscal", false);
        // List order differs from declaration order; for example, POSfiscal comes second.
        // Arrays.asList is fixed-size, so add or remove throws UnsupportedOperationException.
        List list = Arrays.asList(POSbistro, POSfiscal, POScaller, POSkiosk, POStable, POSdriver, POSowner);
        Intrinsics.checkNotNullExpressionValue(list, "asList(...)");
        apps = list;
    }
}
