/*
 * Copies edited text from a body row's field into that holder's TextContent, then notifies the
 * fragment's data-changed observer so dependent state recomputes.
 */
package oblerex;

import android.text.Editable;
import android.text.TextWatcher;

import com.navercorp.nng.android.sdk.api.entity.community.TextContent;

public final class TextContentWatcher implements TextWatcher {

  public final BodyViewHolder holder;
  public final ObleRexFragment owner;

  public TextContentWatcher(BodyViewHolder holder, ObleRexFragment owner) {
    this.holder = holder;
    this.owner = owner;
  }

  @Override
  public final void afterTextChanged(Editable s) {
    TextContent content = holder.getTextContent();
    // A holder with no bound content skips the copy but still triggers the observer.
    if (content != null) {
      content.setText(String.valueOf(s));
    }
    // Runs after the copy so the observer reads the new text.
    owner.getDataChangedObserver().onChanged();
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
  }
}
