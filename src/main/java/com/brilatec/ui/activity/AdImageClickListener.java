package com.brilatec.ui.activity;

/**
 * A tap on the ad splash's saved image (from {@link AdCache}): opens the same page as
 * {@link AdClickListener}.
 */
public class AdImageClickListener extends AdClickListener {

    public AdImageClickListener(BrilatecADAcitivity activity) {
        super(activity);
    }
}
