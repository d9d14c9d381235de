package com.brilatec.ui.activity;

/** A tap on a channel of the list opens its pay page as a tap on the grid does. */
class PayListItemClickListener extends PayGridItemClickListener {

    PayListItemClickListener(PayDoingActivity activity) {
        super(activity);
    }
}
