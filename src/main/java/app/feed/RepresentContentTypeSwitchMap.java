/*
 * Gives each RepresentContentType constant a small int by its ordinal, so code can branch on that
 * int: PHOTO gives 1, VIDEO gives 2, and every other constant stays 0.
 */
package app.feed;

import com.navercorp.nng.android.sdk.api.entity.community.RepresentContentType;

public abstract class RepresentContentTypeSwitchMap {
  public static final int[] $SwitchMap$com$navercorp$nng$android$sdk$api$entity$community$RepresentContentType;

  static {
    // Sized from values().length, so every constant has a slot and any ordinal is a valid index.
    int[] map = new int[RepresentContentType.values().length];
    map[RepresentContentType.PHOTO.ordinal()] = 1;
    map[RepresentContentType.VIDEO.ordinal()] = 2;
    $SwitchMap$com$navercorp$nng$android$sdk$api$entity$community$RepresentContentType = map;
  }
}
