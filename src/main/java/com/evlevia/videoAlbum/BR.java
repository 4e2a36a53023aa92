package com.evlevia.videoAlbum;

/**
 * Variable ids of the data-binding layouts. They declare no variables, so only the "all" id
 * exists.
 */
public class BR {
  public static final int _all = 0;
}
