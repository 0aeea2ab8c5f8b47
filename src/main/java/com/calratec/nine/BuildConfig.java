package com.calratec.nine;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
