/*
 * Opens NewCommentActivity for the album that the detail layout fragment holds, marked with source
 * type "album".
 */
package com.brilatec.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.brilatec.ui.activity.NewCommentActivity;

/** The comment button: the album's comments. */
class CommentClickListener implements View.OnClickListener {

    private final CourseDetailLayoutFragment fragment;

    CommentClickListener(CourseDetailLayoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), NewCommentActivity.class);
        // currentAlbumId is read when the button is clicked, not when the listener is built, so
        // the click follows whichever album the fragment shows at that moment.
        intent.putExtra("id", fragment.currentAlbumId);
        intent.putExtra(NewCommentActivity.SOURCETYPE, "album");
        fragment.startActivity(intent);
    }
}
