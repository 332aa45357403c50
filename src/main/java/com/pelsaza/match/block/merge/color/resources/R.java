package com.pelsaza.match.block.merge.color.resources;

public final class R {

  private R() {}

  public static final class xml {
    public static final int network_security_config = 2131820545;

    private xml() { }
  }
}
