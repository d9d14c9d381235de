/*
 * Compound playback bar that inflates its layout into itself and keeps handles to the play/pause
 * button, the progress seek bar and the position text. Every constructor runs the same setup, so
 * the children exist however the view is created, in code or from XML.
 */
package com.brilatec.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brilatec.ui.R;

public class TurnLivePlayControl extends RelativeLayout {
    private ImageView mPlayPauseButton;
    private TextView mCurrentPostionTextView;
    private SeekBar playLoadingBar;
    private ImageView mScreenChangeButton;

    public TurnLivePlayControl(Context context) {
        super(context);
        initControl(context);
    }

    public TurnLivePlayControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initControl(context);
    }

    public TurnLivePlayControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initControl(context);
    }

    public TurnLivePlayControl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initControl(context);
    }

    /**
     * Inflating with this view as the root attaches the layout's children to this RelativeLayout
     * and returns this view, so the findViewById calls search only this control's own subtree; a
     * missing id would leave the matching field null.
     */
    private void initControl(Context context) {
        View view = inflate(context, R.layout.view_turn_media_control, this);
        mPlayPauseButton = (ImageView) view.findViewById(R.id.bottom_play_pause_button);
        playLoadingBar = (SeekBar) view.findViewById(R.id.progress_seekbar);
        mCurrentPostionTextView = (TextView) view.findViewById(R.id.current_postion_text_view);
    }

}
