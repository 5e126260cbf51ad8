package io.rong.locationlib;

public final class R {

  private R() {}
}
