/*
 * Binds the four views of an AudioDocumentFragment. inject looks up each required view by id in
 * source through the finder and casts it into the matching fragment field. reset nulls those same
 * fields so the fragment holds no view references after its view is destroyed.
 */
package com.brilatec.ui.fragment.audio;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brilatec.ui.R;
import com.brilatec.ui.view.LetterSpaceTextView;

public class AudioDocumentFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AudioDocumentFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_audio_title, "field 'tv_audio_title'");
    target.tv_audio_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_audio_author, "field 'tv_audio_author'");
    target.tv_audio_author = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_audio_document, "field 'tv_audio_document'");
    // The cast assumes the layout declares this id as a LetterSpaceTextView; any other view type
    // fails with ClassCastException.
    target.tv_audio_document = (LetterSpaceTextView) view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = (ImageView) view;
  }

  public static void reset(AudioDocumentFragment target) {
    target.tv_audio_title = null;
    target.tv_audio_author = null;
    target.tv_audio_document = null;
    target.back = null;
  }
}
