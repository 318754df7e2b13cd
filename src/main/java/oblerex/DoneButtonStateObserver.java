/*
 * Recomputes the selected state of the fragment's done button from the adapter's items whenever
 * the adapter reports a change. Each call rescans every item, tracking whether all required items
 * are valid and whether any text or photo has content.
 */
package oblerex;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.nng.android.sdk.api.entity.community.Content;
import com.navercorp.nng.android.sdk.api.entity.community.PhotoUriContent;
import com.navercorp.nng.android.sdk.api.entity.community.TextContent;

public final class DoneButtonStateObserver extends RecyclerView.AdapterDataObserver {

  public final ObleRexFragment owner;

  public DoneButtonStateObserver(ObleRexFragment owner) {
    this.owner = owner;
  }

  // The done button is selected only when every required item is filled in
  // and at least one text or photo item has content.
  @Override
  public final void onChanged() {
    TextView doneTv = owner.getDoneTv();
    boolean writable = true;
    boolean hasContent = false;
    ObleRexAdapter adapter = owner.getAdapter();
    // With no adapter the loop is skipped, hasContent stays false and the button ends deselected.
    Iterable<Content> contents = adapter != null ? adapter.getPhotoItems() : null;
    if (contents != null) {
      for (Content content : contents) {
        // DraftTextContent extends TextContent, so it must be tested before the TextContent
        // branch, or drafts would count as optional content instead of required fields.
        if (content instanceof BoardContent) {
          // A negative board id blocks writing; zero or above passes.
          if (((BoardContent) content).getBoardId() < 0) {
            writable = false;
          }
        } else if (content instanceof DraftTextContent) {
          String text = ((DraftTextContent) content).getText();
          // An empty draft blocks writing even when a photo is present.
          if (text == null || text.length() == 0) {
            writable = false;
          }
        } else if (content instanceof TextContent) {
          String text = ((TextContent) content).getText();
          if (text != null && text.length() > 0) {
            hasContent = true;
          }
        } else if (content instanceof PhotoUriContent) {
          PhotoUriContent photoContent = (PhotoUriContent) content;
          Object uri = photoContent.getPhotoUri();
          if (uri != null
                  && String.valueOf(photoContent.getPhotoUri()).length() > 0) {
            hasContent = true;
          }
        }
      }
    }
    // Example: board id 3, draft "hi" and one photo gives selected; with no plain text and no
    // photo it stays deselected.
    doneTv.setSelected(writable && hasContent);
  }

  // A removed or added photo changes the state too.
  @Override
  public final void onItemRangeRemoved(int positionStart, int itemCount) {
    onChanged();
  }

  @Override
  public final void onItemRangeInserted(int positionStart, int itemCount) {
    onChanged();
  }
}
