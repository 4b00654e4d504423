package com.aldatro.mss;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
