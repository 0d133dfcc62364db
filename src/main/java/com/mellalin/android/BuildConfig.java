package com.mellalin.android;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
