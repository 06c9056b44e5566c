package com.zendetro.cd;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
