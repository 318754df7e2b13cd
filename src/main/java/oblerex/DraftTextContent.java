/*
 * A TextContent subtype that DoneButtonStateObserver treats as required text.
 */
package oblerex;

import com.navercorp.nng.android.sdk.api.entity.community.TextContent;

public final class DraftTextContent extends TextContent {

  public DraftTextContent(String text) {
    super(text);
  }
}
