package com.melriza.fotosxor;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
